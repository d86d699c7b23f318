/*
 * Shows the home screen: it takes a landing-page JSON from the launching intent or fetches it over
 * the network, filters its matches by event id and the stored user country, and pages through them
 * in a ViewPager with a circle indicator. For the selected match it fills a highlight list or grid
 * and wires replay, highlight, scorecard and commentary buttons that open other activities and
 * send analytics events. The first parsed landing page also starts a configuration download whose
 * values go to shared preferences before an update check runs. The static match array is shared by
 * the parser and the pager adapter and is replaced whole on each successful parse. onResume
 * refetches unless a preference skips one refresh, and onPause and onResume pair the cast
 * manager's UI counter.
 */
package com.tv.willow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.startapp.sdk.adsbase.StartAppAd;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the navigation drawer, toolbar, match pager and highlight list. The layout is picked in
 * onCreate by device type, and the same device test later decides whether highlights go into a
 * GridView or a ListView.
 */
public class MainActivity extends AppCompatActivity {

    static final String TAG = "MainActivity";
    /**
     * Drawer entries as string resource ids; onCreate sets the same four again and builds one
     * drawer item per entry.
     */
    public static int[] menu = {R.string.home, R.string.archives, R.string.fixtures, R.string.settings};
    /**
     * Filtered matches from the last successful parse, null until then. Being static, it outlives
     * this activity instance, and the pager adapter reads it at call time in getCount and getItem.
     */
    public static MatchNode[] matchNode =null;
    private CharSequence mDrawerTitle=null;
    public static CharSequence mTitle;
    /**
     * Created in onCreate only while null and reused by later instances; onResume and onPause
     * touch it only when it is non-null.
     */
    public static VideoCastManager        mCastManager        = null;
    public  DrawerLayout mainDrawerLayout=null ;
    public ListView mainDrawerListView = null;
    public ActionBarDrawerToggle mDrawerToggle=null;
    private CirclePageIndicator mIndicator=null;
    private SharedPreferences sharedPref=null;
    private String LandingPageStringResponse = null;
    private ProgressBar  spinnerSwipe= null;
    private IVideoCastConsumer       mCastConsumer;
    public MiniController mMini = null;
    private MenuItem             mediaRouteMenuItem;

    /**
     * True on API level 11 and above; evaluated once when the activity object is constructed.
     */
    boolean                       mIsHoneyCombOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    ViewPager pager=null;
    /**
     * Read from shared preferences in onCreate, 0 when absent, and passed to every WillowLog call
     * from the match buttons.
     */
    public int Subscription_status =0;
    /**
     * Stored user id read in onCreate, 0 when none is stored; the replay handlers read a fresh
     * value instead of this field.
     */
    public int UserId=0;
    /**
     * Copy of the refresh_home_key preference, read in onResume, where a missing key counts as
     * true.
     */
    private boolean shouldRefreshOnResume=false;
    /**
     * Match-pager and highlight progress bars, shown in onCreate and hidden once landing data is
     * parsed from the intent or after a successful fetch; the failure path leaves them visible.
     */
    ProgressBar mProgressbar = null;
    ProgressBar hProgressbar = null;
    public Tracker mTracker; /// google analytics
    public static FirebaseAnalytics mFirebaseAnalytics;
    // Whether the configuration is loaded after the landing page has been parsed
    private boolean configurationPending = true;

