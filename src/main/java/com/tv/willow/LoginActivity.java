/*
 * Presents the sign-in screen and logs a user in by email and password, by Facebook or by Google,
 * each path posting to a server endpoint and, on a "success" status, saving the user id,
 * subscriber flag and email to private preferences before closing through loadHomePage. When
 * onCreate finds a saved user id above zero it skips the form and calls loadHomePage at once.
 * Google results return through onActivityResult under RC_SIGN_IN, and any other request code goes
 * to the Facebook callback manager. progressDialog is shown when a login starts and dismissed in
 * the handlers.
 */
package com.tv.willow;

import com.solnedex.android.common.CleverTapAnalyticsConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;
import com.startapp.sdk.adsbase.StartAppAd;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LoginActivity";
    /**
     * Request code that onActivityResult matches to tell a Google sign-in result from a Facebook
     * one; any other code is forwarded to callbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built in onCreate with enableAutoManage bound to this activity, then read by the Google
     * button to create the sign-in intent.
     */
    public static GoogleApiClient mGoogleApiClient;

    /**
     * Created only when the login form is built; onActivityResult forwards non-Google results here
     * so the Facebook callback can fire.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    /**
     * Stays null when onCreate takes the saved-session shortcut; built with the form and shown
     * before each login request.
     */
    private ProgressDialog progressDialog = null;
    private ImageView tve_login_btn = null ;
    /**
     * Bound in onCreate; loginUser reads both when building the request, and its success handler
     * reads the email field again to store it.
     */
    EditText username = null;
    EditText  password = null;
    /**
     * Holds the "from" extra of the launching intent, which is null when the extra is absent;
     * from.equals then throws, which sends control into the catch blocks of loadHomePage and
     * onOptionsItemSelected.
     */
    String from = "";



    /**
     * Runs on every pause, including when the Google or Facebook sign-in screens, registration or
     * password recovery come to the front.
     */
    @Override
    protected void onPause(){
        super.onPause();
        StartAppAd.showAd(this);
    }



    /**
     * Two-button dialog whose buttons only dismiss it; the social login paths use it for errors,
     * the cancel notice and the missing-email case.
     */
    private void ShowAlert(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.show();

    }

    /**
     * Fixed invalid-credential dialog used when the server status is not "success" on any path,
     * and for every failure of the email and password request.
     */
    private void ShowErrorLoginDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.invalid_credential);
        builder.setMessage(R.string.login_error_msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.show();
    }


    // validating email id
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }



    /**
     * Opens password recovery on top of this screen without finishing it.
     */
    public void fpasswordUser(){
        Intent intent =
                new Intent(this,ForgotPasswordActivity.class);
        startActivity(intent);
    }



    /**
     * Shared by the saved-session shortcut in onCreate and by all three login success handlers; it
     * stores the session, then closes this screen.
     */
    public void loadHomePage( final int userid,final int subscriptionStatus, String email){
        // Load WillowHomepage
        SharedPreferences sharedPref = getSharedPreferences(
                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // apply writes in the background, but later reads in this process see the values at once;
        // on the next launch onCreate finds userid above zero and skips the form.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.userid), userid);
        editor.putInt(getString(R.string.isWillowSubscriber), subscriptionStatus);
        editor.putString(getString(R.string.user_email),email);
        editor.apply();

        try {
            // When opened from Settings, MainActivity is started after finishing; otherwise
            // finishing simply returns to whatever launched this screen.
            if (from.equals("Settings")) {
                finish();
                Intent intent = new Intent(this, com.tv.willow.MainActivity.class);
                finish();
                startActivity(intent);
            } else {
                finish();
            }
        }
        catch (Exception e){
            // from may not be set
            Intent intent = new Intent(this, com.tv.willow.MainActivity.class);
            finish();
            startActivity(intent);

        }

    }

    /**
     * Hashes the typed credentials with the shared seed into authToken, posts them to the login
     * URL and handles the JSON reply asynchronously.
     */
    public void loginUser(){
        Log.d("login ", "in registerUser");

        String key = WillowUtils.getInstance().MobiAuthSeed +"::" + username.getText()+"::"+password.getText();
        String authToken = WillowUtils.getInstance().md5(key);

        // Shown before the asynchronous request starts; the reply handlers below dismiss it.
        progressDialog.show();

        RequestParams params = new RequestParams();

        params.add("action", "login");
        params.add("email", username.getText().toString());
        params.add("authToken", authToken);
        params.add("password",password.getText().toString());

        String willowLoginUrl;
        // Devices on API 21 or newer use the SSL login URL and older ones the non-SSL variant;
        // both go through getSecureCompanyURL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowLoginURL);
        } else{
            willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowLoginURLNOSSL);

        }
        Log.d(TAG,"url ==> "+willowLoginUrl);
            WillowRestClient.getRegisterURL(willowLoginUrl,params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
                progressDialog.dismiss();
                ShowErrorLoginDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

                Log.d("Login", "json date==== > " + json+statusCode);
                // Only status 200 is processed; any other status is ignored in this handler.
                if(HttpStatus.SC_OK == statusCode) {
                    try {
                        // A missing "result" object throws JSONException, which the catch below
                        // turns into the invalid-credential dialog.
                        JSONObject resultJSONObject = json.getJSONObject("result");

                                // Any status other than exactly "success", including a different
                                // letter case, counts as a failed login.
                                if (resultJSONObject.getString("status").compareTo("success") != 0) {

                                    progressDialog.dismiss();
                                    ShowErrorLoginDialog();
                                } else {
                                    // getInt throws JSONException when userId or
                                    // subscriptionStatus is missing or not numeric, so a partial
                                    // reply also ends in the error dialog.
                                    final int user_id = resultJSONObject.getInt("userId");
                                    final int subscriptionStatus = resultJSONObject.getInt("subscriptionStatus");

                                    // subscription_status is written here in addition to the
                                    // isWillowSubscriber key that loadHomePage writes with the
                                    // same value.
                                    SharedPreferences sharedPref = getSharedPreferences(
                                            WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putInt(getString(R.string.subscription_status), subscriptionStatus);
                                    editor.apply();

                                    // loadHomePage calls finish, which only schedules teardown, so
                                    // the dismiss and analytics calls below still run.
                                    loadHomePage(user_id, subscriptionStatus, username.getText().toString());

                                    progressDialog.dismiss();
                                    WillowUtils.GALog("LOAD","LOGIN",null,null,LoginActivity.this);
                                    WillowUtils.FBLog("LOAD","LOGIN",null,null,LoginActivity.this);
                                    WillowUtils.WillowLog("APP","LOGIN","", 0,user_id,subscriptionStatus,LoginActivity.this);
                                    // Any subscriptionStatus above zero counts as subscribed: 0
                                    // sends false, 2 sends true.
                                    CleverTapAnalyticsConfig.Companion.getInstance().sendUserLoginEventForMobile(String.valueOf(user_id), false, subscriptionStatus > 0);
                                    WillowUtils.AppFlyerLog("", "", "", "", "", "login");

                                    Log.i("Marlowe", "Sending OneSignal post request");

                                    // Push ids are sent to the server from this email and password
                                    // path only; the Facebook and Google paths do not call
                                    // syncOneSignal.
                                    syncOneSignal(String.valueOf(user_id));

                    }
                }catch (JSONException e) {
                        progressDialog.dismiss();
                        ShowErrorLoginDialog();
                    }
                }
            }
        });
    }

    /**
     * Registered on each Facebook button click; after a successful Facebook login it fetches the
     * profile and posts it to the social login endpoint.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult){
            // Graph "me" request for the current token; the field list is set below before it
            // runs.
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback(){
                        @Override
                        public void onCompleted(JSONObject object,GraphResponse response){
                            // Reads the body from the response rather than the object argument; a
                            // null body skips all processing.
                            JSONObject json = response.getJSONObject();
                            if(json != null){
                                try{
                                    // getString throws when the profile has no email, as when that
                                    // permission is refused, leading to the generic error alert;
                                    // the branch below handles an empty string.
                                    String Email = json.getString("email");
                                    if (Email != null && ! Email.equals("")){

                                        // Social tokens hash only the seed and email joined by
                                        // "::", with no password, since the provider has already
                                        // checked the user.
                                        String authToken_ = WillowUtils.getInstance().MobiAuthSeed+"::"+Email;
                                        String authToken = WillowUtils.getInstance().md5(authToken_);
                                        // Each value goes through JSONObject.quote, which adds the
                                        // surrounding quotes and escapes characters such as a
                                        // quote inside a name, keeping the hand-built JSON valid.
                                        String socialData = "{\"id\": "+JSONObject.quote(json.getString("id"))+",  \"name\":"+JSONObject.quote(json.getString("name"))+", \"email\": "+JSONObject.quote(Email)+", \"last_name\": "+JSONObject.quote(json.getString("last_name"))+", \"first_name\": " +JSONObject.quote(json.getString("first_name"))+"}";
                                        RequestParams params = new RequestParams();
                                        params.add("email", Email);
                                        params.add("auth_token", authToken);
                                        params.add("social_data", socialData);
                                        // The provider value tells the shared social endpoint
                                        // which profile keys social_data carries; the Google path
                                        // sends "google".
                                        params.add("provider", "facebook");
                                        params.add("device","android");

                                        // Uses the social login URL with the same API 21 choice
                                        // between its SSL and non-SSL forms.
                                        String willowLoginUrl;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                            willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowScoialLoginURL);
                                        } else{
                                            willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowScoialLoginURLNOSSL);

                                        }
                                        Log.d(TAG,"url ==> "+willowLoginUrl);

                                        WillowRestClient.getRegisterURL(willowLoginUrl, params, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
                                                progressDialog.dismiss();
                                                ShowAlert("Error", getString(R.string.login_error));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

                                                Log.d("Login", "json date==== > " + json+statusCode);
                                                // As in loginUser, only status 200 is processed and
                                                // any other status is ignored here.
                                                if(HttpStatus.SC_OK == statusCode) {
                                                    try {

                                                        JSONObject resultJSONObject = json.getJSONObject("result");

                                                        if (resultJSONObject.getString("status").compareTo("success") != 0) {

                                                            progressDialog.dismiss();

                                                            ShowErrorLoginDialog();
                                                        } else {
                                                            final int user_id = resultJSONObject.getInt("userId");
                                                            final int subscriptionStatus = resultJSONObject.getInt("subscriptionStatus");

                                                            SharedPreferences sharedPref = getSharedPreferences(
                                                                    WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPref.edit();
                                                            editor.putInt(getString(R.string.subscription_status), subscriptionStatus);
                                                            editor.apply();

                                                            // The stored email is the one from the Facebook
                                                            // profile, since no form field was used.
                                                            loadHomePage(user_id, subscriptionStatus, Email);
                                                            progressDialog.dismiss();

                                                            WillowUtils.GALog("LOAD","LOGIN","FACEBOOK",null,LoginActivity.this);
                                                            WillowUtils.FBLog("LOAD","LOGIN","FACEBOOK",null,LoginActivity.this);
                                                            WillowUtils.WillowLog("APP","LOGIN","", 0,user_id,subscriptionStatus,LoginActivity.this);
                                                            CleverTapAnalyticsConfig.Companion.getInstance().sendUserLoginEventForMobile(String.valueOf(user_id), false, subscriptionStatus > 0);
                                                            // Analytics tags mark this as a Facebook login,
                                                            // unlike the plain "login" of the email path.
                                                            WillowUtils.AppFlyerLog("", "", "", "", "", "login_facebook");

                                                        }


                                                    } catch (JSONException e) {
                                                        progressDialog.dismiss();
                                                        ShowAlert("Error", getString(R.string.login_error));
                                                    }
                                                }
                                            }
                                        });
                                    } else {

                                        // Reached when the profile returns an empty email string.
                                        progressDialog.dismiss();
                                        ShowAlert("Email required", "Email is required Please try login again with permission to access your email");

                                    }

                                }catch (JSONException e){
                                    progressDialog.dismiss();
                                    ShowAlert("Error", getString(R.string.login_error));
                                }
                            }
                        }
                    }
            );
            Bundle parameters = new Bundle();
            // Of these fields the callback above reads id, name, email, first_name and last_name.
            parameters.putString("fields","id,name,link,email,picture,first_name,last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }


        @Override
        public void onCancel() {
            progressDialog.dismiss();
            ShowAlert("Cancel", "You Canceled the Login");
        }

        @Override
        public void onError(FacebookException e) {
            progressDialog.dismiss();
            ShowAlert("Error", getString(R.string.login_error));
        }

    };


    // Handle google login call back
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes results by request code: RC_SIGN_IN is parsed as a Google sign-in here, and
        // everything else goes to the Facebook callback manager.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode) ;
        if (requestCode == RC_SIGN_IN) {
            // Extracts the Google sign-in outcome from the returned intent; a cancelled or failed
            // sign-in reports isSuccess false and lands in the last else branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {

                // it result is success get the full name and email
                // now use this email address to check for valid social login
                // to the service
                GoogleSignInAccount acct = result.getSignInAccount();
                // Display name falls back to an empty string when the account has none; the other
                // profile fields are passed on as returned.
                String mFullName = "";
                if (acct.getDisplayName() != null){
                    mFullName = acct.getDisplayName();
                }
                // Email is requested through requestEmail in onCreate; an empty or null value ends
                // in the "Email required" alert.
                String mEmail = acct.getEmail();
                String mId = acct.getId();
                String mFamilyName = acct.getFamilyName();
                String mGivenName = acct.getGivenName();
                acct.getPhotoUrl();

                Log.d(TAG,"mFullName = "+mFullName+" mEmail = "+mEmail);
                if (mEmail!= null && ! mEmail.equals("")) {


                    String authToken_ = WillowUtils.getInstance().MobiAuthSeed + "::" + mEmail;
                    String authToken = WillowUtils.getInstance().md5(authToken_);
                    // Uses the Google key names sub, given_name and family_name in place of
                    // Facebook's id, first_name and last_name; quote escapes each value.
                    String socialData = "{\"sub\": " + JSONObject.quote(mId) + ",  \"name\":" + JSONObject.quote(mFullName) + ", \"email\": " + JSONObject.quote(mEmail) + ", \"given_name\": " + JSONObject.quote(mGivenName) + " , \"family_name\": " + JSONObject.quote(mFamilyName) + "}";

                    RequestParams params = new RequestParams();
                    params.add("email", mEmail);
                    params.add("auth_token", authToken);
                    params.add("social_data", socialData);
                    params.add("provider", "google");
                    params.add("device", "android");

                    String willowLoginUrl;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowScoialLoginURL);
                    } else {
                        willowLoginUrl = WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowScoialLoginURLNOSSL);
                    }
                    Log.d(TAG, "url ==> " + willowLoginUrl);
                    // Reply handling matches the Facebook path, except that failures are also
                    // logged and analytics are tagged GOOGLE.
                    WillowRestClient.getRegisterURL(willowLoginUrl, params, new JsonHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
                            progressDialog.dismiss();
                            Log.d(TAG, "json date==== > " + json + statusCode);
                            ShowAlert("Error", getString(R.string.login_error));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                            Log.d(TAG, "json date==== > " + json + statusCode);
                            // Only status 200 is processed.
                            if (HttpStatus.SC_OK == statusCode) {
                                try {

                                    JSONObject resultJSONObject = json.getJSONObject("result");

                                    if (resultJSONObject.getString("status").compareTo("success") != 0) {

                                        progressDialog.dismiss();

                                        ShowErrorLoginDialog();
                                    } else {

                                        final int user_id = resultJSONObject.getInt("userId");
                                        final int subscriptionStatus = resultJSONObject.getInt("subscriptionStatus");

                                        SharedPreferences sharedPref = getSharedPreferences(
                                                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putInt(getString(R.string.subscription_status), subscriptionStatus);
                                        editor.apply();

                                        // Stores the email from the Google account, then
                                        // loadHomePage finishes the activity.
                                        loadHomePage(user_id, subscriptionStatus, mEmail);
                                        progressDialog.dismiss();

                                        //Analytics
                                        WillowUtils.GALog("LOAD", "LOGIN", "GOOGLE", null, LoginActivity.this);
                                        WillowUtils.FBLog("LOAD", "LOGIN", "GOOGLE", null, LoginActivity.this);
                                        WillowUtils.WillowLog("APP", "LOGIN", "GOOGLE", 0, user_id, subscriptionStatus, LoginActivity.this);
                                        CleverTapAnalyticsConfig.Companion.getInstance().sendUserLoginEventForMobile(String.valueOf(user_id), false, subscriptionStatus > 0);
                                        WillowUtils.AppFlyerLog("", "", "", "", "", "login_google");

                                    }
                                } catch (JSONException e) {
                                    Log.d(TAG,"json date==== > "+ e );
                                    progressDialog.dismiss();
                                    ShowAlert("Error", getString(R.string.login_error));
                                }
                            }
                        }
                    });

                }
                else {
                    // Google sign-in succeeded but returned no usable email.
                    progressDialog.dismiss();
                    ShowAlert("Email required", "Email is required Please try login again with permission to access your email");
                }
            }
            else // if sign is not successful
            {
                // Covers cancelled or failed Google sign-in, where no account is available.
                progressDialog.dismiss();
                Log.d(TAG,"json date==== > no email "  );
                ShowAlert("Error", getString(R.string.login_error));
            }


        }
        else {
            // Without this forwarding the Facebook callback registered on the button never
            // receives its result.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            Log.d(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode);
        }
    }

    /**
     * Called for this activity because enableAutoManage was given it as the failure listener; it
     * only logs, so the Google button stays visible.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = getSharedPreferences(
                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Default 0 means no saved user, so the form is shown; a positive id skips it.
        int save_id = sharedPref.getInt(getString(R.string.userid), 0);
        String save_email = sharedPref.getString(getString(R.string.user_email), "");

        // Both flags default to false when unset, which hides the matching social button below.
        boolean login_facebook = sharedPref.getBoolean(getString(R.string.use_fb_login_key), false);
        boolean login_google = sharedPref.getBoolean(getString(R.string.use_google_login_key), false);


        Intent intent = getIntent();
        from = intent.getStringExtra("from");

        // Returns before setContentView, so no views, progress dialog or sign-in clients exist on
        // this path; loadHomePage has already finished the activity.
        if ( save_id > 0 ){

            // Load Willow Home Page
            loadHomePage(save_id, sharedPref.getInt(getString(R.string.isWillowSubscriber), 0), save_email);
            return;
        }

            setContentView(R.layout.activity_login);
            // Set up the toolbar
            Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mtoolbar);

            // The Up arrow is handled as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Transparent drawable keeps an icon slot without showing an image.
            ColorDrawable color = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            getSupportActionBar().setIcon(color);
            tve_login_btn = (ImageView) findViewById(R.id.tve_login_button);
            TextView toolbarTextView = (TextView) findViewById(R.id.toolbar_title);
            toolbarTextView.setText("SIGN IN");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Set up the login progress dialog
            progressDialog = new ProgressDialog(this);
            // Built here so every login path shares one dialog instance.
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Loading...");

            // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

            ImageView google_login = (ImageView) findViewById(R.id.google_login);
            google_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Shown before launching sign-in; onActivityResult dismisses it.
                    progressDialog.show();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    // The result returns under RC_SIGN_IN, which onActivityResult uses to pick the
                    // Google branch.
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            });


            // conditionally display or hide Google Login button
            if (!login_google){
                // INVISIBLE keeps the button's layout space, so the other controls do not move.
                google_login.setVisibility(View.INVISIBLE);
            }

            //Facebook Login button
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
            ImageView fb_login = (ImageView) findViewById(R.id.fb_login);
            fb_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    progressDialog.show();
                    // The callback is registered right after starting login; the result arrives
                    // later through onActivityResult, by which time it is in place.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
                    LoginManager.getInstance().registerCallback(callbackManager, callback);

                }
            });

            // Hidden unless the Facebook flag was set in preferences.
            if (!login_facebook){
                fb_login.setVisibility(View.INVISIBLE);
            }

            // conditionaly the OR label
            ImageView lable_or = (ImageView) findViewById(R.id.or);
            // The OR separator is hidden only when both social buttons are hidden.
            if (!login_facebook && !login_google){
                lable_or.setVisibility(View.INVISIBLE);
            }

            TextView link_register = (TextView)findViewById(R.id.link_to_register) ;
            TextView link_fpassword = (TextView)findViewById(R.id.link_to_fpassword) ;
            username = (EditText)findViewById(R.id.et_un) ;
            password = (EditText)findViewById(R.id.et_pw) ;

            Button btn_login = (Button)findViewById(R.id.btn_login) ;
            btn_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Checks in order: an empty or badly formed email marks the email field, an
                    // empty password marks the password field, and only when both pass is
                    // loginUser called.
                    if (username.getText().toString().compareTo("") == 0 || !isValidEmail(username.getText().toString())) {
                        username.setError("please enter Valid Email");
                    } else if (password.getText().toString().compareTo("") == 0) {
                        password.setError("please enter password");
                    } else {
                        loginUser();
                    }

                }
            });


            link_register.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    registerUser();
                }
            });

            link_fpassword.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fpasswordUser();
                }
            });

            // Opens the TVE provider login, passing "LoginActivity" as its origin; this screen
            // stays open beneath it.
            tve_login_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Open the TVE activity to login to the provider
                    Intent myIntent = new Intent(v.getContext(), TVEActivity.class);
                    myIntent.putExtra("from", "LoginActivity");
                    v.getContext().startActivity(myIntent);
                }
            });

        }

   /**
    * Inflates the login menu, whose action_settings item onOptionsItemSelected handles.
    */
   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    /**
     * Up and the settings item are handled here; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {

            Log.d(TAG,"from ==>"+from);
            try {
                // From Settings, Up opens Settings again without finishing this screen; otherwise
                // Up just finishes.
                if (from.equals("Settings")) {
                    Intent myIntent = new Intent(this, Settings.class);
                    startActivity(myIntent);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
            catch (Exception e){
                // A null from throws in equals above, so Up opens Settings.
                Intent myIntent = new Intent(this, Settings.class);
                startActivity(myIntent);
                return true;
            }
        }
        // The menu's settings item always opens Settings on top of this screen.
        if (id == R.id.action_settings) {
            Intent myIntent = new Intent(this, Settings.class);
            startActivity(myIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens registration on top of this screen without finishing it.
     */
    public void registerUser(){
        Intent myIntent = new Intent(this, com.tv.willow.Registeration.class);
        startActivity(myIntent);
    }

    // Method to push OneSignal Id and Token to the Willow Server
    void syncOneSignal (final String willowUserId){

        // The request is built inside the callback, so it is only sent once OneSignal supplies the
        // ids.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            public void idsAvailable(String id, String registrationId) {

                RequestParams params = new RequestParams();

                params.add("user_id", willowUserId);
                params.add("one_signal_id", id);
                params.add("one_signal_push_token", registrationId);

                // Failures are ignored and success is only logged, so login never waits on this
                // request.
                WillowRestClient.oneSignalPostRequest(params,new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

                        Log.d("OneSignalJson", "json date==== > " + json + statusCode);

                    }
                });
            }
        });
    }
}
