/*
 * Shows a match's highlight videos. It uses the list passed in the launching intent, or, when that
 * list is empty, downloads a JSON file for the series and match. onCreate copies the intent extras
 * into fields, then calls loadHighlights either directly or after parsing each downloaded entry
 * into a YTVideoNode. loadHighlights passes those fields to ArrayAdapterItem and picks a grid or a
 * list the same way the fixtures screen does. A static VideoCastManager is shared across
 * instances: onCreate creates it once, onResume increments its UI counter, onPause decrements it,
 * and the options menu adds its route button. Leaving through back or home writes false under the
 * refresh-home preference key.
 */
package com.tv.willow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Highlights extends AppCompatActivity {

    /**
     * Set from the intent extra, and true when the extra is absent.
     */
    private boolean UseYTForHighlights;
    private String hgltBaseURL;
    /**
     * Set only by the download path; when the intent carries videos it stays null.
     */
    YTVideoNode [] ytVideoNode = null;
    private ProgressBar progressBarHighlight = null;
    private WebView ad = null;
    private int MatchId = 0;
    private int SeriesId = 0;
    private String TAG = "Highlights";
    private String t1name = "";
    private String t2name = "";
    private String shortMatchName = "";
    private String FromActivity = "";
    private Boolean FreeHighlight = false;
    /**
     * Static, so one manager is shared by every instance of this screen and outlives each one.
     */
    public static VideoCastManager mCastManager = null;

    public void loadHighlights(YTVideoNode [] ytVideoMoments)
    {
        // Every field passed here must already hold the intent data. onCreate reads all of them
        // before either call path reaches this method.
        ArrayAdapterItem arrayAdapter = new ArrayAdapterItem(this, R.layout.highlights, ytVideoMoments, UseYTForHighlights, hgltBaseURL, MatchId, SeriesId,t1name, t2name, shortMatchName, FromActivity, FreeHighlight);
        // A device matching the Roku type always gets the grid. Other devices get the grid in
        // landscape and the list in portrait.
        if (WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(Highlights.this)) == 0) {
            GridView highlightGridView;
            highlightGridView = (GridView) findViewById(R.id.highlighGridView);
            highlightGridView.setAdapter(arrayAdapter);
        }
        else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                GridView highlightGridView;
                highlightGridView = (GridView) findViewById(R.id.highlighGridView);
                highlightGridView.setAdapter(arrayAdapter);
            } else {
                ListView highlightListView;
                highlightListView = (ListView) findViewById(R.id.highlightListView);
                highlightListView.setAdapter(arrayAdapter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, and the preference write still runs afterwards while the activity
        // finishes.
        super.onBackPressed();
        SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Records false under refresh_home_key. The home menu button does the same.
        WillowUtils.getInstance().SetRefreshKey(sharedPref, getString(R.string.refresh_home_key), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlights);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set the Toolbar Icon;
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ((TextView)findViewById(R.id.toolbar_title)).setText("HIGHLIGHTS");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Cast Initializations
        if (null == mCastManager) {
            // Created, and its session reconnect attempted, only when no manager exists yet.
            mCastManager = WillowUtils.getCastManager(this);
            // Ensure connectivity
            mCastManager.reconnectSessionIfPossible(this, false);
        }
        // Set the progress bar
        progressBarHighlight = (ProgressBar)findViewById(R.id.progressBarHighlight);

        // Get Data from the intent
        FromActivity = getIntent().getStringExtra("from_activity");
        // String extras come back null when absent and replace the empty-string defaults. The int
        // extras default to 0 and the boolean ones to true and false.
        UseYTForHighlights = getIntent().getBooleanExtra("UseYTForHighlights", true);
        hgltBaseURL = getIntent().getStringExtra("hgltBaseURL");
        MatchId = getIntent().getIntExtra("MatchId", 0);
        SeriesId = getIntent().getIntExtra("seriesId", 0);
        t1name = getIntent().getStringExtra("t1name");
        t2name = getIntent().getStringExtra("t2name");
        shortMatchName = getIntent().getStringExtra("shortMatchName");
        FreeHighlight = getIntent().getBooleanExtra("FreeHighlight", false);

        // The intent must carry the "highlights" list, even an empty one. A missing extra yields
        // null, and size() would then throw.
        ArrayList<YTVideoNode> YTVideos1 = getIntent().getParcelableArrayListExtra("highlights");
        YTVideoNode [] ytVideoNodes = new YTVideoNode[YTVideos1.size()];
        YTVideos1.toArray(ytVideoNodes);

        // An empty list triggers a download. For example, SeriesId 12 and MatchId 345 request the
        // path "12/345_mobi_highlight.json" through getHighlights.
        if (ytVideoNodes.length == 0) {
            // Display Loading Progress
            progressBarHighlight.setVisibility(View.VISIBLE);
            // We need to download the Highlights
            WillowRestClient.getHighlights(Integer.toString(SeriesId).concat("/").concat(Integer.toString(MatchId)).concat("_mobi_highlight.json"), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // The result is parsed only when the status is exactly 200.
                    if (200 == statusCode) {
                        try {
                            JSONArray highLights = response.getJSONArray("result");
                            Log.d(TAG, "result == >" + highLights);
                            //Parse the result
                            int noOfItems = highLights.length();
                            // One node per result entry with no filtering, so the array length
                            // equals the result count.
                            ytVideoNode = new YTVideoNode[noOfItems];

                            for (int cnt = 0; cnt < noOfItems; cnt++) {
                                JSONObject highlight = highLights.getJSONObject(cnt);
                                int Duration = highlight.getInt("Duration");
                                String Name = highlight.getString("VideoName");
                                String YTId = highlight.getString("YTId");
                                String YTThumbId = highlight.getString("YTThumbId");
                                int Priority = highlight.getInt("Priority");
                                int YTRecordId = highlight.getInt("YTRecordId");
                                // dfpContentId is optional. When it is missing the node gets an
                                // empty string and the rest of the entry is kept.
                                String dfpContentId = "";
                                try {
                                    dfpContentId = highlight.getString("dfpContentId");
                                } catch (Exception ex) {
                                    Log.d(TAG, "dfpContentId error");
                                }

                                // Every node gets the MatchId from the intent, not a value from
                                // the JSON entry.
                                ytVideoNode[cnt] = new YTVideoNode(Duration, Name, YTId, YTThumbId, Priority, MatchId, YTRecordId, dfpContentId);
                            }
                            loadHighlights(ytVideoNode);
                            progressBarHighlight.setVisibility(View.INVISIBLE);
                        } catch (JSONException e) {
                            // Any other missing or mistyped field drops the whole list, leaving
                            // the view without an adapter.
                            progressBarHighlight.setVisibility(View.INVISIBLE);
                            Log.d(TAG, "highlights error " + e);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // called when the request fails or the response HTTP status is an error
                    progressBarHighlight.setVisibility(View.INVISIBLE);
                }
            });
        }
        else
            loadHighlights(ytVideoNodes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.highlights, menu);
        // The cast route button is added only when a manager exists; onCreate normally creates one
        // before the menu is built.
        if (null != mCastManager) {
            mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Writes the same refresh key as onBackPressed before finishing.
        if (id == android.R.id.home) {
            // app icon in action bar clicked; close this screen
            SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
            WillowUtils.getInstance().SetRefreshKey(sharedPref, getString(R.string.refresh_home_key), false);
            finish();
            return true;
        }
        // Compares item.getItemId() again; it is the same value as id.
        if (item.getItemId() == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, Settings.class);
            startActivity(settingsIntent);
            return true;
        }
        // Archive and home start a new activity on top of this one without finishing it.
        if (id == R.id.action_archive) {
            Intent archiveIntent = new Intent(this, Archive.class);
            startActivity(archiveIntent);
            return true;
        }
        if (id == R.id.action_home) {
            Intent homeIntent = new Intent(this, MainActivity.class);
            startActivity(homeIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the increment in onResume so the manager's UI counter stays balanced.
        if (mCastManager != null) {
            mCastManager.decrementUiCounter();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Cast Integration
        if (mCastManager != null) {
            mCastManager = WillowUtils.getCastManager(this);
            // Ensure connectivity
            mCastManager.reconnectSessionIfPossible(this, false);
            // Increment the counter of the UI.
            mCastManager.incrementUiCounter();
        }
    }
}
