/*
 * Turns every extra of the launching intent into a query parameter of goods/list and fetches that
 * URL off the main thread. It then adds each returned item's "name" as a row on the UI thread; a
 * failed or non-1 reply leaves the list empty.
 */
package com.telnotix.hamster.activity;

import android.app.ListActivity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ecmoban.android.sishuma.R;
import com.telnotix.component.data.CategoryDataLoader;
import com.telnotix.hamster.model.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

// Lists the goods of the category_id or keyword extra.
public class GoodsListActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        Uri.Builder url = Uri.parse(getString(R.string.api_url) + "goods/list").buildUpon();
        // getExtras is null for an intent with no extras, so the caller must pass at least one;
        // keyword=laptop gives goods/list?keyword=laptop.
        for (String key : getIntent().getExtras().keySet()) {
            url.appendQueryParameter(key, getIntent().getStringExtra(key));
        }
        new Thread(() -> {
            JSONObject data = CategoryDataLoader.request(url.toString());
            JSONArray goods = data.optJSONArray("data");
            runOnUiThread(() -> {
                // The status test comes first, so goods, which is null for an empty reply, is
                // never read then.
                for (int i = 0; new ApiResponse(data).getStatus() == 1 && i < goods.length(); i++) {
                    adapter.add(goods.optJSONObject(i).optString("name"));
                }
            });
        }).start();
    }
}
