/*
 * Sign-up screen. Pressing submit validates the form fields in a fixed order and, only when every
 * check passes, calls registerUser. That method posts the details with an md5 auth token. On a
 * "success" result it saves the returned user id and email to shared preferences, logs sign-up
 * events to several analytics services, and shows a dialog that closes the screen. A server
 * message, a JSON parse error or a failed request instead shows an error dialog and leaves the
 * form open for another try. A non-cancelable progress dialog covers the screen while the request
 * runs.
 */
package com.tv.willow;

import com.solnedex.android.common.CleverTapAnalyticsConfig;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.sdk.adsbase.StartAppAd;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class Registeration extends AppCompatActivity {

    private EditText username = null;
    private EditText password = null;
    private EditText firstname = null;
    private EditText lastname = null;
    private Button   submit   = null;

    private TextView error    = null;
    String TAG = "Registeration";
    private ProgressDialog progressDialog = null;

    String Email = "";

    /**
     * Neither button does anything beyond closing the dialog, so the activity stays open with the
     * form intact for a retry.
     */
    private void ShowErrorLoginDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.invalid_registeration);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();


    }

    /**
     * Both buttons finish the activity, since the account now exists and the user is sent back to
     * log in. The message embeds the email returned by the server.
     */
    private void ShowSuccessRegisterDialog(String message_addon){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.success_registeration);
        builder.setMessage("Thank You For Registering In Willow. Your Willow Login ID Is : " + message_addon +" Please Continue To Login ..");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();


    }

    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent icon hides the action bar's logo space.
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("SIGN UP");
        // The built-in title is hidden so the custom toolbar_title text "SIGN UP" is the only
        // title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        // The dialog cannot be dismissed with Back, so the user waits for the request to finish.
        progressDialog.setCancelable(false);



        username = (EditText)findViewById(R.id.et_un);
        password = (EditText)findViewById(R.id.et_pw);
        firstname = (EditText) findViewById(R.id.first_name);
        lastname = (EditText) findViewById(R.id.last_name);

        submit = (Button)findViewById(R.id.btn_register);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "in onclick");
                // Checks run in order: first name, last name, email present, email format, then
                // password. Only the first failing field gets an error. compareTo("") == 0 means
                // the text is exactly empty, so a value of only spaces passes.
                if ((firstname.getText().toString().compareTo("")) == 0) {
                    firstname.setError("please enter First Name");
                }else if ((lastname.getText().toString().compareTo("")) == 0) {
                    lastname.setError("please enter Last Name");
                } else if ((username.getText().toString().compareTo("")) == 0) {
                    username.setError("please enter valid Email");
                } else if (!isValidEmail(username.getText().toString())) {
                    username.setError("please enter valid Email");
                } else if ((password.getText().toString().compareTo("")) == 0) {
                    password.setError("please enter Password");
                } else {
                    // Reached only when every field passed, so registerUser can assume non-empty
                    // values and a well-formed email.
                    registerUser();
                }
            }
        });

    }

    public void registerUser(){
        Log.d(TAG,"in registerUser");

        String packageName = WillowUtils.getInstance().MobiAuthSeed + "::" + username.getText() + "::" + password.getText();
        String value = WillowUtils.getInstance().md5(packageName);
        // Shown before the request is sent so the non-cancelable dialog blocks repeat submits.
        progressDialog.show();


        RequestParams params = new RequestParams();
        params.add("action", "register");
        params.add("email",username.getText().toString());
        params.add("authToken", value);
        params.add("password", password.getText().toString());
        params.add("fname", firstname.getText().toString());
        params.add("lname", lastname.getText().toString());

        String url;
        // Android 5.0 (API 21) and later use willowRegisterURL, and earlier versions use
        // willowRegisterURLNOSSL. Both go through getSecureCompanyURL.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            url = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowRegisterURL);
        } else {
            url = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowRegisterURLNOSSL);
        }

        Log.d(TAG,"url ==> " + url);


        WillowRestClient.getRegisterURL(url, params, new  JsonHttpResponseHandler(){
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                if(200 == statusCode){
                    try {
                        JSONObject resultobj = response.getJSONObject("result");
                        Log.d(TAG, "json date==== > " + resultobj);
                        // Expects a "result" object with "status". A success result must carry
                        // "userId" and "email", and any other status must carry "message". A
                        // missing key throws JSONException, which shows the generic technical
                        // error.
                        if(resultobj.getString("status").compareTo("success") == 0){


                            SharedPreferences settings = getSharedPreferences(WillowUtils.getInstance().preferenceKey, MODE_PRIVATE);
                            SharedPreferences.Editor  pref = settings.edit();

                            // Stored under preferenceKey, where MyApp later reads user_email to
                            // set the AppsFlyer customer ID.
                            pref.putInt(getString(R.string.userid), resultobj.getInt("userId"));
                            pref.putString(getString(R.string.user_email), resultobj.getString("email"));
                            pref.apply();

                            // The success dialog opens before the analytics calls run. The
                            // progress dialog is dismissed only after all of them finish.
                            ShowSuccessRegisterDialog(resultobj.getString("email"));

                            WillowUtils.GALog("LOAD","REGISTER", null, null, Registeration.this);
                            WillowUtils.FBLog("LOAD","REGISTER", null, null, Registeration.this);
                            // CleverTap takes the numeric user id as a string, for example 42
                            // becomes "42".
                            CleverTapAnalyticsConfig.Companion.getInstance().sendUserSignupEventForMobile(String.valueOf(resultobj.getInt("userId")), false, false);

                            //AppsFlyer Event
                            WillowUtils.AppFlyerLog("","","","","","signup");
                            progressDialog.dismiss();
                        }else
                        {
                            progressDialog.dismiss();
                            ShowErrorLoginDialog(resultobj.getString("message"));


                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        ShowErrorLoginDialog(getString(R.string.technica_error_msg));
                    }
                }
            }
            // Called when the request fails with a JSON body, or with none.
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject resultobject){
                progressDialog.dismiss();
                ShowErrorLoginDialog(getString(R.string.technica_error_msg));
            }
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
                // Forwards string-bodied failures to the JSON overload so both kinds of failure
                // share one dismissal and error path. The null cast selects that overload.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Duplicates the toolbar navigation listener, so Up closes the screen either way.
            finish();
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Opens the Settings screen from the overflow menu item.
            Intent In = new Intent(this, Settings.class);
            startActivity(In);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // An ad is shown each time the screen pauses, including when it finishes after a
        // successful registration.
        StartAppAd.showAd(this);
    }
}
