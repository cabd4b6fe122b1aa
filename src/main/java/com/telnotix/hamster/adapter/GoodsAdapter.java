/*
 * Shows categories as text rows; a tap on a row opens GoodsListActivity for that category.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telnotix.hamster.activity.GoodsListActivity;
import com.telnotix.hamster.model.Category;

import java.util.ArrayList;

public class GoodsAdapter extends ArrayAdapter<Category> {
    public ArrayList<Category> goods;

    public GoodsAdapter(Context context, ArrayList<Category> goods) {
        super(context, android.R.layout.simple_list_item_1, goods);
        this.goods = goods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The id goes in as a string because GoodsListActivity reads extras with getStringExtra;
        // id 12 becomes "12".
        row.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), GoodsListActivity.class)
                .putExtra("category_id", "" + goods.get(position).getId())));
        return row;
    }
}