    /**
     * Replaced by a new adapter on every loadLandingPageData call; it stays null until the first
     * non-empty match list, which ParseLandingPageResponse checks before notifying it.
     */
    MyPagerAdapter adapter =null;
    /**
     * Serves one LandingPageFragment per entry of the static matchNode array; the state adapter
     * keeps only nearby fragments alive and saves the state of the rest.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter
    {
        MyPagerAdapter (FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount()
        {
            // Reads the static array each time, so after a parse that yields an empty array the
            // pager shows no pages.
            return matchNode.length;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG,"match data " + position);
            // Each page receives the MatchNode at its own index; position runs from 0 to
            // getCount() - 1.
            return LandingPageFragment.newInstance (matchNode[position]);
        }

        @Override
        public int getItemPosition(Object object){
            // Reporting that no fragment keeps its place makes notifyDataSetChanged destroy and
            // recreate every page from the current matchNode, so refreshed data replaces the old
            // pages.
            return POSITION_NONE;
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // A StartApp ad is shown on every pause, including when this screen opens one of its child
        // activities.
        StartAppAd.showAd(this);
        if (mCastManager != null) {
            // Pairs with incrementUiCounter in onResume, so the cast manager counts this screen
            // only while it is resumed.
            mCastManager.decrementUiCounter();
        }
    }

    /**
     * Offers an update when the stored Play Store version is greater than the built-in one; it is
     * called only from loadConfiguration, right after the fresh version has been saved.
     */
    private void CheckAppVersion()
    {

        // Built-in version for the comparison; a stored 5.3 gives 5.3 > 5.21 and shows the dialog,
        // while a stored 5.21 or the default 1.0 does not.
        float currentver = Float.parseFloat("5.21");
        float playrelease = sharedPref.getFloat(getString(R.string.app_version),1.0f);

        // The popup flag defaults to true, so the dialog appears unless that preference has been
        // stored as false.
        boolean popup =sharedPref.getBoolean(getString(R.string.show_update_pop),true);
        if( playrelease > currentver && popup == true)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.update_available));
            builder.setMessage(getString(R.string.update_available_message));

            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market: URI opens the store app directly; the web store URL in the
                        // catch is used when no activity can handle it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining dismisses the dialog and then ends the whole process, so the app
                    // closes instead of continuing to the home screen.
                    System.exit(0);

                }
            });
            // A back press cancels the dialog without running either button's handler.
            builder.show();


        }
    }

    /**
     * Requests the landing page from the URL held by WillowUtils and parses the reply in the
     * handler callbacks. It is called from onCreate when the intent carried no response, and from
     * onResume.
     */
    private void FetchAndLoadLandingPage()
    {

        // Shown here and hidden on both the success and the failure path.
        spinnerSwipe.setVisibility(View.VISIBLE); //indicates loading is happening
        String landingPageUrl = null;
        landingPageUrl = WillowUtils.getInstance().LandingPageUrl;

        WillowRestClient.getHomeLandingPage(landingPageUrl, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                spinnerSwipe.setVisibility(View.INVISIBLE); //Data loading is complete
                // Success also hides the two progress bars that onCreate made visible.
                mProgressbar.setVisibility(View.INVISIBLE);
                hProgressbar.setVisibility(View.INVISIBLE);
                ParseLandingPageResponse(response);

            }
            // An error reply is parsed like a success in case its body still holds a result array;
            // the progress bars stay visible on this path.
            public void onFailure(int statusCode, Header[] headers, Throwable e,JSONObject response) {
                spinnerSwipe.setVisibility(View.INVISIBLE); //Data loading is complete
                try {
                    ParseLandingPageResponse(response);
                }
                catch (Exception E)
                {
                    // Any exception out of parsing, such as the one a null body causes, closes
                    // this screen.
                    finish();
                }
            }
        });

    }

    /**
     * Filters the result array in two passes: the first counts entries to drop so the second can
     * fill an array of exactly the kept size. A JSONException anywhere leaves the earlier
     * matchNode as it was, and the view refresh below then works on that earlier list.
     */
    private void ParseLandingPageResponse(JSONObject response)
    {

        // Empty string when no country is stored; neither country rule then matches, so US-only
        // and Canada-only events are both kept.
        final String userCountry = sharedPref.getString("UserCountry","");

        try{
                // A missing result key throws JSONException and jumps straight to the catch.
                JSONArray jsonArr = response.getJSONArray("result");
                    int jsonlen = jsonArr.length();
                int j = 0;
                for(int i = 0; i < jsonlen; i++){
                    JSONObject jsonObj =  jsonArr.getJSONObject(i);
                    // EventId is read through toString, so a number or a numeric string both
                    // parse; a non-numeric value throws NumberFormatException, which the
                    // JSONException catch below does not handle.
                    int eventid = Integer.parseInt(jsonObj.get("EventId").toString());
                    //ignore this match if the eventid is TV only, there is no related Subscription ID
                    if( eventid == WillowUtils.getInstance().TVOnlyEventId) {
                        // Counts entries to drop; these three tests must stay identical to the
                        // ones in the second loop, or the kept entries will not fit the array
                        // exactly.
                        j++;
                    }
                    else if(eventid == WillowUtils.getInstance().USOnlyEventId && userCountry.compareTo("CA") == 0)
                        j++;
                    else if(eventid == WillowUtils.getInstance().CanadaOnlyEventId && userCountry.compareTo("US") == 0)
                        j++;

                }

                // Write index into nodes; after the second loop it equals the number of kept
                // entries, jsonlen - j.
                int k = 0;
                // Example: 5 results, one TV-only and one Canada-only, with the user in US, give
                // an array of 3. It replaces matchNode only once every entry is read.
                MatchNode[] nodes = new MatchNode[jsonlen -j];

            for(int i = 0; i < jsonlen; i++){
                JSONObject jsonObj =  jsonArr.getJSONObject(i);
                int eventid = Integer.parseInt(jsonObj.get("EventId").toString());
                // TV-only events are dropped whatever the user's country.
                if( eventid == WillowUtils.getInstance().TVOnlyEventId) { //TV Only Events
                    continue;
                }
                // US-only events are hidden from users whose stored country is CA.
                if(eventid == WillowUtils.getInstance().USOnlyEventId && userCountry.compareTo("CA") == 0)
                    continue;
                // Canada-only events are hidden from users whose stored country is US.
                if(eventid == WillowUtils.getInstance().CanadaOnlyEventId && userCountry.compareTo("US") == 0)
                    continue;
                // getMatchNode builds the node from this JSON entry; k only advances for kept
                // entries.
                nodes[k++] = WillowUtils.getInstance().getMatchNode(jsonObj);      //match node loaded
            }
            matchNode = nodes;

        } catch (JSONException e) {
                // The old matchNode stays, so the check below may redraw the list from a previous
                // parse.
                Log.d(TAG, "error in ParseLandingPageResponse");
        }

        // A non-empty list rebuilds pager, adapter and listeners; an empty one only notifies the
        // existing adapter, whose getCount then returns 0 and clears the pages.
        if (matchNode != null && matchNode.length > 0) loadLandingPageData(matchNode);
        else if (adapter != null) adapter.notifyDataSetChanged();

        // The configuration is loaded with the first landing page parsed; later refreshes skip it.
        if(configurationPending == true)
        {
            // Cleared before the request, so later parses never issue another one, even when this
            // configuration download fails.
            configurationPending = false;
            loadConfiguration();
        }

    }
    /**
     * Starts LoginActivity with the from extra set to MainActivity; no dialog is shown and the int
     * argument plays no part.
     */
    private void ShowLoginRequiredDialog(int from)
    {

        Intent i= new Intent(MainActivity.this,LoginActivity.class);
        i.putExtra("from", "MainActivity");
        startActivity(i);

    }

    /**
     * Downloads the configuration JSON, saves each value through WillowUtils, then runs the update
     * check.
     */
    private void loadConfiguration() {
            String configUrl = WillowUtils.getInstance().ConfigurationURL;

        WillowRestClient.get(configUrl, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // Every key is read with a strict getter before anything is saved, so one
                    // missing or mistyped key throws at its read and nothing is stored and no
                    // update check runs.
                    boolean pollerEnabled= response.getBoolean("pollerEnabled");
                    String pollerTitle = response.getString("pollerTitle");
                    String pollerDescription = response.getString("pollerDescription");
                    int pollerInterval= response.getInt("pollerInterval");
                    // Saved below under the app_version key, which is the value CheckAppVersion
                    // compares.
                    double playStoreReleaseVer = response.getDouble("AndroidAppVersion");
                    boolean videoAdsEnabledOnLive = response.getBoolean("VideoAdsEnabledOnLive");
                    boolean videoAdsEnabledOnVod = response.getBoolean("VideoAdsEnabledOnVOD");
                    int videoAdsSkipInterval =  response.getInt("VideoAdSkipInterval");
                    boolean useYTForHighlights = response.getBoolean("UseYTForHighlights");
                    boolean checkSubscribeForVOD = response.getBoolean("CheckSubscriptionVOD");  //Control to enable subscription checks for VOD
                    int highlightDurationThresholdInSec =  response.getInt("HighlightsDurationThresholdForLogin");
                    int dfpCMSID = response.getInt("dfpCMSID");
                    boolean useDfp = response.getBoolean("useDfp");
                    boolean useDfpForPaidUsers = response.getBoolean("useDfpForPaidUsers");
                    boolean useGoogleLogin = response.getBoolean("useGoogleLogin");
                    boolean useFBLogin = response.getBoolean("useFBLogin");

                    boolean useJWPlayer = response.getBoolean("useJWPlayer");
                    boolean useAndroidInAppPurchase = response.getBoolean("enableAndroidInAppPurchase");
                    boolean useAndroidDfp = response.getBoolean("useAndroidDfp");
                    boolean useAndroidDfpForPaidUsers = response.getBoolean("useAndroidDfpForPaidUsers");
                    String androidDfpHomeTag = response.getString("android_dfp_home_tag");
                    String useAndroidInAppProductId = response.getString("useAndroidInAppProductId");
                    int tveCheckInteval =  response.getInt("tveAuthCheckInterval");

                    Log.d(TAG,"enableAndroidInAppPurchase" + useAndroidInAppPurchase + "  useGoogleLogin " +  useGoogleLogin);
                    // The poller setter also receives the multiple-stream title and error-message
                    // strings along with the poller keys.
                    WillowUtils.getInstance().SetPollerParameters(sharedPref, pollerEnabled, pollerTitle, pollerDescription, pollerInterval,
                            getString(R.string.poller_enabled), getString(R.string.multiple_stream),getString(R.string.multiple_stream_error_message),getString(R.string.poller_interval));
                    WillowUtils.getInstance().SetAndroidAppPlayStoreVersion(sharedPref, getString(R.string.app_version), playStoreReleaseVer);
                    WillowUtils.getInstance().SetVideoAdParameters(sharedPref, videoAdsEnabledOnLive,videoAdsEnabledOnVod,videoAdsSkipInterval,getString(R.string.live_video_ads_enabled), getString(R.string.vod_video_ads_enabled),getString(R.string.video_ads_skip_interval));
                    WillowUtils.getInstance().setHighlightConfiguration(sharedPref,getString(R.string.use_yt_for_highlight),useYTForHighlights);
                    WillowUtils.getInstance().setPlayerConfiguration(sharedPref,getString(R.string.use_jw_player),useJWPlayer);
                    WillowUtils.getInstance().setSubscriptionConfiguration(sharedPref,getString(R.string.use_subscription_check),checkSubscribeForVOD);
                    WillowUtils.getInstance().setHighlightThresholdConfiguration(sharedPref,getString(R.string.use_hightlight_Threshold_check),highlightDurationThresholdInSec);
                    WillowUtils.getInstance().setuseGoogleLoginConfiguration(sharedPref,getString(R.string.use_google_login_key),useGoogleLogin);
                    WillowUtils.getInstance().setuseFBLoginConfiguration(sharedPref,getString(R.string.use_fb_login_key),useFBLogin);
                    WillowUtils.getInstance().setuseInAppConfiguration(sharedPref,getString(R.string.in_app_use),useAndroidInAppPurchase);
                    WillowUtils.getInstance().setuseInAppProductIdConfiguration(sharedPref,getString(R.string.in_app_product_id),useAndroidInAppProductId);
                    WillowUtils.getInstance().setDFPConfiguration(sharedPref, dfpCMSID ,useDfp,useDfpForPaidUsers, getString(R.string.dfp_cms_id_key), getString(R.string.use_dfp_key), getString(R.string.use_dfp_for_paid_user_key));
                    WillowUtils.getInstance().setTVEAuthCheckInterval(sharedPref, getString(R.string.tve_auth_check_interval), tveCheckInteval);
                    // These three take no preferences object and are passed to static WillowUtils
                    // setters.
                    WillowUtils.setDFPHomeTag(androidDfpHomeTag);
                    WillowUtils.setEnableDfp(useAndroidDfp);
                    WillowUtils.setEnableDfpForPaidUsers(useAndroidDfpForPaidUsers);

                    CheckAppVersion();  //App update check must happen only when configuration is available
                } catch (JSONException e) {
                    // A bad or missing key is only logged; values stored by earlier runs stay in
                    // place.
                    Log.d(TAG,""+e);
                }

            }
            // A failed download is ignored, and since configurationPending is already false no
            // retry happens until a new activity instance parses a landing page.
            public void onFailure(int statusCode, Header[] headers, Throwable e,JSONObject response) {

            }
        });

    }

   /**
    * Sets up the pager for a non-empty match array and wires the highlight list and four match
    * buttons, first for page 0 and then on each page change. The parameter shadows the static
    * field, so listeners keep the array passed in; a later refresh calls this again and replaces
    * them.
    */
   private void loadLandingPageData(final MatchNode matchNode[])
    {

        try {
            pager = (ViewPager) findViewById(R.id.viewPager);
            // A fresh adapter per call, so the pager builds its fragments from the current list.
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            // Used for the indicator radius of 3dp in pixels; density 2.0 gives a 6-pixel radius.
            final float density = getResources().getDisplayMetrics().density;

            mIndicator.setPageColor(Color.WHITE);
            mIndicator.setFillColor(Color.GRAY);
            mIndicator.setStrokeColor(Color.BLACK);
            mIndicator.setStrokeWidth(1);
            mIndicator.setRadius(3 * density);
            // After linking, page changes are observed through the listener set on the indicator
            // below.
            mIndicator.setViewPager(pager);

        }
        catch(NullPointerException npe)
        {
            Log.e(TAG,"NPE: Bug workaround");
        }

       // All four buttons are shown first; the availability flags of page 0 hide them further
       // down.
       final TextView replay = (TextView) findViewById(R.id.replay);
       replay.setVisibility(View.VISIBLE);

       final TextView highlight = (TextView) findViewById(R.id.highlight);
       highlight.setVisibility(View.VISIBLE);

       final TextView scorecard = (TextView) findViewById(R.id.scorecard);
        scorecard.setVisibility(View.VISIBLE);

       final TextView commentary = (TextView) findViewById(R.id.commentary);
        commentary.setVisibility(View.VISIBLE);
        // Kept for the inner listeners, which need the activity as a Context.
        final Context context = this;
//        Listener on page change
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Rebuilds the highlight list and re-binds all four buttons to the newly selected
            // match; each call replaces the earlier click listeners, so a button acts on the page
            // now shown.
            @Override
            public void onPageSelected(final int position) {
                // getRequiredHighlightList picks the highlight entries for the match at this
                // position.
                final YTVideoNode[] YtVideoNode= WillowUtils.getInstance().getRequiredHighlightList(matchNode,position);
                // Same device test as onCreate: the tablet layout holds a GridView, the phone
                // layout a ListView.
                if (WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(MainActivity.this)) == 0){
                    ArrayAdapterItem adapter = new ArrayAdapterItem(context, R.layout.highlights, YtVideoNode, matchNode[position].UseYTForHighlights,matchNode[position].hgltBaseURL,matchNode[position].matchId,matchNode[position].seriesId, matchNode[position].teamOneName,matchNode[position].teamTwoName,matchNode[position].shortMatchName,"MainActivity", matchNode[position].FreeHighlight);
                    ((GridView) findViewById(R.id.mainGridView)).setAdapter(adapter);
                }
                else {
                    ArrayAdapterItem adapter = new ArrayAdapterItem(context, R.layout.highlights, YtVideoNode, matchNode[position].UseYTForHighlights,matchNode[position].hgltBaseURL,matchNode[position].matchId,matchNode[position].seriesId,matchNode[position].teamOneName,matchNode[position].teamTwoName,matchNode[position].shortMatchName,"MainActivity", matchNode[position].FreeHighlight);
                    ((ListView) findViewById(R.id.mainListView)).setAdapter(adapter);
                }

                // Visibility is reset before the flags are applied, since the previous page may
                // have hidden a button.
                final TextView replay = (TextView) findViewById(R.id.replay);
                replay.setVisibility(View.VISIBLE);

                final TextView highlight = (TextView) findViewById(R.id.highlight);
                highlight.setVisibility(View.VISIBLE);

                final TextView scorecard = (TextView) findViewById(R.id.scorecard);
                scorecard.setVisibility(View.VISIBLE);

                final TextView commentary = (TextView) findViewById(R.id.commentary);
                commentary.setVisibility(View.VISIBLE);
                replay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the user id on each click, so a login finished after this screen
                        // loaded is seen; the local UserId shadows the field for the rest of the
                        // handler, including the WillowLog call.
                        SharedPreferences sharedPref =  context.getSharedPreferences(
                                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                        int UserId = sharedPref.getInt(getString(R.string.userid),0);
                        // Login is needed only when the replay is not from YouTube (replayFromYT
                        // 0) and no user id is stored.
                        if(matchNode[position].replayFromYT ==0 && UserId == 0)
                        {
                            ShowLoginRequiredDialog(0);
                        }
                        else
                        {
                            Intent intent = new Intent(context, Replay.class);
                            intent.putExtra("from_activity","MainActivity");
                            // The replay path is seriesId/matchId_mobi_replay.json; series 12 and
                            // match 345 give 12/345_mobi_replay.json.
                            intent.putExtra("replay", Integer.toString(matchNode[position].seriesId).concat("/").concat(Integer.toString(matchNode[position].matchId)).concat("_mobi_replay.json"));
                            intent.putExtra("replayFromYT",matchNode[position].replayFromYT);
                            intent.putExtra("matchId",matchNode[position].matchId);
                            intent.putExtra("eventId", matchNode[position].EventId);
                            intent.putExtra("seriesId",matchNode[position].seriesId);
                            intent.putExtra("t1name",matchNode[position].teamOneName);
                            intent.putExtra("t2name",matchNode[position].teamTwoName);
                            intent.putExtra("shortMatchName", matchNode[position].shortMatchName);
                            startActivity(intent);
                        }
                        // The four analytics calls run whether the replay opened or login was
                        // requested.
                        WillowUtils.GALog("LOAD", "REPLAY" , Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.FBLog("LOAD","REPLAY",Integer.toString(matchNode[position].seriesId),null,context);
                        WillowUtils.WillowLog("APP", "LOAD_REPLAY","",matchNode[position].matchId, UserId, Subscription_status,context);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId),matchNode[position].teamOneName,matchNode[position].teamTwoName,Integer.toString(matchNode[position].matchId),"","replay");

                    }
                });

                highlight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent intent = new Intent(context, Highlights.class);

                        intent.putExtra("MatchId", matchNode[position].matchId);
                        intent.putExtra("from_activity", "MainActivity");
                        intent.putExtra("hgltBaseURL", matchNode[position].hgltBaseURL);
                        intent.putExtra("UseYTForHighlights", matchNode[position].UseYTForHighlights);
                        intent.putExtra("UseYTForHighlights", matchNode[position].UseYTForHighlights);
                        intent.putExtra("seriesId", matchNode[position].seriesId);
                        intent.putExtra("t1name", matchNode[position].teamOneName);
                        intent.putExtra("t2name", matchNode[position].teamTwoName);
                        intent.putExtra("shortMatchName", matchNode[position].shortMatchName);
                        intent.putExtra("FreeHighlight",matchNode[position].FreeHighlight);
                        // The HighlightNode array is copied into an ArrayList because the intent
                        // takes a parcelable list.
                        intent.putParcelableArrayListExtra("highlights", new ArrayList<>(Arrays.asList(matchNode[position].HighlightNode)));
                        startActivity(intent);
                        WillowUtils.GALog("LOAD", "HIGHLIGHT", Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.FBLog("LOAD", "HIGHLIGHT", Integer.toString(matchNode[position].seriesId), null, context);
                        // Uses the UserId field read in onCreate, unlike the replay handler.
                        WillowUtils.WillowLog("APP", "LOAD_HIGHLIGHT", "", matchNode[position].matchId, UserId, Subscription_status, context);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId), "", "highlight");

                    }
                });

                scorecard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewItems.class);
                        // Scorecard URL is scoreBaseUrl followed by SC_, the match id and .html,
                        // e.g. SC_345.html for match 345.
                        intent.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("SC_").concat(Integer.toString(matchNode[position].matchId)).concat(".html"));
                        intent.putExtra("title", "SCORECARD");
                        startActivity(intent);
                        WillowUtils.GALog("LOAD", "SCORECARD", Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.FBLog("LOAD", "SCORECARD", Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.WillowLog("APP", "LOAD_SCORECARD", "", matchNode[position].matchId, UserId, Subscription_status, context);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId), "", "scorecard");
                    }
                });

                commentary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewItems.class);
                        // Commentary uses the same base with Com_, e.g. Com_345.html for match
                        // 345.
                        intent.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("Com_").concat(Integer.toString(matchNode[position].matchId)).concat(".html"));
                        intent.putExtra("title", "COMMENTARY");
                        startActivity(intent);
                        WillowUtils.GALog("LOAD", "COMMENTARY", Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.FBLog("LOAD", "COMMENTARY", Integer.toString(matchNode[position].seriesId), null, context);
                        WillowUtils.WillowLog("APP", "LOAD_COMMENTARY", "", matchNode[position].matchId, UserId, Subscription_status, context);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId), "", "commentary");

                    }
                });

