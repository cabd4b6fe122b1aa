/*
 * Fetches the category tree from the API's goods/category endpoint on a new thread and hands the
 * reply to a ResponseListener on the main thread. setListener must come before load, because the
 * callback calls the listener without a null check. On status 1 each element of "data" becomes a
 * Category appended to the public categories list, which nothing here clears, so a second load
 * appends the same categories again.
 */
package com.telnotix.component.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ecmoban.android.sishuma.R;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Category;
import com.telnotix.hamster.model.ResponseListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDataLoader {
    public ArrayList<Category> categories = new ArrayList<Category>();
    private String url;
    private ResponseListener listener;

    public CategoryDataLoader(Context context) {
        url = context.getString(R.string.api_url) + "goods/category";
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Thread(() -> {
            JSONObject data = request(url);
            // Posting to the main looper keeps changes to categories and the listener call on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ApiResponse rsp = new ApiResponse(data);
                    if (rsp.getStatus() == 1) {
                        JSONArray list = data.getJSONArray("data");
                        for (int i = 0; i < list.length(); i++) {
                            categories.add(new Category(list.getJSONObject(i)));
                        }
                    }
                    // Runs for any status, so the listener also sees a failed request, as an empty
                    // reply with status 0.
                    listener.onCategoryResponse("goods/category", data, rsp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }).start();
    }

    // A failed request gives an empty reply, whose status is 0.
    public static JSONObject request(String url) {
        try {
            Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8");
            // The \A delimiter makes the whole body one token; an empty body throws here and so
            // also ends in the empty reply.
            String body = scanner.useDelimiter("\\A").next();
            scanner.close();
            return new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
