/*
 * Builds a category from JSON: id and name are required, image defaults to an empty string, and
 * each entry of children becomes a nested Category in goods, recursively. A missing id or name at
 * any depth throws JSONException and fails the whole parse. selected starts false and changes only
 * through setSelected; toString gives the name that list adapters display.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private int id;
    private String name;
    private String imageUrl;
    private boolean selected;
    private ArrayList<Category> goods = new ArrayList<Category>();

    public Category(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        imageUrl = json.optString("image");
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            goods.add(new Category(children.getJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Category> getGoods() {
        return goods;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
