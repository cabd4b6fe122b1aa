/*
 * Shows categories as text rows, with Category.toString giving each name, and paints the selected
 * one white and the rest light gray. Each row click is passed with its position to the listener
 * from setItemListener, which must be set before any click.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ecmoban.android.sishuma.R;
import com.telnotix.hamster.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Category> {
    public ArrayList<Category> categories;
    private CategoryItemListener itemListener;

    public interface CategoryItemListener {
        void onItemClick(View v, int pos);
    }

    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        super(context, android.R.layout.simple_list_item_1, categories);
        this.categories = categories;
    }

    public void setItemListener(CategoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setId(R.id.ll_item);
        row.setBackgroundColor(categories.get(position).isSelected() ? Color.WHITE : Color.LTGRAY);
        // A fresh listener on each bind keeps the position right when a row view is recycled for
        // another item.
        row.setOnClickListener(v -> itemListener.onItemClick(v, position));
        return row;
    }
}
