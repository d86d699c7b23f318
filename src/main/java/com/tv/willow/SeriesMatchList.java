/*
 * Shows one series' matches as swipeable pages. onCreate fetches seriesHome_<seriesId>.json and
 * turns each entry of its result array into a MatchNode, leaving TV-only events out. It then hands
 * the kept array to loadLandingPageData, which binds the pager, its dot indicator, a highlight
 * grid or list and four buttons (replay, highlights, scorecard, commentary) to the first match,
 * and rebinds all of them to the selected match on each page change. The matchNode field is shared
 * state, because MyPagerAdapter reads it rather than a copy. A static cast manager is shared by
 * every instance; its UI counter goes up in onResume and down in onPause.
 */
package com.tv.willow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened with two string extras: seriesId, which is parsed as an int, and seriesName, which
 * becomes the toolbar title. The layout, and with it whether highlights sit in a grid or a list,
 * depends on whether the device type equals RokuDeviceType.
 */
public class SeriesMatchList extends AppCompatActivity{

    static final String TAG = "SeriesMatchList";
    public static CharSequence mTitle;
    /**
     * This screen's matches, read by its MyPagerAdapter for page count and page content.
     */
    public MatchNode[] matchNode;
    public static int[] menu;

    public DrawerLayout  mainDrawerLayout   = null ;
    public ListView      mainDrawerListView = null ;
    /**
     * Static, so every instance of this screen shares one manager. onCreate fetches it only while
     * it is still null, and onResume replaces it with whatever WillowUtils.getCastManager returns.
     */
    public static VideoCastManager mCastManager;
    public ActionBarDrawerToggle mDrawerToggle = null ;
    private CirclePageIndicator mIndicator = null;
    private SharedPreferences sharedPref = null;
    private String LandingPageStringResponse = null;
    private ProgressBar  spinnerSwipe = null;
    private IVideoCastConsumer mCastConsumer = null;
    public MiniController mMini = null;
    private MenuItem mediaRouteMenuItem = null ;
    /**
     * Evaluated once per instance at construction; it is true on API level 11 and above.
     */
    boolean mIsHoneyCombOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private ProgressBar progressBarSeriesMatchList = null;
    /**
     * This field and UserId are read from shared preferences in onCreate, defaulting to 0, and are
     * passed to WillowUtils.WillowLog by the button handlers. They are not refreshed while the
     * screen stays open.
     */
    public int Subscription_status = 0 ;
    public int UserId = 0;

    /**
     * Starts LoginActivity rather than showing a dialog, adding the extra from=SeriesMatchList to
     * the intent. The replay handlers call it when neither a YouTube replay nor a stored user id
     * is available.
     */
    private void ShowLoginRequiredDialog(int replayFromYT)
    {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("from", "SeriesMatchList");
        startActivity(i);

    }

