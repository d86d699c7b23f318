package com.tv.willow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;
import com.startapp.sdk.adsbase.StartAppAd;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sign-in screen for TV provider login through the AccessEnabler library. Library callbacks arrive
 * as messages on handler and are dispatched by op_code through messageHandlers. A received token
 * is verified against the service, and on success the user data is stored and MainActivity
 * replaces this screen.
 */
public class TVEActivity extends AppCompatActivity {
    private AccessEnabler accessEnabler;
    String TAG = "TVEActivity";
    private WebView logoutWebView;
    private ProgressDialog spWorkSpinWheel;
    private String TVEProvider = "";
    private ProgressDialog progressDialog = null;




    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
    }

    /**
     * Shows the library's error text; errCode is not displayed. The dialog cannot be dismissed
     * without a button, and both buttons close the activity. Skipping show() while finishing
     * avoids attaching a dialog to a window that is going away.
     */
    private void ShowLoginFailedMessage(String errCode, String errDescription){
        AlertDialog.Builder builder = new AlertDialog.Builder(TVEActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(errDescription);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface di, int i){
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        if(!isFinishing()){
            builder.show();
        }
    }

    private void handleDisplayProviderDialog(Bundle bundle) {
    }

    private void handlePreauthorizedResources(Bundle bundle) {
    }

    private void handleSelectedProvider(Bundle bundle) {
    }

    private void handleSendTrackingData(Bundle bundle) {
    }

    /**
     * Status 1 means the user is authenticated, so authorization is requested for the same
     * requestor id. The token that follows arrives as op_code 2 in handleSetToken.
     */
    private void handleSetAuthnStatus(Bundle bundle) {
        int status = bundle.getInt("status");
        String errCode = bundle.getString("err_code");

        // Check the status and log success / error.
        switch (status) {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                progressDialog.hide();
                Log.d("Authentication", "FAILED" + "\n" +  errCode);
                break;
            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                if (accessEnabler != null) {
                    accessEnabler.getAuthorization(getString(R.string.requestorId));
                }
                Log.d("Authentication", "SUCCESS");
                break;
            default:
                Log.d("Authentication", "setAuthnStatus(): Unknown status code.");
        }
    }

    private void handleSetMetadataStatus(Bundle bundle) {
    }

    private void handleSetRequestor(Bundle bundle) {
        int status = bundle.getInt("status");

        switch (status) {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                Log.d("Config phase", "FAILED");
                break;
            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                // Pairs with the show() in initializeAccessEnabler. On an error or an unknown
                // status the spinner stays up.
                progressDialog.hide();
                Log.d("Config phase", "SUCCESS");
                break;
            default:
                Log.d("Config phase", "setRequestor(): Unknown status code.");
        }
    }

    /**
     * Runs after authorization. A null or blank token skips the verification request entirely, so
     * nothing is stored and the screen stays open.
     */
    private void handleSetToken(Bundle bundle) {
        String resourceId = bundle.getString("resource_id");
        String token = bundle.getString("token");

        if ((token != null) && (token.trim().length() != 0)) {

            try {

                // Create request parameters
                RequestParams params = new RequestParams();
                params.add("token", token);
                params.add("device_type", "android");

                // Call the REST api verify_tv_provider_login_mobile
                WillowRestClient.getRegisterURL("https://www.tvservice.example/verify_tv_provider_login_mobile",
                        params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                try {
                                    Log.d("Login", "json date==== > " + response + statusCode);
                                    // Each getter throws if its key is missing. The catch
                                    // below then only logs, and nothing is saved and no navigation
                                    // happens.
                                    int userId = response.getInt("userId");
                                    int status = response.getInt("subscriptionStatus");
                                    String email = response.getString("email");

                                    // Save user info on shared preference
                                    SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putInt(getString(R.string.subscription_status),  status);
                                    editor.apply();

                                    // The OneSignal ids are registered under the numeric user id
                                    // turned into a string.
                                    syncOneSignal(String.valueOf(userId));


                                    loadHomePage(userId, status, email);
                                } catch (Exception e) {
                                    Log.d(TAG, "Error in TVE Login");
                                }
                            }

                            // When the response returned by REST has Http
                            // response code other than '200' such as '404',
                            // '500' or 'Failed to connect', 'wrong password'
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                                  JSONObject errorResponse) {
                                progressDialog.hide();
                                ShowLoginFailedMessage(String.valueOf(statusCode), getString(R.string.login_error));
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                                onFailure(statusCode, headers, error, (JSONObject) null);
                            }

                                });


            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }

        }

        Log.d(TAG, resourceId);
        Log.d(TAG, "Token received: " + (token != null));
    }

    private void handleSetTokenRequestFailed(Bundle bundle) {
        bundle.getString("resource_id");
        String errCode = bundle.getString("err_code");
        String errDescription = bundle.getString("err_description");

        ShowLoginFailedMessage(errCode, errDescription);

    }

    /**
     * Must run after progressDialog exists, since it calls show() on it. If the factory throws,
     * accessEnabler falls back to whatever instance MyApp already held, which may be null; in that
     * case no delegate is set and the spinner is never shown.
     */
    private void initializeAccessEnabler() {
        // Get the AccessEnabler library instance using the Factory.
        String softwareStatement = getString(R.string.software_statement);
        String redirectUrl = getString(R.string.redirect_uri);
        try {
            MyApp.setAccessEnabler(AccessEnabler.Factory.getInstance(getApplication(), softwareStatement, redirectUrl));
        } catch (Exception e) {
            Log.d(TAG, "Failed to initialize the AccessEnabler library. " + e.getMessage());
        }
        accessEnabler = MyApp.getAccessEnablerInstance();

        if (accessEnabler != null) {
            // Set the delegate to receive callbacks.
            accessEnabler.setDelegate(delegate);

            // Used to ensure that the metadata sent back to the library is sent using https.
            accessEnabler.useHttps(true);

            // Set the requestor with the production SP URL.
            ArrayList<String> spUrls = new ArrayList<String>();
            spUrls.add(getString(R.string.sp_url_production));
            // Completion of this call arrives as op_code 0 in handleSetRequestor.
            accessEnabler.setRequestor(getString(R.string.requestorId), spUrls);
            // Stays up until handleSetRequestor sees status 1.
            progressDialog.show();
        } else {
            Log.d(TAG, "Failed to configure the AccessEnabler library. ");
        }
    }



    // Alticeone click
    public void AlticeClick(View view) {
        // This and the sibling click methods keep the public void (View) signature an
        // android:onClick layout attribute needs. TVEProvider keeps the label, while
        // setSelectedProvider gets the library's provider id, which can differ
        // (Fios is sent as "Verizon"). Nothing happens while accessEnabler is null.
        if (this.accessEnabler != null)
        {
            TVEProvider =  "AlticeOne";
            progressDialog.show();
            this.accessEnabler.getAuthentication();
            this.accessEnabler.setSelectedProvider("AlticeOne");
        }
    }


    // Dish click
    public void DishClick(View view) {
        if (this.accessEnabler != null)
        {
            TVEProvider = "Dish";
            progressDialog.show();
            this.accessEnabler.getAuthentication();
            this.accessEnabler.setSelectedProvider("Dish");
        }
    }


    // Fios click
    public void FiosClick(View view) {
        if (this.accessEnabler != null)
        {
            TVEProvider = "Fios";
            progressDialog.show();
            this.accessEnabler.getAuthentication();
            this.accessEnabler.setSelectedProvider("Verizon");
        }
    }

    // Optimum click
    public void OptimumClick(View view) {
        if (this.accessEnabler != null)
        {
            TVEProvider = "Optimum";
            progressDialog.show();
            this.accessEnabler.setSelectedProvider("Cablevision");
            this.accessEnabler.getAuthentication();
        }
    }

    // Spectrum click
    public void SpectrumClick(View view) {
        if (this.accessEnabler != null)
        {
            TVEProvider = "Spectrum";

            progressDialog.show();
            this.accessEnabler.setSelectedProvider("Charter_Direct");
            this.accessEnabler.getAuthentication();
        }
    }


    /**
     * Stores the login state and replaces this screen with MainActivity; tveUser is always set to
     * 1 here. apply() writes to disk asynchronously but updates the in-memory preferences at once,
     * so MainActivity reads the new values. finish() only schedules the close, so the
     * startActivity after it still runs from this activity.
     */
    public void loadHomePage(int userId, int status, String email){

        SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.userid),  userId);
        editor.putInt(getString(R.string.isWillowSubscriber), status);
        editor.putInt(getString(R.string.tveUser), 1);
        editor.putString(getString(R.string.user_email), email);
        editor.putString("TVEProvider", TVEProvider);


        editor.apply();

        Intent i = new Intent(this, MainActivity.class);
        progressDialog.dismiss();
        finish();
        startActivity(i);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(this.TAG, "requestCode " + requestCode + " resultCode " + resultCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tvelogin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // display back button on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText("TV Provider Sign In");


        // Created before initializeAccessEnabler because that call shows it, and
        // handleSetRequestor hides it later.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        initializeAccessEnabler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public interface MessageHandler {
        void handle(Bundle bundle);
    }


    // AccessEnabler message handling methods //

    // NOTE: This list _must_ match the op_codes defined in accessenabler.
    private final MessageHandler[] messageHandlers = new MessageHandler[]
            {
                    new MessageHandler() {
                        // Slot 0 handles op_code 0, set requestor. The following slots are, in
                        // order: 1 authn status, 2 token, 3 token request failed, 4 selected
                        // provider, 5 provider dialog, 6 tracking data, 7 metadata status, 8
                        // preauthorized resources.
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSetRequestor(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSetAuthnStatus(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSetToken(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSetTokenRequestFailed(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSelectedProvider(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleDisplayProviderDialog(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSendTrackingData(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handleSetMetadataStatus(bundle);
                        }
                    },

                    new MessageHandler() {
                        public void handle(Bundle bundle) {
                            TVEActivity.this.handlePreauthorizedResources(bundle);
                        }
                    }
            };


    /**
     * Built with the no-arg constructor while the activity is instantiated on the main thread, so
     * every handle method runs on the UI thread. op_code indexes messageHandlers directly; a value
     * outside 0..8 throws ArrayIndexOutOfBoundsException.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            Bundle data = msg.getData();

            // Extract the op_code.
            int opCode = data.getInt("op_code");

            // Call the method that implements what requires to be done with this op_code.
            // Handle individually in corresponding handle<OP_CODE> method.
            TVEActivity.this.messageHandlers[opCode].handle(data);
        }
    };

    /**
     * Fields initialize in declaration order, so this must stay below handler. Declared above it,
     * handler would still be null here.
     */
    private AccessEnablerDelegate delegate = new AccessEnablerDelegate(handler);

    /**
     * Sends this device's OneSignal ids to the server for the given user. The server response is
     * only logged.
     */
    void syncOneSignal(final String willowUserId){

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {

            @Override
            public void idsAvailable(String playerId, String registrationId) {

                // Create request parameters
                RequestParams params = new RequestParams();
                params.add("user_id", willowUserId);
                params.add("one_signal_id", playerId);
                params.add("one_signal_push_token", registrationId);

                // Send the data to server
                WillowRestClient.oneSignalPostRequest(params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] header, JSONObject response) {

                        Log.d("OneSignalJson", "json date==== > " + response + statusCode);
                    }

                    // When the response returned by REST has Http
                    // response code other than '200' such as '404',
                    // '500' or 'Failed to connect', 'wrong password'

                    @Override
                    public void onFailure(int statusCode, Header[] header, Throwable error, JSONObject errorResponse) {

                    }

                });


            }
        });

    }

}
