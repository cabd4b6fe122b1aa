/*
 * Callback for a finished request with the endpoint name, raw reply and parsed status;
 * CategoryDataLoader catches the JSONException it may throw.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseListener {
    void onCategoryResponse(String method, JSONObject data, ApiResponse rsp) throws JSONException;
}
