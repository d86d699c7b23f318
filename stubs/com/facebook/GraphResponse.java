// Stand-in for the Facebook SDK 4.x (sign-in service; not served here): a Graph answer, null JSON on error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
