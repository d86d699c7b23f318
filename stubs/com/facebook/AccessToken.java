// Stand-in for the Facebook SDK 4.x (sign-in service; not served here): the signed-in token, null while logged out.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken current;
    /** The Graph "me" profile this token opens. */
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
