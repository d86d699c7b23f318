// Stand-in for the Facebook SDK 4.x login activity (sign-in; not served here): holds no account, answers cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class FacebookActivity extends Activity {
    private static JSONObject testAccount;

    /** Test hook: the next login succeeds with this Graph "me" profile (id, name, email, first_name, last_name). */
    public static void setTestAccount(JSONObject profile) {
        testAccount = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testAccount == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("profile", testAccount.toString()));
        }
        testAccount = null;
        finish();
    }
}