//                Enable and Disable UI Functions for the selected match
                if(matchNode[position].isReplayPresent == 0){
                    // A flag of 0 hides its button; any other value leaves it visible.
                    replay.setVisibility(View.INVISIBLE);
                }
                if(matchNode[position].isHighlightPresent == 0){
                    highlight.setVisibility(View.INVISIBLE);
                }
                if(matchNode[position].isScoreCardPresent == 0){
                    scorecard.setVisibility(View.INVISIBLE);
                }
                if(matchNode[position].isCommentaryPresent == 0){
                    commentary.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
//        Listeners for the first match

        YTVideoNode[] YtVideoNode= WillowUtils.getInstance().getRequiredHighlightList(matchNode,0);

        // The page shown when the adapter is first set gets no onPageSelected call, so page 0's
        // list, visibility and listeners are set up here.
        if (WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this)) == 0){
            ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.highlights, YtVideoNode, matchNode[0].UseYTForHighlights, matchNode[0].hgltBaseURL,matchNode[0].matchId,matchNode[0].seriesId,matchNode[0].teamOneName,matchNode[0].teamTwoName,matchNode[0].shortMatchName,"MainActivity", matchNode[0].FreeHighlight);

            ((GridView) findViewById(R.id.mainGridView)).setAdapter(adapter);
        }
        else {

            ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.highlights, YtVideoNode, matchNode[0].UseYTForHighlights,matchNode[0].hgltBaseURL,matchNode[0].matchId,matchNode[0].seriesId, matchNode[0].teamOneName,matchNode[0].teamTwoName,matchNode[0].shortMatchName,"MainActivity", matchNode[0].FreeHighlight);
            ((ListView) findViewById(R.id.mainListView)).setAdapter(adapter);
        }
        // No reset to visible is needed here because all four buttons were shown near the top of
        // this method.
        if(matchNode[0].isReplayPresent == 0){
            replay.setVisibility(View.INVISIBLE);
        }
        if(matchNode[0].isHighlightPresent == 0){
            highlight.setVisibility(View.INVISIBLE);
        }
        if(matchNode[0].isScoreCardPresent == 0){
            scorecard.setVisibility(View.INVISIBLE);
        }
        if(matchNode[0].isCommentaryPresent == 0){
            commentary.setVisibility(View.INVISIBLE);
        }

        // These page-0 listeners last until onPageSelected runs; returning to page 0 later
        // re-binds through onPageSelected with position 0.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref =  context.getSharedPreferences(
                        WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                // Fresh user id on each click, as in the page-change handler; it shadows the field
                // in this handler too.
                int UserId = sharedPref.getInt(getString(R.string.userid),0);
                if(matchNode[0].replayFromYT ==0 && UserId == 0)
                {
                    ShowLoginRequiredDialog(0);
                }
                else
                {
                    Intent intent = new Intent(context, Replay.class);
                    intent.putExtra("from_activity", "MainActivity");
                    intent.putExtra("replay", Integer.toString(matchNode[0].seriesId).concat("/").concat(Integer.toString(matchNode[0].matchId)).concat("_mobi_replay.json"));
                    intent.putExtra("replayFromYT", matchNode[0].replayFromYT);
                    intent.putExtra("seriesId",matchNode[0].seriesId);
                    intent.putExtra("matchId",matchNode[0].matchId);
                    intent.putExtra("eventId", matchNode[0].EventId);
                    intent.putExtra("t1name",matchNode[0].teamOneName);
                    intent.putExtra("t2name",matchNode[0].teamTwoName);
                    intent.putExtra("shortMatchName",matchNode[0].shortMatchName);
                    startActivity(intent);
                }
                WillowUtils.GALog("LOAD", "REPLAY", Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.FBLog("LOAD", "REPLAY", Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.WillowLog("APP", "LOAD_REPLAY","",matchNode[0].matchId,UserId,Subscription_status,context);

                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName,matchNode[0].teamTwoName,Integer.toString(matchNode[0].matchId),"","replay");

            }
        });

        highlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Highlights.class);
                intent.putExtra("from_activity", "MainActivity");
                intent.putExtra("MatchId", matchNode[0].matchId);
                intent.putExtra("hgltBaseURL",matchNode[0].hgltBaseURL);
                intent.putExtra("UseYTForHighlights", matchNode[0].UseYTForHighlights);
                intent.putExtra("seriesId",matchNode[0].seriesId);
                intent.putExtra("t1name",matchNode[0].teamOneName);
                intent.putExtra("t2name",matchNode[0].teamTwoName);
                intent.putExtra("shortMatchName",matchNode[0].shortMatchName);
                intent.putExtra("FreeHighlight",matchNode[0].FreeHighlight);
                // Copied into an ArrayList for the parcelable list extra, as in the page-change
                // handler.
                intent.putParcelableArrayListExtra("highlights", new ArrayList<>(Arrays.asList(matchNode[0].HighlightNode)));
                startActivity(intent);
                WillowUtils.GALog("LOAD", "HIGHLIGHT" , Integer.toString(matchNode[0].seriesId),null, context);
                WillowUtils.FBLog("LOAD", "HIGHLIGHT", Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.WillowLog("APP", "LOAD_HIGHLIGHT","",matchNode[0].matchId,UserId,Subscription_status,context);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName,matchNode[0].teamTwoName,Integer.toString(matchNode[0].matchId),"","highlight");


            }

        });

        scorecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,WebViewItems.class);
                intent.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("SC_").concat(Integer.toString(matchNode[0].matchId)).concat(".html"));
                intent.putExtra("title", "SCORECARD");
                startActivity(intent);
                WillowUtils.GALog("LOAD", "SCORECARD" , Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.FBLog("LOAD", "SCORECARD", Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.WillowLog("APP", "LOAD_SCORECARD","",matchNode[0].matchId,UserId,Subscription_status,context);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName,matchNode[0].teamTwoName,Integer.toString(matchNode[0].matchId),"","scorecard");


            }
        });
        commentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,WebViewItems.class);
                intent.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("Com_").concat(Integer.toString(matchNode[0].matchId)).concat(".html"));
                intent.putExtra("title","COMMENTARY");
                startActivity(intent);
                WillowUtils.GALog("LOAD", "COMMENTARY" , Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.FBLog("LOAD", "COMMENTARY", Integer.toString(matchNode[0].seriesId), null, context);
                WillowUtils.WillowLog("APP", "LOAD_COMMENTARY","",matchNode[0].matchId,UserId,Subscription_status,context);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName,matchNode[0].teamTwoName,Integer.toString(matchNode[0].matchId),"","commentary");


            }
        });

    }

    @Override
    public void onBackPressed() {
               // Back first closes an open drawer and only leaves the activity when the drawer is
               // already closed.
               if(mainDrawerLayout.isDrawerOpen(Gravity.START))
                   mainDrawerLayout.closeDrawer(Gravity.START);
               else
                   super.onBackPressed();
    }
    /**
     * Builds the UI, loads the landing page from the intent or the network, sets up casting once
     * per process, logs the home visit and checks the TVE timestamp for TVE users. Views must be
     * looked up before the landing page is fetched or parsed, since parsing uses the spinner,
     * progress bars and indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet layout keeps any orientation; other devices are locked to portrait.
        if (WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(MainActivity.this)) == 0)
        {
            setContentView(R.layout.activity_main_tablet);
        }
        else
        {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_main);
        }


        FacebookSdk.sdkInitialize(getApplicationContext());
        // Logs an app activation event with the Facebook SDK initialised just above.
        AppEventsLogger.activateApp(this);

        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spinnerSwipe=(ProgressBar) findViewById(R.id.progressBarSwipe);

        // Same preferences file as the rest of the activity; missing ids read as 0.
        sharedPref =  getSharedPreferences(
                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        UserId = sharedPref.getInt(getString(R.string.userid),0);
        Subscription_status =sharedPref.getInt(getString(R.string.subscription_status),0);

          menu = new int[] {R.string.home, R.string.archives, R.string.fixtures, R.string.settings};

        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[menu.length];

        // Icon and label of each drawer item are both looked up from the same string id.
        for(int c=0;c<menu.length;c++)
            drawerItem[c] = new ObjectDrawerItem(WillowUtils.getInstance().getNavigationDrawerIcons(menu[c]),getString(menu[c]));

        TextView title =(TextView) findViewById(R.id.toolbar_title);
        title.setVisibility(View.GONE);

        mProgressbar = (ProgressBar) findViewById(R.id.progressBarMatchNode);
        hProgressbar = (ProgressBar) findViewById(R.id.progressBarHighlight);
        // Both bars stay visible until landing data is parsed.
        mProgressbar.setVisibility(View.VISIBLE);
        hProgressbar.setVisibility(View.VISIBLE);

        mainDrawerListView = (ListView) findViewById(R.id.left_drawer);
        DrawerItemCustomAdapter adapterdi = new DrawerItemCustomAdapter(this,R.layout.drawer_list_item, drawerItem);
        mainDrawerListView.setAdapter(adapterdi);
        mainDrawerListView.setOnItemClickListener(new DrawerItemClickListener());
        mIndicator=(CirclePageIndicator) findViewById(R.id.indicator);
        mainDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);

        // Ties the toolbar navigation icon to the drawer; the overrides only call through to the
        // base class.
        mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout,R.drawable.align,R.string.drawer_open, R.string.drawer_close){

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

        };
        // Registered so the toggle follows the drawer opening and closing.
        mainDrawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationIcon(R.drawable.align);
        // A response handed over by the launching activity avoids a network request.
        LandingPageStringResponse = getIntent().getStringExtra(getString(R.string.landingpage_response));
        // Null or empty means no response was passed, so the page is fetched.
        if(LandingPageStringResponse == null || "".compareTo(LandingPageStringResponse)==0)
        {
            FetchAndLoadLandingPage();
        }
        else
        {
            JSONObject obresp = null;
            try {
                Log.d(TAG,"i am in ParseLandingPageResponse ");
                obresp = new JSONObject(LandingPageStringResponse);
                // This parse may also start the first configuration download.
                ParseLandingPageResponse(obresp);
                mProgressbar.setVisibility(View.INVISIBLE);
                // Bars are hidden only if the string was valid JSON; a JSONException leaves them
                // showing and no fetch is made.
                hProgressbar.setVisibility(View.INVISIBLE);
            } catch (JSONException e) {
                Log.d(TAG,"error"+e);
            }

        }
//        Initialize cast and reconnect a previous session if possible
        if (mCastManager == null) {
            // Only created while the static field is null, so later activity instances reuse it.
            mCastManager = WillowUtils.getCastManager(this);
            mCastManager.reconnectSessionIfPossible(this, false);
        }


        WillowUtils.GALog("LOAD", "HOME", null,null,this);
        WillowUtils.FBLog("LOAD", "HOME", null, null, this);
        // The home visit is logged with match id 0.
        WillowUtils.WillowLog("APP", "LOAD_HOME","",0,UserId,Subscription_status,this);
        WillowUtils.AppFlyerLog("","","","","","home");
        //TVE users: check the stored TVE timestamp
        int tveUser =sharedPref.getInt(getString(R.string.tveUser),0);
        // The timestamp check runs only when the stored tveUser value is positive.
        if(tveUser >0)
            WillowUtils.checkTVETimestamp(sharedPref);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        if (mCastManager != null) {
            // The cast route button is added only when a cast manager exists.
            mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The drawer toggle consumes the navigation icon tap before any menu item is checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Settings, archive and fixtures each open their own activity and report the item as
        // handled.
        if(id==R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        else if(id == R.id.action_archive) {
            startActivity(new Intent(this, Archive.class));
            return true;
        }
        else if(id == R.id.action_fixtures) {
            startActivity(new Intent(this, Fixtures.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle's indicator with the drawer state after the activity has restored it.
        mDrawerToggle.syncState();
    }

    @Override
    public void onResume()
    {
        // Resumes casting, then refetches the landing page unless the refresh preference asks to
        // skip one refresh, and finally closes the drawer without animation.
        super.onResume();

        if (mCastManager != null) {
            // Re-fetched from WillowUtils with this activity before reconnecting; the whole block
            // is skipped while the field is null.
            mCastManager = WillowUtils.getCastManager(this);
            mCastManager.reconnectSessionIfPossible(this, false);
            mCastManager.incrementUiCounter();
        }


        try {
            SharedPreferences sharedPref = getSharedPreferences(
                    WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
            shouldRefreshOnResume = sharedPref.getBoolean(getString(R.string.refresh_home_key), true);

            if (shouldRefreshOnResume) {
                Log.d(TAG, "in onresume refresh true");

                FetchAndLoadLandingPage();
            } else {

                // A false flag skips this refresh and is set back to true, so the next resume
                // fetches again.
                WillowUtils.getInstance().SetRefreshKey(sharedPref, getString(R.string.refresh_home_key), true);
                Log.d(TAG, "in onresume refresh false");
            }
        }
        catch(Exception E)
        {
            // Any failure while reading the preference falls back to fetching.
            Log.d(TAG, "in onresume catch");

            FetchAndLoadLandingPage();
        }

        // Closes the left drawer at once, with no animation, on every resume.
        mainDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Maps section numbers 1 to 4 to their titles; any other number leaves mTitle unchanged.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 1:
                mTitle = getString(R.string.title_section1);
                break;
            case 2:
                mTitle = getString(R.string.title_section2);
                break;
            case 3:
                mTitle = getString(R.string.title_section3);
                break;
            case 4:
                mTitle = getString(R.string.title_section4);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Framework fragment that reports its section number to the host when attached; it needs a
     * section_number argument and a MainActivity host, or the cast or argument read in onAttach
     * fails.
     */
    public static class PlaceholderFragment extends android.app.Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragment() {}

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false, since the fragment manager adds the view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
