/*
 * Sends one reset request per tap on the reset button, carrying the typed e-mail, the action name
 * and an authToken derived from that e-mail, to the secure login path. The server's message field
 * is shown under the form. A failed request shows a fixed technical-error text instead.
 */
package com.tv.willow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Asks the server to reset the password of the e-mail typed in and shows the server's message.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        final EditText email = (EditText) findViewById(R.id.email);
        final TextView message = (TextView) findViewById(R.id.message);
        // Each tap reads the field again, so the request carries whatever is typed at that moment.
        // Taps are not blocked while an earlier request is still running.
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.add("action", "forgotPassword");
                params.add("email", email.getText().toString());
                // The token is md5 of MobiAuthSeed, "::" and the same e-mail text sent as the
                // email parameter, so the server can compute the same hash from what it receives.
                params.add("authToken", WillowUtils.getInstance().md5(WillowUtils.getInstance().MobiAuthSeed + "::" + email.getText()));
                WillowRestClient.getRegisterURL(WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowLoginURL), params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        message.setText(response.optString("message"));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Any failed request shows this one fixed text, whatever the server
                        // replied.
                        message.setText(R.string.technica_error_msg);
                    }
                });
            }
        });
    }
}