    /**
     * Expects at least one match, because index 0 backs the first page, its list and its buttons.
     * The pager adapter reads this screen's matchNode field rather than this parameter, so the field
     * must already be assigned when this runs.
     */
    private void loadLandingPageData(MatchNode[] matchNode) {
        // Reads matchNode[0], so an empty array throws ArrayIndexOutOfBoundsException here;
        // onCreate calls this method only when kept > 0.
        Log.d(SeriesMatchList.TAG,"authToken matchNode "+matchNode[0]);

        ViewPager vp = (ViewPager) findViewById(R.id.viewPager);
        // A new adapter is made on each call. Its page count is the length of the field at the
        // moment the pager asks for it.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // The dot radius is 3 dp converted to pixels, e.g. 3 * 2.0 = 6 px on a screen of density
        // 2.0.
        final float density = getResources().getDisplayMetrics().density;
        mIndicator.setPageColor(Color.WHITE);
        mIndicator.setFillColor(Color.GRAY);
        mIndicator.setStrokeColor(Color.BLACK);
        mIndicator.setStrokeWidth(1);
        mIndicator.setRadius(3 * density);
        // Once setViewPager has been called, the indicator receives the pager's page changes and
        // passes them on, which is why the listener below is registered on mIndicator and not on
        // vp.
        mIndicator.setViewPager(vp);


        // All four buttons start out visible; further down, the presence flags of match 0 hide the
        // ones that do not apply.
        final TextView replay = (TextView) findViewById(R.id.replay);
        replay.setVisibility(View.VISIBLE);

        final TextView highlight = (TextView) findViewById(R.id.highlight);
        highlight.setVisibility(View.VISIBLE);

        final TextView scorecard = (TextView) findViewById(R.id.scorecard);
        scorecard.setVisibility(View.VISIBLE);

        final TextView commentary = (TextView) findViewById(R.id.commentary);
        commentary.setVisibility(View.VISIBLE);

        final Context context = this;
        // Only onPageSelected does any work. On each page change it rebuilds the highlight adapter
        // and all four click handlers for the new position, so the buttons always act on the match
        // being shown.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The highlight list is built from the whole array together with the selected
                // position.
                YTVideoNode[] highlightList = WillowUtils.getInstance().getRequiredHighlightList(matchNode,position);

                // compareTo returning 0 means the device type equals RokuDeviceType, so onCreate
                // loaded the tablet layout and mainGridView is the view to fill. Otherwise
                // mainListView is filled. Both branches build an identical adapter.
                if(WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(SeriesMatchList.this)) == 0) {

                    ArrayAdapterItem adapter = new ArrayAdapterItem(context, R.layout.highlights, highlightList ,matchNode[position].UseYTForHighlights, matchNode[position].hgltBaseURL, matchNode[position].matchId,matchNode[position].seriesId, matchNode[position].teamOneName, matchNode[position].teamTwoName, matchNode[position].shortMatchName, "SeriesMatchList", matchNode[position].FreeHighlight);
                    GridView updateListView = (GridView) findViewById(R.id.mainGridView);
                    updateListView.setAdapter(adapter);
                }
                else
                {
                    ArrayAdapterItem adapter = new ArrayAdapterItem(context, R.layout.highlights, highlightList ,matchNode[position].UseYTForHighlights, matchNode[position].hgltBaseURL, matchNode[position].matchId,matchNode[position].seriesId, matchNode[position].teamOneName, matchNode[position].teamTwoName, matchNode[position].shortMatchName, "SeriesMatchList", matchNode[position].FreeHighlight);
                    ListView updateListView = (ListView) findViewById(R.id.mainListView);
                    updateListView.setAdapter(adapter);

                }


                // The buttons are looked up again and forced visible, because the previous page
                // may have left any of them INVISIBLE.
                final TextView replay = (TextView) findViewById(R.id.replay);
                replay.setVisibility(View.VISIBLE);

                final TextView highlight = (TextView) findViewById(R.id.highlight);
                highlight.setVisibility(View.VISIBLE);

                final TextView scorecard = (TextView) findViewById(R.id.scorecard);
                scorecard.setVisibility(View.VISIBLE);

                final TextView commentary = (TextView) findViewById(R.id.commentary);
                commentary.setVisibility(View.VISIBLE);


