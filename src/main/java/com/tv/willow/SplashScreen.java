/*
 * Decides what follows the launch screen. onCreate starts a subscription check when a user id is
 * stored, then asks for the user's country, stores it and fetches the landing page. A JSON object
 * response is passed as a string to MainActivity, and the splash closes. A failed or array-shaped
 * landing-page response reruns the country and landing-page chain once; a second failure closes
 * the splash with no next screen. The subscription check runs separately from this chain, so
 * MainActivity may start before the subscription status is written.
 */
package com.tv.willow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.sdk.adsbase.StartAppAd;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Assigned in onCreate before the first country lookup, so SetUserCountry can rely on it being
     * set.
     */
    private SharedPreferences sharedPref = null;
    // The landing page is asked for again once, after the country, when it first fails.
    private boolean landingPageRetried = false;

    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
    }

    private void GetLandingPageData() {

        WillowRestClient.get(WillowUtils.getInstance().LandingPageUrl, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Second failure: finish without opening MainActivity.
                if (landingPageRetried) {
                    finish();
                    return;
                }
                // The flag is set before retrying so that the next failure takes the finish branch
                // instead of looping.
                landingPageRetried = true;
                SetCountryForUser();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Text-only failures are routed through the JSON failure handler so that the retry
                // limit applies to them the same way.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // An array body is not the expected object, so it counts as a failure and uses up
                // the retry.
                onFailure(statusCode, headers, (Throwable) null, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Intent mainActivityIntent = new Intent(SplashScreen.this, MainActivity.class);
                // The whole response is passed on as a string, and the splash then finishes so
                // that back does not return to it.
                mainActivityIntent.putExtra(getString(R.string.landingpage_response), response.toString());
                SplashScreen.this.startActivity(mainActivityIntent);
                SplashScreen.this.finish();
            }
        });

    }

    private void SetCountryForUser() {
        WillowRestClient.getCountryCode(WillowUtils.getInstance().CCWS, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // If the country service fails, US is stored and the landing page is still
                // fetched.
                SetUserCountry("US");
                GetLandingPageData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // A status other than success stores nothing and keeps any earlier
                    // UserCountry, yet the landing page is still requested; a missing field falls
                    // back to US.
                    if ("success".compareTo(response.getString("status")) == 0) {
                        SetUserCountry(response.getString("countrycode"));
                    }
                } catch (JSONException j) {
                    SetUserCountry("US");
                }

                GetLandingPageData();

            }
        });
    }

    private void SetUserCountry(String code){

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("UserCountry",code);
        Log.d("CountryCode",code);
        editor.apply();

    }

    public void SetSubscriptionForUser(){

        final SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        int userId = sharedPref.getInt(getString(R.string.userid), 0);

        // The token is the MD5 of MobiAuthSeed, two colons and the user id; for user 42 that is
        // the seed followed by "::42".
        String authToken =  WillowUtils.getInstance().md5(WillowUtils.getInstance().MobiAuthSeed + "::" + userId);
        RequestParams params = new RequestParams();
        params.add("action", "checkSubscription");
        params.add("authToken", authToken);
        params.add("uid",String.valueOf(userId));

        Log.d("Login","checkSubscription " + WillowUtils.getInstance().willowLoginURL);

        WillowRestClient.getRegisterURL(WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowLoginURL), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a 200 response with status success updates the stored subscription
                    // status; other responses leave the old value unchanged.
                    if (200 == statusCode && (response.getString("status").compareTo("success") == 0)) {
                        int subscriptionStatus = response.getInt("subscriptionStatus");

                        SharedPreferences.Editor editor = SplashScreen.this.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE ).edit();
                        editor.putInt(SplashScreen.this.getString(R.string.subscription_status),subscriptionStatus);
                        editor.apply();

                    }
                } catch (JSONException e) {
                    Log.d("SplashScreen", "" + statusCode);
                }
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        int userId = sharedPref.getInt(getString(R.string.userid), 0);

        if(userId > 0) SetSubscriptionForUser();

        SetCountryForUser();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
