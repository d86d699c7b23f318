/*
 * Shows upcoming fixtures fetched from a remote JSON endpoint, on a screen with a toolbar and a
 * side navigation drawer. onCreate reads the user id, subscription status and country from shared
 * preferences, builds the drawer, then sends an asynchronous GET. Its success handler drops events
 * by event id and country, builds a FixtureNode array and passes it to loadFixtures, which shows
 * it in a grid or a list. onPostCreate syncs the drawer toggle that onCreate builds, so it depends
 * on onCreate having run first. The options menu either closes the screen or opens another
 * activity on top of it.
 */
package com.tv.willow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fixtures extends AppCompatActivity {

    /**
     * Stays null until a status-200 response is parsed; each successful parse replaces it with a
     * new, exactly sized array.
     */
    private FixtureNode [] fixtureNodes = null;
    private SharedPreferences sharedPref = null;
    private ProgressBar progressBarFixtures = null;
    private WebView ad = null;

    private CharSequence mDrawerTitle = null;
    /**
     * Static, so every instance of this screen shares it; it is written by onCreate and by
     * setTitle.
     */
    public static CharSequence mTitle = null;
    /**
     * Static list of string resource ids, one per drawer row in display order; each id also
     * selects that row's icon. The parameter of onCreateOptionsMenu has the same name and hides
     * this field inside that method.
     */
    public static int[] menu;
    public  DrawerLayout mainDrawerLayout = null;
    public ListView mainDrawerListView = null;
    public ActionBarDrawerToggle mDrawerToggle = null;

    /**
     * Read from preferences in onCreate, with 0 when the key is absent, and passed to WillowLog.
     */
    public int Subscription_status = 0;
    public int UserId = 0;

    /**
     * Converts the server's GMT date-time string to a local one; the output format is whatever
     * WillowUtils produces.
     */
    private String getLocalTime(String GMTString) {
        return WillowUtils.getInstance().getDateInLocalFormat(GMTString);
    }

    private void loadFixtures(FixtureNode [] fixtureNodes)
    {
        FixtureAdapterItem fixtureAdapterItem = new FixtureAdapterItem(this, R.layout.fixture_match_node, fixtureNodes);

        // A device whose type matches the Roku type always gets the grid. Any other device gets
        // the grid in landscape and the list in portrait. The layout in use must contain the view
        // that is looked up, because a null from findViewById would fail at setAdapter.
        if (WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(Fixtures.this)) == 0) {
            GridView fixtureGridView;
            fixtureGridView = (GridView) findViewById(R.id.fixtureGridView);
            fixtureGridView.setAdapter(fixtureAdapterItem);
        }
        else
        {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                GridView fixtureGridView;
                fixtureGridView = (GridView) findViewById(R.id.fixtureGridView);
                fixtureGridView.setAdapter(fixtureAdapterItem);

            }
            else {
                ListView fixtureListView;
                fixtureListView = (ListView) findViewById(R.id.fixtureListView);
                fixtureListView.setAdapter(fixtureAdapterItem);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get Preferences
        sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Both preference values default to 0 when the key has never been written.
        UserId = sharedPref.getInt(getString(R.string.userid), 0);
        Subscription_status = sharedPref.getInt(getString(R.string.subscription_status),0);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setTitle(getString(R.string.title_activity_fixtures));
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.title_activity_fixtures);
        // The built-in title is hidden because the toolbar_title TextView set just above shows the
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both fields get the activity title; the drawer callbacks below do not use them.
        mTitle = mDrawerTitle = getTitle();
        menu = new int[] {R.string.home, R.string.archives, R.string.fixtures, R.string.settings};
        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[menu.length];
        // Builds one drawer item per entry in menu. The icon comes from getNavigationDrawerIcons
        // and is keyed by the same string resource id as the label.
        for (int i = 0; i < menu.length; i++) {
            drawerItem[i] = new ObjectDrawerItem(WillowUtils.getInstance().getNavigationDrawerIcons(menu[i]), getString(menu[i]));
        }
        mainDrawerListView = (ListView) findViewById(R.id.left_drawer);
        DrawerItemCustomAdapter drawerItemCustomAdapter = new DrawerItemCustomAdapter(this, R.layout.drawer_list_item, drawerItem);
        mainDrawerListView.setAdapter(drawerItemCustomAdapter);
        mainDrawerListView.setOnItemClickListener(new DrawerItemClickListener());
        mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The overridden callbacks only call super, so the toggle keeps its default open and close
        // behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout, R.drawable.align, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Registering the toggle as the drawer listener lets it update the home indicator as the
        // drawer opens and closes.
        mainDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.align);
        getSupportActionBar().setHomeButtonEnabled(true);

        sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Re-reads the same preferences file. With no stored country the code is empty, so neither
        // country rule below matches and only TV-only events are hidden.
        final String UserCountryCode = sharedPref.getString("UserCountry","");

        // Get the fixtures for up and coming series.
        progressBarFixtures = (ProgressBar)findViewById(R.id.progressBarFixtures);
        // The bar stays visible until the success path or the failure handler hides it.
        progressBarFixtures.setVisibility(View.VISIBLE);
        // The request is asynchronous: onCreate returns to the logging calls at its end right
        // away, and the handlers run later.
        WillowRestClient.get(WillowUtils.getInstance().FixturesUrl , null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The response is parsed only when the status is exactly 200.
                if (200 == statusCode) {
                    try {
                        JSONArray fixturesJSONArray = response.getJSONArray("result");
                        // Uses two passes. The first counts the events to hide so the array can be
                        // sized exactly, and the second fills it. For example, 10 results with 2
                        // TV-only events and 1 US-only event for a "CA" user give an array of 7.
                        // The filters in both loops must stay identical, or the second pass would
                        // overrun the array or leave null slots.
                        int noOfItems = fixturesJSONArray.length();
                        int noOfNonDispayableItems = 0;
                        int EventId = 0;

                        for (int cnt1=0; cnt1<noOfItems; cnt1++)
                        {
                            JSONObject fixtureJSONObject = fixturesJSONArray.getJSONObject(cnt1);
                            // EventId is read in string form and parsed. A non-numeric value
                            // throws NumberFormatException, which the JSONException handler below
                            // does not catch.
                            EventId = Integer.parseInt(fixtureJSONObject.get("EventId").toString());

                            // TV-only events are hidden for every user. US-only events are hidden
                            // only when the country is exactly "CA", and Canada-only events only
                            // when it is exactly "US". Users with any other country code see both.
                            if (EventId == WillowUtils.getInstance().TVOnlyEventId)
                            {
                                noOfNonDispayableItems++;
                                continue;
                            }
                            else if ((EventId == WillowUtils.getInstance().USOnlyEventId) && ("CA".compareTo(UserCountryCode) == 0))
                            {
                                noOfNonDispayableItems++;
                                continue;
                            }
                            else if ((EventId == WillowUtils.getInstance().CanadaOnlyEventId) && ("US".compareTo(UserCountryCode) == 0))
                            {
                                noOfNonDispayableItems++;
                                continue;
                            }
                        }
                        // Set the fixture nodes.
                        // Remove the TV only or Canada only or US Only events
                        fixtureNodes = new FixtureNode[noOfItems - noOfNonDispayableItems];
                        // Write position in fixtureNodes. It advances only for kept events and
                        // ends equal to the array length.
                        int opIndex = 0;
                        for (int cnt=0; cnt<noOfItems; cnt++)
                        {
                            JSONObject fixtureJSONObject = fixturesJSONArray.getJSONObject(cnt);
                            EventId = Integer.parseInt(fixtureJSONObject.get("EventId").toString());

                            if (EventId == WillowUtils.getInstance().TVOnlyEventId)
                            {
                                continue;
                            }
                            else if ((EventId == WillowUtils.getInstance().USOnlyEventId) && ("CA".compareTo(UserCountryCode) == 0))
                            {
                                continue;
                            }
                            else if ((EventId == WillowUtils.getInstance().CanadaOnlyEventId) && ("US".compareTo(UserCountryCode) == 0))
                            {
                                continue;
                            }

                            // Id and SeriesId are read as strings and parsed into ints.
                            int MatchId = Integer.parseInt(fixtureJSONObject.getString("Id"));
                            int SeriesId = Integer.parseInt(fixtureJSONObject.getString("SeriesId"));
                            String sname = fixtureJSONObject.getString("sname");
                            String mname = fixtureJSONObject.getString("mname");
                            String seriesName = fixtureJSONObject.getString("seriesName");
                            String t1Name = fixtureJSONObject.getString("t1Name");
                            String t2Name = fixtureJSONObject.getString("t2Name");
                            String shortT1Name = fixtureJSONObject.getString("shortT1name");
                            String shortT2Name = fixtureJSONObject.getString("shortT2name");
                            String Date = fixtureJSONObject.getString("Date");
                            String Time = fixtureJSONObject.getString("Time");
                            // Only DateTime is converted to local time; Date and Time are passed
                            // through as the server sent them.
                            String DateTime = getLocalTime(fixtureJSONObject.getString("DateTime"));
                            fixtureNodes[opIndex] = new FixtureNode(MatchId, SeriesId, EventId, mname, seriesName,sname,t1Name,t2Name,shortT1Name,shortT2Name,Date, Time, DateTime);
                            opIndex++;
                        }
                        // The adapter is attached from the response callback, after the array is
                        // complete.
                        loadFixtures(fixtureNodes);
                        progressBarFixtures.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        // A missing field leaves the list without an adapter, as a failed request does.
                        progressBarFixtures.setVisibility(View.INVISIBLE);
                        // On a parse error the view gets no adapter, and the error is only logged.
                        Log.d("Fixtures", "fixtures error " + e);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when the request fails or the response HTTP status is an error
                progressBarFixtures.setVisibility(View.INVISIBLE);
            }
        });
        // These analytics calls run as soon as the request is sent, whatever its outcome.
        WillowUtils.GALog("LOAD","FIXTURES",null, null, Fixtures.this);
        WillowUtils.FBLog("LOAD","FIXTURES",null, null, Fixtures.this);
        // Reports the UserId and Subscription_status read from preferences at the top of onCreate.
        WillowUtils.WillowLog("FIXTURES", "LOAD_FIXTURES", "", 0, UserId, Subscription_status, this);
        WillowUtils.AppFlyerLog("", "","","","", "fixtures");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fixtures, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle its own clicks first.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;

        // Reached only when the drawer toggle did not handle the click.
        int id = item.getItemId();

        // The home button finishes this screen instead of starting a new one.
        if (id == android.R.id.home) {
            // app icon in action bar clicked; close this screen
            finish();
            return true;
        }

        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(Fixtures.this, Settings.class);
            startActivity(settingsIntent);
            return true;
        }

        // Starts the activity without finishing this one, so back returns here; the archive item
        // works the same way.
        if (id == R.id.action_home) {
            Intent homeIntent = new Intent(Fixtures.this, MainActivity.class);
            startActivity(homeIntent);
            return true;
        }

        if (id == R.id.action_archive) {
            Intent archiveIntent = new Intent(Fixtures.this, Archive.class);
            startActivity(archiveIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Syncs the indicator after state restore. It needs the mDrawerToggle built in onCreate.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Adds nothing to the default stop behaviour.
     */
    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Stores the title in the shared static mTitle, then sets it on the action bar returned by
     * getActionBar().
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }
}
