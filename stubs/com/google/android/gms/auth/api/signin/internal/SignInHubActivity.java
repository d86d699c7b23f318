// Stand-in for Google sign-in's account picker (sign-in service; not served here): holds no account, answers cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHubActivity extends Activity {
    private static GoogleSignInAccount testAccount;

    /** Test hook: the next sign-in succeeds with this account. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testAccount == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("id", testAccount.getId())
                    .putExtra("email", testAccount.getEmail())
                    .putExtra("displayName", testAccount.getDisplayName())
                    .putExtra("givenName", testAccount.getGivenName())
                    .putExtra("familyName", testAccount.getFamilyName()));
        }
        testAccount = null;
        finish();
    }
}