                // Each page selection replaces the earlier listener. The captured position decides
                // which match this handler opens.
                replay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh lookup from shared preferences, so a login made after onCreate
                        // is counted. This local variable shadows the UserId field.
                        int UserId = 0;
                        SharedPreferences sharedPref = context.getSharedPreferences(
                                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                        UserId = sharedPref.getInt(getString(R.string.userid), 0);

                        // Login is required only when the replay is not from YouTube (replayFromYT
                        // == 0) and no user id is stored (0). Example: replayFromYT 1 with UserId
                        // 0 still opens Replay.
                        if (matchNode[position].replayFromYT == 0 && UserId == 0){
                            ShowLoginRequiredDialog(0);

                        }
                        else {
                            Intent replay = new Intent(context, Replay.class);
                            replay.putExtra("from_activity", "SeriesMatchList");
                            // Path of the replay JSON: seriesId/matchId_mobi_replay.json. For
                            // example, seriesId 12 and matchId 345 give 12/345_mobi_replay.json.
                            replay.putExtra("replay", Integer.toString(matchNode[position].seriesId).concat("/").concat(Integer.toString(matchNode[position].matchId)).concat("_mobi_replay.json"));
                            replay.putExtra("replayFromYT", matchNode[position].replayFromYT);
                            replay.putExtra("seriesId", matchNode[position].seriesId);
                            replay.putExtra("matchId", matchNode[position].matchId);
                            replay.putExtra("eventId", matchNode[position].EventId);
                            replay.putExtra("t1name", matchNode[position].teamOneName);
                            replay.putExtra("t2name", matchNode[position].teamTwoName);
                            replay.putExtra("shortMatchName", matchNode[position].shortMatchName);
                            startActivity(replay);
                        }

                        // The four analytics calls run on both branches, including when the login
                        // screen was opened instead of Replay.
                        WillowUtils.GALog("LOAD", "REPLAY", Integer.toString(matchNode[position].seriesId), null, SeriesMatchList.this);
                        WillowUtils.FBLog("LOAD", "REPLAY", Integer.toString(matchNode[position].seriesId), null, SeriesMatchList.this);
                        // Logs the local UserId just read, while the other three handlers log the
                        // field that was read in onCreate.
                        WillowUtils.WillowLog("APP", "LOAD_REPLAY", "", matchNode[position].matchId, UserId, Subscription_status, SeriesMatchList.this);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId),"","replay");

                    }
                });

                highlight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent highlight = new Intent(context, Highlights.class);
                        highlight.putExtra("from_activity", "SeriesMatchList");
                        highlight.putExtra("MatchId", matchNode[position].matchId);
                        highlight.putExtra("hgltBaseURL", matchNode[position].hgltBaseURL);
                        highlight.putExtra("UseYTForHighlights", matchNode[position].UseYTForHighlights);
                        highlight.putExtra("FreeHighlight", matchNode[position].FreeHighlight);
                        highlight.putExtra("seriesId", matchNode[position].seriesId);
                        highlight.putExtra("t1name", matchNode[position].teamOneName);
                        highlight.putExtra("t2name", matchNode[position].teamTwoName);
                        highlight.putExtra("shortMatchName", matchNode[position].shortMatchName);
                        // Copies the match's HighlightNode array into an ArrayList so that it can
                        // travel as a parcelable list extra. This requires the array's element
                        // type to implement Parcelable.
                        highlight.putParcelableArrayListExtra("highlights", new ArrayList<Parcelable>(Arrays.asList(matchNode[position].HighlightNode)));
                        startActivity(highlight);
                        WillowUtils.GALog("LOAD","HIGHLIGHT", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.FBLog("LOAD","HIGHLIGHT", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.WillowLog("APP", "LOAD_HIGHLIGHT","",matchNode[position].matchId,UserId ,Subscription_status, SeriesMatchList.this);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId),"","highlight");

                    }
                });

                scorecard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent scorecard = new Intent(context, WebViewItems.class);
                        // Scorecard page URL: scoreBaseUrl, then SC_, the matchId and .html. For
                        // example, matchId 345 gives scoreBaseUrl followed by SC_345.html.
                        scorecard.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("SC_").concat(Integer.toString(matchNode[position].matchId)).concat(".html"));
                        scorecard.putExtra("title", "SCORECARD");
                        startActivity(scorecard);
                        WillowUtils.GALog("LOAD","SCORECARD", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.FBLog("LOAD","SCORECARD", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.WillowLog("APP", "LOAD_SCORECARD","",matchNode[position].matchId,UserId ,Subscription_status, SeriesMatchList.this);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId),"","scorecard");

                    }
                });

                commentary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent commentary = new Intent(context, WebViewItems.class);
                        // Built the same way as the scorecard URL but with the prefix Com_, e.g.
                        // Com_345.html for matchId 345.
                        commentary.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("Com_").concat(Integer.toString(matchNode[position].matchId)).concat(".html"));
                        commentary.putExtra("title", "COMMENTARY");
                        startActivity(commentary);
                        WillowUtils.GALog("LOAD","COMMENTARY", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.FBLog("LOAD","COMMENTARY", Integer.toString(matchNode[position].seriesId),null,SeriesMatchList.this);
                        WillowUtils.WillowLog("APP", "LOAD_COMMENTARY","",matchNode[position].matchId, UserId, Subscription_status, SeriesMatchList.this);
                        WillowUtils.AppFlyerLog(Integer.toString(matchNode[position].seriesId), matchNode[position].teamOneName, matchNode[position].teamTwoName, Integer.toString(matchNode[position].matchId),"","commentary");

                    }
                });

                // INVISIBLE, not GONE, so a hidden button keeps its place in the layout and the
                // other buttons do not shift between pages.
                if(matchNode[position].isReplayPresent  == 0)
                    replay.setVisibility(View.INVISIBLE);

                if(matchNode[position].isHighlightPresent  == 0)
                    highlight.setVisibility(View.INVISIBLE);

                if(matchNode[position].isScoreCardPresent  == 0)
                    scorecard.setVisibility(View.INVISIBLE);

                if(matchNode[position].isCommentaryPresent  == 0)
                    commentary.setVisibility(View.INVISIBLE);
            }
        });

        // Binds the highlight view to match 0, the page the pager shows first. The page-change
        // listener only fires on a change, so without this the first page would have no
        // highlights.
        YTVideoNode[] highlightList = WillowUtils.getInstance().getRequiredHighlightList(matchNode,0);

        if(WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(SeriesMatchList.this)) == 0) {

            ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.highlights, highlightList, matchNode[0].UseYTForHighlights, matchNode[0].hgltBaseURL, matchNode[0].matchId, matchNode[0].seriesId, matchNode[0].teamOneName, matchNode[0].teamTwoName, matchNode[0].shortMatchName, "SeriesMatchList", matchNode[0].FreeHighlight);
            GridView updateListView = (GridView) findViewById(R.id.mainGridView);
            updateListView.setAdapter(adapter);

        }
        else
        {
            ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.highlights, highlightList, matchNode[0].UseYTForHighlights, matchNode[0].hgltBaseURL, matchNode[0].matchId, matchNode[0].seriesId, matchNode[0].teamOneName, matchNode[0].teamTwoName, matchNode[0].shortMatchName, "SeriesMatchList", matchNode[0].FreeHighlight);
            ListView updateListView = (ListView) findViewById(R.id.mainListView);
            updateListView.setAdapter(adapter);

        }




        // The first page's flags hide buttons with INVISIBLE, for the same layout reason as in
        // onPageSelected.
        if(matchNode[0].isReplayPresent  == 0)
            replay.setVisibility(View.INVISIBLE);

        if(matchNode[0].isHighlightPresent  == 0)
            highlight.setVisibility(View.INVISIBLE);

        if(matchNode[0].isScoreCardPresent  == 0)
            scorecard.setVisibility(View.INVISIBLE);

        if(matchNode[0].isCommentaryPresent  == 0)
            commentary.setVisibility(View.INVISIBLE);

        // These handlers are bound to index 0. From the first page change on, onPageSelected
        // replaces them, using position 0 again when the user swipes back to the first page.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = 0;
                SharedPreferences sharedPref = context.getSharedPreferences(
                        WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                UserId = sharedPref.getInt(getString(R.string.userid), 0);
                // Follows the same login rule as the per-page replay handler: a non-YouTube replay
                // with no stored user id goes to LoginActivity.
                if ( matchNode[0].replayFromYT == 0 && UserId == 0)
                {
                    ShowLoginRequiredDialog(0);
                }
                else{
                    Intent replay = new Intent(context, Replay.class);
                    replay.putExtra("from_activity", "SeriesMatchList");
                    replay.putExtra("replay", Integer.toString(matchNode[0].seriesId).concat("/").concat(Integer.toString(matchNode[0].matchId)).concat("_mobi_replay.json"));
                    replay.putExtra("replayFromYT", matchNode[0].replayFromYT);
                    replay.putExtra("seriesId", matchNode[0].seriesId);
                    replay.putExtra("matchId", matchNode[0].matchId);
                    replay.putExtra("eventId", matchNode[0].EventId);
                    replay.putExtra("t1name", matchNode[0].teamOneName);
                    replay.putExtra("t2name", matchNode[0].teamTwoName);
                    replay.putExtra("shortMatchName", matchNode[0].shortMatchName);
                    startActivity(replay);
                }

                WillowUtils.GALog("LOAD","REPLAY",Integer.toString(matchNode[0].seriesId),null, SeriesMatchList.this);
                WillowUtils.FBLog("LOAD","REPLAY", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.WillowLog("APP", "LOAD_REPLAY","",matchNode[0].matchId, UserId, Subscription_status, SeriesMatchList.this);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName, matchNode[0].teamTwoName, Integer.toString(matchNode[0].matchId),"","replay");

            }
        });

        highlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent highlight = new Intent(context, Highlights.class);
                highlight.putExtra("from_activity", "SeriesMatchList");
                highlight.putExtra("MatchId", matchNode[0].matchId);
                highlight.putExtra("hgltBaseURL", matchNode[0].hgltBaseURL);
                highlight.putExtra("UseYTForHighlights", matchNode[0].UseYTForHighlights);
                highlight.putExtra("FreeHighlight", matchNode[0].FreeHighlight);
                highlight.putExtra("seriesId", matchNode[0].seriesId);
                highlight.putExtra("t1name", matchNode[0].teamOneName);
                highlight.putExtra("t2name", matchNode[0].teamTwoName);
                highlight.putExtra("shortMatchName", matchNode[0].shortMatchName);
                highlight.putParcelableArrayListExtra("highlights", new ArrayList<Parcelable>(Arrays.asList(matchNode[0].HighlightNode)));
                startActivity(highlight);
                WillowUtils.GALog("LOAD","HIGHLIGHT", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.FBLog("LOAD","HIGHLIGHT", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.WillowLog("APP", "LOAD_HIGHLIGHT","",matchNode[0].matchId,UserId ,Subscription_status, SeriesMatchList.this);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName, matchNode[0].teamTwoName, Integer.toString(matchNode[0].matchId),"","highlight");

            }
        });

        scorecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent scorecard = new Intent(context, WebViewItems.class);
                scorecard.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("SC_").concat(Integer.toString(matchNode[0].matchId)).concat(".html"));
                scorecard.putExtra("title", "SCORECARD");
                startActivity(scorecard);
                WillowUtils.GALog("LOAD","SCORECARD", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.FBLog("LOAD","SCORECARD", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.WillowLog("APP", "LOAD_SCORECARD","",matchNode[0].matchId, UserId, Subscription_status, SeriesMatchList.this);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName, matchNode[0].teamTwoName, Integer.toString(matchNode[0].matchId),"","scorecard");

            }
        });

        commentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent commentary = new Intent(context, WebViewItems.class);
                commentary.putExtra("webViewURL", WillowUtils.getInstance().scoreBaseUrl.concat("Com_").concat(Integer.toString(matchNode[0].matchId)).concat(".html"));
                commentary.putExtra("title", "COMMENTARY");
                startActivity(commentary);
                WillowUtils.GALog("LOAD","COMMENTARY", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.FBLog("LOAD","COMMENTARY", Integer.toString(matchNode[0].seriesId),null,SeriesMatchList.this);
                WillowUtils.WillowLog("APP", "LOAD_COMMENTARY","",matchNode[0].matchId,UserId ,Subscription_status, SeriesMatchList.this);
                WillowUtils.AppFlyerLog(Integer.toString(matchNode[0].seriesId), matchNode[0].teamOneName, matchNode[0].teamTwoName, Integer.toString(matchNode[0].matchId),"","commentary");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the device type equals RokuDeviceType, the screen gets activity_main_tablet with
        // free orientation; every other device type is locked to portrait with activity_main.
        // loadLandingPageData relies on this choice when it picks mainGridView or mainListView.
        if(WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(SeriesMatchList.this)) == 0) {
            setContentView(R.layout.activity_main_tablet);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_main);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both spinners stay visible until the request below completes, and each handled outcome
        // hides them.
        final ProgressBar mProgressbar = (ProgressBar) findViewById(R.id.progressBarMatchNode);
        final ProgressBar hProgressbar = (ProgressBar) findViewById(R.id.progressBarHighlight);
        mProgressbar.setVisibility(View.VISIBLE);
        hProgressbar.setVisibility(View.VISIBLE);

        this.spinnerSwipe = (ProgressBar) this.findViewById(R.id.progressBarSwipe);
        sharedPref = getSharedPreferences(
                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Both values default to 0 when nothing is stored under their keys.
        UserId = sharedPref.getInt(getString(R.string.userid), 0);
        Subscription_status = sharedPref.getInt(getString(R.string.subscription_status), 0);
        // seriesId arrives as a string extra and is parsed here. A missing or non-numeric value
        // makes parseInt throw NumberFormatException, so onCreate fails.
        final int seriesId = Integer.parseInt(getIntent().getStringExtra("seriesId"));
        String seriesName = getIntent().getStringExtra("seriesName");
        ImageView toolbarIcon = (ImageView) findViewById(R.id.toolbaricon);
        toolbarIcon.setVisibility(View.GONE);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(seriesName);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The request is asynchronous. onCreate carries on with the cast setup and logging below,
        // and matchNode is filled only later, when a callback runs.
        WillowRestClient.getSeriesData("seriesHome_".concat(Integer.toString(seriesId)).concat(".json"), null, new JsonHttpResponseHandler() {

            // Only the JSONObject overload of onFailure is overridden. It hides the spinners and
            // leaves the screen without pages.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {

                mProgressbar.setVisibility(View.INVISIBLE);
                hProgressbar.setVisibility(View.INVISIBLE);
                return;
            }



            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

                // Only status 200 is processed. Any other success code leaves the spinners as they
                // are.
                if (200 == statusCode) {


                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        int length = jsonArray.length();
                        // Sized for every entry and trimmed to the kept count once the loop ends.
                        matchNode = new MatchNode[length];
                        // kept is both the next write index and the number of matches that passed
                        // the filter.
                        int i, kept = 0;
                        for (i = 0; i < matchNode.length; i++)
                        {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // TV-only events are left out of the list
                            if(Integer.parseInt(jsonObj.get("EventId").toString()) != WillowUtils.getInstance().TVOnlyEventId)
                                matchNode[kept++] = WillowUtils.getInstance().getMatchNode(jsonObj);

                        }
                        // Trims the unused tail so the array has no null slots. For example, 5
                        // entries with 2 TV-only ones give length 3, so getCount matches the real
                        // number of pages. The field is reassigned before loadLandingPageData
                        // runs, because the pager adapter reads the field.
                        matchNode = Arrays.copyOf(matchNode, kept);

                        // When no match is kept, nothing is bound and the pager stays without an
                        // adapter.
                        if (kept > 0) loadLandingPageData(matchNode);
                        mProgressbar.setVisibility(View.INVISIBLE);
                        hProgressbar.setVisibility(View.INVISIBLE);
                        return;

                    } catch (JSONException e) {
                        // A missing field leaves the screen without pages, as a failed request does.
                        mProgressbar.setVisibility(View.INVISIBLE);
                        hProgressbar.setVisibility(View.INVISIBLE);
                        Log.d(TAG, "series error " + e);

                    }

                }
            }

        });

        // The manager is created and reconnected only while the static field is still null. Later
        // instances reuse it, and onResume refreshes it.
        if (null == mCastManager) {
            mCastManager = WillowUtils.getCastManager(this);
            mCastManager.reconnectSessionIfPossible(this, false);
        }

        // Screen-load events for the series. The app-level log passes 0 as the match id because no
        // match has been chosen yet.
        WillowUtils.GALog("LOAD","SERIES_HOME",Integer.toString(seriesId),null,SeriesMatchList.this);
        WillowUtils.FBLog("LOAD","SERIES_HOME",Integer.toString(seriesId),null,SeriesMatchList.this);
        WillowUtils.WillowLog("SERIES_HOME","LOAD_SERIES_HOME","",0,UserId,Subscription_status,SeriesMatchList.this);
        WillowUtils.AppFlyerLog("", "", "", "","","series_home");


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.series_match_list, menu);

        // The media route button is added only when a cast manager exists.
        if(null != mCastManager)
            mCastManager.addMediaRouterButton(menu,R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The up arrow finishes this screen, returning to the one below it in the back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent settings  = new Intent(this, Settings.class);
            startActivity(settings);
            return true;
        }

        // Starts MainActivity on top of this screen without finishing this one.
        if (id == R.id.action_home) {
            Intent home  = new Intent(this, MainActivity.class);
            startActivity(home);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mCastManager) {
            // Balances the incrementUiCounter call in onResume.
            mCastManager.decrementUiCounter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed only when a manager already exists. onCreate sets it before the first
        // onResume, so the first resume also increments the counter that onPause later decrements.
        if (mCastManager != null) {
            //get a new instance of VideoCastManager
            mCastManager = WillowUtils.getCastManager(this);

            //Reconnect the session if one is available
            mCastManager.reconnectSessionIfPossible(this,false);

            //increment the UI Counter
            mCastManager.incrementUiCounter();

        }
    }

    /**
     * One page per slot of this screen's matchNode, read on each call.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the field at call time. The adapter is set on the pager only after onCreate
            // has assigned the trimmed matchNode.
            return matchNode.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only for positions that have no fragment yet. Each
            // page's fragment is therefore built once from its MatchNode and then kept by the
            // FragmentManager.
            return LandingPageFragment.newInstance(matchNode[position]);
        }

    }

}
