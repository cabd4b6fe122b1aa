/*
 * Builds a two-pane category browser: a left list of categories, a right list of the chosen
 * category's children, a banner for the chosen category and a tap-only search bar. onCreateView
 * creates a CategoryDataLoader once, starts its load and registers this fragment as its listener;
 * initViews then binds adapters to the loader's categories. When the loader reports a successful
 * "goods/category" response, onCategoryResponse selects the first category and fills the right
 * list. Tapping a category either opens GoodsListActivity, when it has no children, or swaps the
 * right list, banner and label to that category. The fields categoryName and categoryImageUrl hold
 * the last selection, so a recreated view shows it again.
 */
package com.telnotix.hamster.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnotix.component.data.CategoryDataLoader;
import com.telnotix.component.view.TelnoTixMyListView;
import com.telnotix.hamster.activity.GoodsListActivity;
import com.telnotix.hamster.activity.SearchActivity;
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.ResponseListener;
import com.telnotix.util.ImageLoader;
import com.ecmoban.android.sishuma.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements ResponseListener {

    /**
     * Stays 0 until a response or a tap sets it, so the banner click sends "0" if neither has
     * happened.
     */
    private int categoryId;  // 当前分类id
    private String categoryTitle;  // 当前分类title
    private TelnoTixMyListView rightListView;
    private GoodsAdapter rightAdapter;
    private ArrayList<Category> goodsList;
    private RelativeLayout chooseLayout;
    private TextView chooseText;
    private ListView categoryList;
    private CategoryAdapter categoryAdapter;
    private LinearLayout searchInput;
    private View rootView;

    private LinearLayout categoryTopLayout;
    private ImageView categoryImage;

    private SharedPreferences userPrefs;

    private CategoryDataLoader dataLoader;

    private String categoryName;

    private ScrollView scrollView;

    private String categoryImageUrl;

    /**
     * Pixel value subtracted from the banner width in initViews.
     */
    private int searchTopPadding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.search, null);
        userPrefs = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        searchTopPadding = (int)getActivity().getResources().getDimension(R.dimen.searchtop_dp);

        // The loader lives in a field, so a recreated view reuses its data and load runs only once
        // per fragment instance.
        if (dataLoader == null) {
            dataLoader = new CategoryDataLoader(getActivity());
            dataLoader.load();
        }

        // Set on every view creation so that responses reach this fragment and its current views.
        dataLoader.setListener(this);

        initViews();

        return rootView;
    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimen, because getIdentifier then
     * gives 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews(){
        // The top spacer takes the status bar's height on API 21 and up, and collapses to 0 below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById(R.id.topview_top).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        } else {
            rootView.findViewById(R.id.topview_top).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
        categoryTopLayout = rootView.findViewById(R.id.ll_category_top);
        categoryImage = rootView.findViewById(R.id.iv_category_top);
        // Width is five sevenths of the shorter screen side minus searchTopPadding, and height is
        // 3/7 of that, with integer division; for example, 1080 and 60 give 5400/7 = 771, minus 60
        // = 711 wide and 2133/7 = 304 high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getMinScreenSide()*5/7-searchTopPadding, (getMinScreenSide()*5/7-searchTopPadding)*3/7);
        categoryImage.setLayoutParams(params);
        chooseLayout = rootView.findViewById(R.id.rl_choose);
        chooseText = rootView.findViewById(R.id.tv_choose);

        scrollView = rootView.findViewById(R.id.search_scroll);

        // Restores the label of a category chosen before the view was recreated.
        if (!TextUtils.isEmpty(categoryName)) {
            chooseLayout.setVisibility(View.GONE);
            chooseText.setText(categoryName);
        }

        // The banner appears only once a category image URL has been remembered.
        if (!TextUtils.isEmpty(categoryImageUrl)) {
            categoryTopLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(getActivity()).display(categoryImage, categoryImageUrl);
        }

        // Opens the goods list for the current categoryId, passed as a string extra.
        categoryTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("category_id", "" + categoryId);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        categoryList = rootView.findViewById(R.id.list);
        rightListView = rootView.findViewById(R.id.right_listview);

        // Kept across view recreations so the selection state it shows is not rebuilt.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(dataLoader.categories, getActivity());
        }

        categoryList.setAdapter(categoryAdapter);

        // If data is already loaded, the right list starts with the first category's children;
        // otherwise it starts empty and onCategoryResponse fills it.
        if (dataLoader.categories.size() > 0) {
            goodsList = dataLoader.categories.get(0).getGoods();
        }else{
            goodsList = new ArrayList<Category>();
        }

        if (rightAdapter == null) {
            rightAdapter = new GoodsAdapter(getActivity(), goodsList);
        }

        rightListView.setAdapter(rightAdapter);

        categoryAdapter.setItemListener(new CategoryAdapter.CategoryItemListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onItemClick(View v, int pos) {
                // Only taps on the row container view are acted on.
                if (v.getId() == R.id.ll_item) {

                    // With no categories, the else branch just hides the banner and choose layout.
                    if (categoryAdapter.categories.size() > 0) {
                        // A category without children opens its goods list directly
                        if (categoryAdapter.categories.get(pos).getGoods().size() == 0) {
                            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                            intent.putExtra("category_id", "" + categoryAdapter.categories.get(pos).getId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                    R.anim.push_right_in, R.anim.push_right_out);
                            return;
                        }

                        // Clears every flag first so only the tapped category ends up selected.
                        for (int i = 0; i < categoryAdapter.categories.size(); i++) {
                            categoryAdapter.categories.get(i).setSelected(false);
                        }

                        categoryAdapter.categories.get(pos).setSelected(true);

                        // Replaces the right adapter's list contents in place; the notify calls
                        // below make both lists redraw.
                        rightAdapter.goods.clear();
                        rightAdapter.goods.addAll(categoryAdapter.categories.get(pos).getGoods());

                        chooseLayout.setVisibility(View.GONE);
                        chooseText.setText(categoryAdapter.categories.get(pos).getName());
                        // Remembered so that initViews can restore the label after the view is
                        // recreated.
                        categoryName = categoryAdapter.categories.get(pos).getName();

                        categoryTopLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(getActivity()).display(categoryImage, categoryAdapter.categories.get(pos).getImageUrl());
                        // Remembered for the same reason, so the banner reappears with this image.
                        categoryImageUrl = categoryAdapter.categories.get(pos).getImageUrl();

                        categoryId = categoryAdapter.categories.get(pos).getId();
                        categoryTitle = categoryAdapter.categories.get(pos).getName();

                        scrollView.smoothScrollTo(0,0);
                    }else{
                        chooseLayout.setVisibility(View.GONE);

                        categoryTopLayout.setVisibility(View.GONE);
                        scrollView.smoothScrollTo(0,0);
                    }

                    categoryAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();

                    // Brings the tapped category row to the top of the left list.
                    categoryList.smoothScrollToPositionFromTop(pos, 0);
                    scrollView.smoothScrollTo(0,0);
                }
            }
        });

        searchInput = rootView.findViewById(R.id.search_input);
        // Not focusable, so a tap launches SearchActivity instead of taking text here.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity().getApplicationContext(), SearchActivity.class);
                // Started for a result with request code 100.
                startActivityForResult(intent,100);
            }
        });

    }



    /**
     * Uses the default display's pixel width and height; taking the minimum gives the same value
     * in portrait and landscape.
     */
    public int getMinScreenSide(){
        return Math.min(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindowManager().getDefaultDisplay().getHeight());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Search"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Search");
    }

    @Override
    public void onCategoryResponse(String method, JSONObject data, ApiResponse rsp)
            throws JSONException {
        // Only the category request is handled, and only when its status is 1; other methods or
        // statuses leave the views as they are.
        if (method == "goods/category") {
            if (rsp.getStatus() == 1) {

                // Selects the first category and sets the same fields the tap handler sets, so the
                // banner click and restored label match it.
                if (dataLoader.categories.size() > 0) {
                    dataLoader.categories.get(0).setSelected(true);

                    categoryTopLayout.setVisibility(View.VISIBLE);
                    categoryImageUrl = dataLoader.categories.get(0).getImageUrl();
                    categoryId = dataLoader.categories.get(0).getId();
                    categoryTitle = dataLoader.categories.get(0).getName();
                    ImageLoader.getInstance(getActivity()).display(categoryImage, dataLoader.categories.get(0).getImageUrl());

                    chooseLayout.setVisibility(View.GONE);
                    categoryName = dataLoader.categories.get(0).getName();
                    chooseText.setText(categoryName);

                    // goodsList is cleared and refilled rather than reassigned, so any holder of
                    // this same list reference sees the new children.
                    goodsList.clear();
                    goodsList.addAll(dataLoader.categories.get(0).getGoods());
                }else{
                    // An empty result hides both the choose layout and the banner.
                    chooseLayout.setVisibility(View.GONE);

                    categoryTopLayout.setVisibility(View.GONE);
                }

                // Both adapters are notified because the selection flags and the right list's
                // contents may have changed.
                categoryAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }
        }
    }
}
