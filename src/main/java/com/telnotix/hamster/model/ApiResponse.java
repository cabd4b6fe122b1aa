/*
 * Reads only the reply's status; a missing or non-numeric status becomes 0.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

public class ApiResponse {
    private int status;

    public ApiResponse(JSONObject data) {
        status = data.optInt("status");
    }

    public int getStatus() {
        return status;
    }
}
