/*
 * Shows one match card built from a MatchNode in the fragment arguments and starts live playback
 * when a live card is tapped. onCreateView fills in the team names, logos, innings scores and
 * result according to flags in the shared preferences file, then wires the tap handlers. A tap by
 * a logged-in user goes to CheckAndLoadLiveMatch. That method either hands off to
 * TVEPlaybackService, calls loadAlternateFeed, or requests stream URLs and then plays one directly
 * (through a cast session or LivePlayer) or lets the user pick one through ShowVideoSources and
 * CallVideoActivity. playLiveTVE makes the same URL request keyed by a media token instead of a
 * user id. All these paths share progressDialog and mediaInfo, most of them read objectItem, and
 * so onCreateView must run before any of them.
 */
package com.tv.willow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlaybackMessageHandler so that TVEPlaybackService.playMatch can be given this
 * fragment and report back through handle; the ViewPager listener methods are present but do no
 * work.
 */
public class LandingPageFragment extends Fragment implements ViewPager.OnPageChangeListener, TVEPlaybackService.PlaybackMessageHandler {
	/**
	 * Cast media description from the most recent cast start; each cast branch overwrites it just
	 * before passing it to startCastControllerActivity.
	 */
	private MediaInfo mediaInfo = null;
	String TAG = "LandingPageFragment";
    /**
     * Created in onCreateView and shown before a live lookup starts; the response handlers,
     * ShowVideoSources, loadAlternateFeed and handle all dismiss it, so it must exist before any
     * of them run.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Match shown by this fragment, read back from the "key" argument in onCreateView; the click
     * handlers and the playback paths read its ids and team names.
     */
    MatchNode objectItem = null;
    /**
     * Set in onCreateView from the use_jw_player preference; false when the key is absent.
     */
    private boolean useJWPlayer;

    /**
     * Parcels the MatchNode into the arguments under "key", the same key onCreateView reads, so
     * the match is kept when the framework recreates the fragment. A fragment built with the plain
     * constructor has no arguments, and onCreateView would then get null from getArguments().
     */
    public static LandingPageFragment newInstance(MatchNode object) {
        LandingPageFragment f = new LandingPageFragment();	
        Bundle b = new Bundle();
        b.putParcelable("key", object);
        f.setArguments(b);
        return f;
    }
    
    /**
     * Inflates the layout, binds the match from the arguments and fills the view in a fixed order:
     * header text, preferences, progress dialog, live tap handlers, scores, result, logos, names,
     * then the watch icon. Score and result strings start empty, so any branch that does not fill
     * them leaves the matching TextView blank.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The matchnode_tablet layout is chosen only when getDeviceType returns exactly the same
    	// string as RokuDeviceType; any other value, including one that differs only in case, gets
    	// the default matchnode layout.
    	View view = null;
    	/*Check for tablet and show tablet view*/
    	if(WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this.getActivity())) == 0) {
    		view = inflater.inflate(R.layout.matchnode_tablet, container, false);
    	} else {
    		view = inflater.inflate(R.layout.matchnode, container, false);
    	}

    	// Reads the MatchNode stored by newInstance; the log line and header below call
    	// toUpperCase on shortMatchName and seriesName, so both must be non-null.
    	objectItem = getArguments().getParcelable("key");
        Log.d(TAG, "object item" + objectItem.shortMatchName.toUpperCase() + ", " + objectItem.seriesName.toUpperCase());
        
        // Innings scores and result text; they stay empty when scores or results are switched off
        // or when the source strings hold fewer parts.
        String t1score1 ="";
        String t1score2 ="";
        String t2score1 ="";
        String t2score2 ="";
        String matchResult = "";
        
        // True whenever getDeviceType differs from RokuDeviceType, the opposite of the layout test
        // above.
        boolean isDevicePhone = (WillowUtils.getInstance().getDeviceType(this.getActivity()).compareTo(WillowUtils.getInstance().RokuDeviceType) != 0);
        
        RelativeLayout matchNodeHeader = (RelativeLayout) view.findViewById(R.id.matchNodeHeader);
        // Final so the click handlers can capture it; it is passed on to CheckAndLoadLiveMatch.
        final ImageView watch= (ImageView) view.findViewById(R.id.watch);
        TextView matchNodeTextView = (TextView) view.findViewById(R.id.shortMatchName);

        matchNodeTextView.setText(objectItem.shortMatchName.toUpperCase() + ", " + objectItem.seriesName.toUpperCase());

        // The flags below come from the private preferences file named by WillowUtils
        // preferenceKey, the same file every other method in this class reads.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);

        useJWPlayer = sharedPref.getBoolean(getActivity().getString(R.string.use_jw_player), false) ;
        
        // Built as non-cancelable, so the back key does not close it while a live lookup runs; it
        // is shown only from the tap handlers.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        LinearLayout matchNode = (LinearLayout) view.findViewById(R.id.matchNode);
        // Only matches with isLive above zero get tap handlers. A value of zero also hides the
        // watch icon at the end of this method, while a negative value does neither.
        if (objectItem.isLive > 0)
        {
           	// Tapping anywhere on the card starts the same live lookup as the watch icon, but
           	// without the load-event logging that the icon handler adds.
           	matchNode.setOnClickListener(new OnClickListener()
            {
                public void onClick(View targetView) {			
    				// The user id is read on every tap rather than once, so a login finished after
    				// the view was built is seen on the next tap; 0, the default when the key is
    				// missing, means not logged in.
    				int userid = getActivity().getSharedPreferences(
    						WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE).getInt(getString(R.string.userid),0);

    				// Only a positive id counts as logged in; the progress dialog is shown first
    				// and is dismissed by whichever response path runs.
    				if(userid > 0) {
    					progressDialog.show();
    					CheckAndLoadLiveMatch(userid, objectItem.matchId, watch, objectItem.shortTeamOneName, objectItem.shortTeamTwoName, objectItem.shortMatchName);
    				} else {
    					/*Send it to login*/
    					ShowLoginRequiredDialog(1);
    				}
                }
            });   		
           	
           	// Same login gate and lookup as the card handler, followed by load-event logging
           	// through GALog, FBLog and AppFlyerLog with the match id, series id and team names.
           	watch.setOnClickListener(new OnClickListener()
            {
                public void onClick(View targetView) {
                	
    				int userid = getActivity().getSharedPreferences(
    						WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE).getInt(getString(R.string.userid),0);

    				if(userid > 0) {
    					progressDialog.show();
    					CheckAndLoadLiveMatch(userid, objectItem.matchId, watch, objectItem.shortTeamOneName, objectItem.shortTeamTwoName, objectItem.shortMatchName);
    					
    					
    					/*Google Analytics tracking*/
    					WillowUtils.GALog("LOAD", "LIVE", Integer.toString(objectItem.matchId),null,getActivity());
    					
    	        		/*Facebook analytics logging*/ 
    	        		WillowUtils.FBLog("LOAD", "LIVE", Integer.toString(objectItem.matchId),null,getActivity());
    	        		
    	        		/* AppFlyer video play logging */
    	        		WillowUtils.AppFlyerLog(Integer.toString(objectItem.seriesId), objectItem.teamOneName, objectItem.teamTwoName, Integer.toString(objectItem.matchId),"","live");
    	        				        		
    				} else {
						/*Send it to login*/
						ShowLoginRequiredDialog(1);
					}
                }
            });
        }
        
        // Scores are shown unless the ShowScoresKey preference is 0 or below; a missing key
        // defaults to 1, so scores show by default.
        int showScores = sharedPref.getInt(WillowUtils.getInstance().ShowScoresKey, 1);
        if( showScores > 0) {
        	// For a match type of exactly "TEST", each team score holds up to two innings joined
        	// by a double pipe: "250||180/4" splits into t1score1 "250" and t1score2 "180/4". A
        	// string with no separator fills only the first innings, and parts after the second
        	// are ignored. An empty score splits into one empty part, so both fields stay empty.
        	if ("TEST".compareTo(objectItem.matchType) == 0) {
                String[] t1 = objectItem.teamOneScore.split("\\|\\|");

                if(t1.length > 0 ) {
                	t1score1 = t1[0];
                }
                
                if(t1.length > 1 ) {
                	t1score2 = t1[1];
                }
                
                String[] t2 = objectItem.teamTwoScore.split("\\|\\|");
                if(t2.length > 0 ) {
                	t2score1 = t2[0];
                }
                
                if(t2.length > 1 ) {
                	t2score2 = t2[1];
                }                
        	
        	} else {
        		// Any other match type puts the whole score string into the first-innings field
        		// and leaves the second-innings fields empty.
        		t1score1 = objectItem.teamOneScore;
            	t2score1 = objectItem.teamTwoScore;
        	}
        }
		// The result is the part after the first quadruple pipe: "A||||B" gives "B", and
		// "A||||B||||C" also gives "B". Without the separator there is only one part and the
		// result stays empty. This runs even when scores are hidden.
		String[] match = objectItem.matchResult.split("\\|\\|\\|\\|");
		if(match.length > 1) {
			matchResult = match[1];
		}
		// Unlike scores, only an exact 0 hides the result; any other value, or a missing key,
		// keeps it.
		int showResult = sharedPref.getInt(WillowUtils.getInstance().ShowResultsKey, 1);
		if (showResult == 0) {
			matchResult = "";
		}

		// Remote logo URLs are computed for both teams up front but are loaded only when no
		// bundled drawable matches.
		String smallImage1 = WillowUtils.getInstance().getTeamImageUrl(objectItem.teamOneName);
		String smallImage2 = WillowUtils.getInstance().getTeamImageUrl(objectItem.teamTwoName);
		
		ImageView team1image =(ImageView) view.findViewById(R.id.team1image);
		ImageView team2image =(ImageView) view.findViewById(R.id.team2image);
		
		// getIdentifier looks up a drawable whose name equals t1Logo in this app's package and
		// returns 0 when none exists.
		int team1res = getResources().
				  getIdentifier(objectItem.t1Logo,  "drawable", getActivity().getPackageName());
		    
		int team2res = getResources().
		  getIdentifier(objectItem.t2Logo,  "drawable", getActivity().getPackageName());
    
		// With no bundled drawable, Picasso loads the remote URL scaled to fit inside the view and
		// shows defautlogo if the load fails; a bundled drawable is set as the view background
		// instead.
		if (team1res == 0){
			Picasso.with(getActivity()).load(smallImage1).error(R.drawable.defautlogo).fit().centerInside().into(team1image);
		}
		else {
			team1image.setBackgroundResource(team1res);
		}
		if (team2res == 0){
			Picasso.with(getActivity()).load(smallImage2).error(R.drawable.defautlogo).fit().centerInside().into(team2image);
		}
		else {
			team2image.setBackgroundResource(team2res);
		}

		TextView team1name = (TextView) view.findViewById(R.id.team1name);
		TextView team2name = (TextView) view.findViewById(R.id.team2name);

		// Full team names come from t1FName and t2FName; the innings and result fields below get
		// the strings prepared above, empty ones included.
		team1name.setText(objectItem.t1FName);
		team2name.setText(objectItem.t2FName);

		((TextView) view.findViewById(R.id.team1score1stInnings)).setText(t1score1);
		((TextView) view.findViewById(R.id.team1score2ndInnings)).setText(t1score2);
 
		((TextView) view.findViewById(R.id.team2score1stInnings)).setText(t2score1);
		((TextView) view.findViewById(R.id.team2score2ndInnings)).setText(t2score2);
		   
		((TextView) view.findViewById(R.id.matchResult)).setText(matchResult);    
		
		// Non-live matches lose the watch icon entirely; View.GONE also removes the space it took
		// in the layout.
		if ( objectItem.isLive == 0 ) {
	    	watch.setVisibility(View.GONE);
	    }
        return view;
    }

    /**
     * ViewPager.OnPageChangeListener callbacks required by the interface; page changes need no
     * work in this fragment.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
 
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
 
    }

    @Override
    public void onPageSelected(int position) {
    }

    /***Plays the match through the TVE service for TVE users, otherwise loads the live stream URL******/
    private void CheckAndLoadLiveMatch(int userid, int matchId, ImageView watch, String team1no, String team2no, String sMatchName) {
    	// The checks run in a fixed order: TVE credentials first, then the alternate-feed flag,
    	// and only then the regular URL request with a user-keyed auth hash. The watch, team and
    	// match name arguments are passed through to the players and dialogs.
    	SharedPreferences sharedPref = getActivity().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        
		// A tveUser value above zero marks TVE credentials. When dontCheckTVE is true, it forces
		// the regular URL path even for such users, and the flag is also sent to the server below.
		int hasTVECred = sharedPref.getInt(getString(R.string.tveUser), 0);
		Boolean dontCheckTVE = sharedPref.getBoolean(getString(R.string.dontCheckTVE), false);
        if (hasTVECred > 0 && !dontCheckTVE) {
            // The result comes back through this fragment as the PlaybackMessageHandler; handle
            // dismisses the progress dialog.
            TVEPlaybackService.getInstance().playMatch(String.valueOf(matchId), this.objectItem, getActivity(), this);
        } else {
            // These values are read at tap time; InAppEnabled is captured by the response handler
            // and later decides between the billing screen and the subscription dialog.
            int alternateFeed = sharedPref.getInt(WillowUtils.getInstance().AlternateFeedKey, 0);
            boolean InAppEnabled = sharedPref.getBoolean(getString(R.string.in_app_use), false);
            int showSourceStatus = sharedPref.getInt(WillowUtils.getInstance().ShowSourceKey, 0);
            Boolean alternateAdsEnabled = sharedPref.getBoolean(getString(R.string.live_video_ads_enabled), false);

            //   Check if alternate feed flag is set
            if (1 == alternateFeed) {

                //show alternate match
                loadAlternateFeed(userid, matchId, watch, team1no, team2no, sMatchName);
                // The early return stops the regular URL request from also being sent.
                return;
            }
        /*build auth params for calling live video*/
            String authString = Integer.toString(userid).concat("::").concat(Integer.toString(matchId)).concat("::").concat(WillowUtils.getInstance().SecretKey);
            // The auth value is WillowUtils md5 applied to "userid::matchId::SecretKey"; for user
            // 42 and match 7 the input begins "42::7::". The uid and mid parameters sent with it
            // are the same two numbers.
            String authToken = WillowUtils.getInstance().md5(authString);

            // Query parameters for the live URL request: uid, mid and auth, plus the optional keys
            // added next.
            RequestParams params = new RequestParams();
            params.add("uid", Integer.toString(userid));
            params.add("mid", Integer.toString(matchId));
            params.add("auth", authToken);

            /*Add parameter for disabling TVE check*/
            if (dontCheckTVE) {
                // Sent only when the flag is true; when it is false the key is left out rather
                // than sent as "false".
                params.add("dontCheckTVE", "true");
            }

            // RokuDeviceType is sent when a cast session is connected as well as when the device
            // itself reports that type; otherwise the device's own type is sent, so the same phone
            // reports a different deviceType while casting.
            if ((MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) || WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this.getActivity())) == 0) {
                params.add("deviceType", WillowUtils.getInstance().RokuDeviceType);
            } else {
                params.add("deviceType", WillowUtils.getInstance().getDeviceType(this.getActivity()));
            }

            Log.d(TAG, "param" + params);
            Log.d(TAG, "url " + WillowUtils.getInstance().LiveMatchURL + "?" + params);
            // Both handler methods below run after the response arrives, when the user may already
            // have left the screen; the failure handler returns early, and the success path
            // requires getActivity() to be non-null.
            WillowRestClient.getLiveMatchURL(WillowUtils.getInstance().LiveMatchURL, params, new JsonHttpResponseHandler() {

                // Any transport or HTTP error first dismisses the progress dialog so it does not
                // stay on screen, then shows a generic error dialog whose two buttons only close
                // it.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    progressDialog.dismiss();
                    // No dialog can be built without an attached activity, so the handler stops
                    // after dismissing the progress dialog.
                    if (getActivity() == null) return;
                    AlertDialog.Builder builder1;
                    builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle(R.string.error_highlight);
                    builder1.setMessage(R.string.technica_error_msg);
                    builder1.setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });

                    builder1.setNegativeButton(
                            R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Do nothing

                                }
                            });

                    builder1.show();
                }

                // A status equal to the failure string means no entitlement; otherwise URLS and
                // totalStreams decide whether to play the first stream or let the user choose one.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        Log.d(TAG, "url " + response.toString());
                        progressDialog.dismiss();
                        // A response with any status other than 200, or one arriving after the
                        // fragment detached, does nothing beyond dismissing the progress dialog.
                        if (200 == statusCode && getActivity() != null) {
                            // The status is compared exactly against R.string.failure. A response
                            // without a status key throws JSONException and ends in the error
                            // dialog in the catch block.
                            if (response.getString("status").compareTo(getString(R.string.failure)) == 0) {
                                progressDialog.dismiss();
                                // The in-app flag captured at tap time opens BillingActivity;
                                // without it, the user sees only a subscription-required dialog.
                                if (InAppEnabled)
                                {
                                    showBillingActivity();
                                }
                                else
                                {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                    builder1.setTitle(R.string.subscription_required);
                                    builder1.setMessage(R.string.subs_required_msg);

                                    builder1.setPositiveButton(
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            });

                                    builder1.setNegativeButton(
                                            R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Do nothing
                                                }
                                            });

                                    builder1.show();
                                }

                                // The no-subscription event is logged in both cases, after the
                                // billing screen or dialog has been started.
                                WillowUtils.GALog("LOAD", "NO_SUBSCRIPTION", null,null,getActivity());
                                WillowUtils.FBLog("LOAD", "NO_SUBSCRIPTION", null,null,getActivity());
                            } else {
                                progressDialog.dismiss();
                                Log.d(TAG, "result== >" + response);
                                SharedPreferences sharedPref = getActivity().getSharedPreferences(
                                        WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                // The show-source flag is read again here, at response time, from
                                // the same preferences file.
                                int showSourceStatus = sharedPref.getInt(WillowUtils.getInstance().ShowSourceKey, 0);
                                String secureurl = "";
                                String base_url = "";

                                int seriesId = objectItem.seriesId;

                                // The first URL is played directly when the server reports exactly
                                // one stream or the show-source flag is 0, its default. With
                                // totalStreams 3 and the flag set to 1, secureurl stays empty and
                                // the user picks a source instead.
                                if ((1 == Integer.parseInt(response.getString("totalStreams"))) || (showSourceStatus == 0)) {
                                    Log.d(TAG, "inside current source status");
                                    secureurl = response.getJSONArray("URLS").getJSONObject(0).getString("secureurl");
                                    base_url = response.getJSONArray("URLS").getJSONObject(0).getString("base_url");
                                    Log.d(TAG, "inside current source status" + secureurl + "  ==>" + base_url);
                                }

                                // An empty secureurl, whether never set above or returned empty by
                                // the server, sends the user to the source chooser.
                                if ("".compareTo(secureurl) != 0) {
                                    // A connected cast session plays the stream on the receiver;
                                    // otherwise LivePlayer plays it locally.
                                    if ((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) {
                                        // The title is "<match> : <team1> vs <team2>" built from
                                        // the short names given by the caller, such as "M1 : AAA
                                        // vs BBB". The subtitle is fixed at "Live Video Source 1"
                                        // because the first URL is used.
                                        mediaInfo = WillowUtils.getInstance()
                                                .buildMediaInfo(sMatchName.concat(" : ").concat(team1no.concat(" vs ").concat(team2no)), "Live Video " + "Source 1",
                                                        "", secureurl,
                                                        WillowUtils.getInstance().smallCastImageUrl,
                                                        WillowUtils.getInstance().bigCastImageUrl, null);

                                        // A session reconnect is attempted first; the controller
                                        // activity then starts the media at position 0.
                                        MainActivity.mCastManager.reconnectSessionIfPossible(getActivity(), false);
                                        MainActivity.mCastManager
                                                .startCastControllerActivity(getActivity(),
                                                        mediaInfo, 0, true);

                                        //      Google Analytics tracking
                                        WillowUtils.GALog("PLAY", "LIVE_CHROMECAST", Integer.toString(seriesId),null,getActivity());
                                        WillowUtils.GALog("MATCH", Integer.toString(objectItem.matchId), "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.GALog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.GALog("TEAM", objectItem.teamOneName, "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.GALog("TEAM", objectItem.teamTwoName, "LIVE_CHROMECAST", null, getActivity());

                                        //Facebook analytics logging
                                        WillowUtils.FBLog("PLAY", "LIVE_CHROMECAST", Integer.toString(seriesId), null, getActivity());
                                        WillowUtils.FBLog("MATCH", Integer.toString(objectItem.matchId), "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.FBLog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.FBLog("TEAM", objectItem.teamOneName, "LIVE_CHROMECAST", null, getActivity());
                                        WillowUtils.FBLog("TEAM", objectItem.teamTwoName, "LIVE_CHROMECAST", null, getActivity());

                                        SharedPreferences sharedPref1 = getActivity().getSharedPreferences(
                                                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                        int uid = sharedPref1.getInt(getString(R.string.userid), 0);
                                        int uStatus = sharedPref1.getInt(getString(R.string.subscription_status), 0);
                                        // Playback is also recorded through WillowVideoLog with
                                        // the user id and subscription status read fresh from
                                        // preferences, both 0 when absent.
                                        WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE_CHROMECAST", "CHOOSE_SOURCE 1",matchId,uid,uStatus,getActivity(),"0");
                                    } else {
                                        // LivePlayer gets the play type, both URLs, the priority
                                        // as a string, the match and series ids as strings, and
                                        // the team and short match names.
                                        Intent i = new Intent(getActivity(), LivePlayer.class);
                                        i.putExtra("PlayType", "live");
                                        i.putExtra("LiveVideoURL", secureurl);
                                        i.putExtra("baseURL", base_url);
                                        // Priority is the 1-based source number; this direct path
                                        // always plays source 1.
                                        int priority = 1;
                                        i.putExtra("priority", Integer.toString(priority));
                                        i.putExtra("matchId", Integer.toString(matchId));
                                        i.putExtra("SeriesId", Integer.toString(seriesId));
                                        i.putExtra("t1name", objectItem.teamOneName);
                                        i.putExtra("t2name", objectItem.teamTwoName);
                                        i.putExtra("shortMatchName", objectItem.shortMatchName);
                                        startActivity(i);

                                        //      Google Analytics tracking
                                        WillowUtils.GALog("LIVE_SOURCE", "1", Integer.toString(objectItem.matchId), null, getActivity());

                                        //      Facebook analytics logging
                                        WillowUtils.FBLog("LIVE_SOURCE", "1", Integer.toString(objectItem.matchId), null, getActivity());

                                        SharedPreferences sharedPref1 = getActivity().getSharedPreferences(
                                                WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                        int uid = sharedPref1.getInt(getString(R.string.userid), 0);
                                        int uStatus = sharedPref1.getInt(getString(R.string.subscription_status), 0);
                                        WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE", "CHOOSE_SOURCE 1",matchId,uid,uStatus,getActivity(),"0");
                                    }
                                } else {
                                    // totalStreams is parsed from the response string and limits
                                    // how many source buttons ShowVideoSources makes visible.
                                    ShowVideoSources(response, Integer.parseInt(response.getString("totalStreams")), matchId, team1no, team2no, sMatchName, watch);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any missing key or wrong type in the response ends here: the progress
                        // dialog is dismissed and the same generic error dialog is shown.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder1;
                        builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle(R.string.error_highlight);
                        builder1.setMessage(R.string.technica_error_msg);
                        builder1.setPositiveButton(
                                R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });

                        builder1.setNegativeButton(
                                R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Do nothing

                                    }
                                });

                        builder1.show();
                    }
                }
            });
        }
    }
    
    /**
     * Starts BillingActivity from the host activity with no extras.
     */
    private void showBillingActivity() {
    	Intent i = new Intent(getActivity(), BillingActivity.class);
        getActivity().startActivity(i);
	}
    
    /**
     * Plays the source at the index chosen in the source dialog, counted from 0, so the first
     * button passes 0. It first copies the title, secureurl and base_url of the first totalStreams
     * entries of URLS into arrays, then uses the entry at index. If URLS has fewer entries than
     * totalStreams, getJSONObject throws, the catch only logs, and nothing plays.
     */
    public void CallVideoActivity(JSONObject response, int totalStreams, int matchId, String team1no, String team2no, String sMatchName, int index) {
		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
		Boolean showAds = sharedPref.getBoolean(getString(R.string.live_video_ads_enabled), false);
		int seriesId = objectItem.seriesId;
		// The arrays are sized from totalStreams, not from URLS, so index must be below
		// totalStreams; ShowVideoSources makes visible only buttons whose index meets this.
		String[] titles = new String[totalStreams];
		String[] secureurls = new String[totalStreams];
		String[] base_urls = new String[totalStreams];
		int i = 0;
		try {
	    JSONArray urlArray = response.getJSONArray("URLS");  
	    // Every copied entry needs title, secureurl and base_url; one missing key stops the copy
	    // and the playback that follows.
	    for(i = 0; i < totalStreams; i++)
	      {
	        titles[i] = urlArray.getJSONObject(i).getString("title");
	        secureurls[i] = urlArray.getJSONObject(i).getString("secureurl");
	        base_urls[i] = urlArray.getJSONObject(i).getString("base_url");
	      }
	   
	    // In the cast branch the subtitle is the chosen stream's title rather than a fixed label,
	    // and the URL is secureurls[index].
	    if ((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) { 
	       mediaInfo = WillowUtils.getInstance()
	    		   .buildMediaInfo(sMatchName.concat(" : ").concat(team1no.concat(" vs ").concat(team2no)), titles[index], "", secureurls[index], WillowUtils.getInstance().smallCastImageUrl, WillowUtils.getInstance().bigCastImageUrl, null);


	           MainActivity.mCastManager.reconnectSessionIfPossible(getActivity(), false);
	           MainActivity.mCastManager.startCastControllerActivity(getActivity(), mediaInfo, 0, true);	           
	           int uid = sharedPref.getInt(getString(R.string.userid), 0);
	           int uStatus = sharedPref.getInt(getString(R.string.subscription_status), 0);
	           
	           // Google Analytics tracking
	           WillowUtils.GALog("LIVE", "LIVE_CHROMECAST", Integer.toString(seriesId),null,getActivity());
	           WillowUtils.GALog("MATCH", Integer.toString(matchId), "LIVE_CHROMECAST", null, getActivity());
	           WillowUtils.GALog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
	           WillowUtils.GALog("TEAM", objectItem.teamOneName, "LIVE_CHROMECAST", null, getActivity());
			   WillowUtils.GALog("TEAM", objectItem.teamTwoName, "LIVE_CHROMECAST", null, getActivity());

	           //Facebook analytics logging
	           WillowUtils.FBLog("LIVE", "LIVE_CHROMECAST", Integer.toString(seriesId), null, getActivity());
	           WillowUtils.FBLog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
	           WillowUtils.FBLog("TEAM", objectItem.teamOneName, "LIVE_CHROMECAST", null, getActivity());
			   WillowUtils.FBLog("TEAM", objectItem.teamTwoName, "LIVE_CHROMECAST", null, getActivity());
			   WillowUtils.FBLog("MATCH", Integer.toString(matchId), "LIVE_CHROMECAST", null, getActivity());
               WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE_CHROMECAST", "CHOOSE_SOURCE 1",matchId,uid,uStatus,getActivity(),"0");

	           // AppFlyer video play logging
	           WillowUtils.AppFlyerLog(Integer.toString(objectItem.seriesId), objectItem.teamOneName, objectItem.teamTwoName, Integer.toString(matchId),"","play_live_chromecast");
	        
	            
	       } else {
	            Intent i1 = new Intent(getActivity(), LivePlayer.class);
	            i1.putExtra("PlayType", "live");
	            i1.putExtra("LiveVideoURL", secureurls[index]);
	            i1.putExtra("baseURL", base_urls[index]);
	            // Priority is index + 1, so the third button (index 2) sends "3", and the same
	            // number is logged as LIVE_SOURCE and as "CHOOSE_SOURCE 3".
	            int priority = index+1;
	            i1.putExtra("priority", Integer.toString(priority));
	            i1.putExtra("matchId", Integer.toString(matchId));
	            i1.putExtra("SeriesId", Integer.toString(seriesId));
	            i1.putExtra("t1name", objectItem.teamOneName);
	            i1.putExtra("t2name", objectItem.teamTwoName);
	            i1.putExtra("shortMatchName", objectItem.shortMatchName);
	            startActivity(i1);
	            
	            // Google Analytics tracking
	            WillowUtils.GALog("LIVE_SOURCE", Integer.toString(index+1), Integer.toString(matchId), null, getActivity());
	          // Facebook analytics logging
	            WillowUtils.FBLog("LIVE_SOURCE", Integer.toString(index+1), Integer.toString(matchId), null, getActivity());
	            int uid = sharedPref.getInt(getString(R.string.userid), 0);
		        int uStatus = sharedPref.getInt(getString(R.string.subscription_status), 0);

				   
				   WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE", "CHOOSE_SOURCE " + Integer.toString(index+1),matchId,uid,uStatus,getActivity(),"0");

	       }
      } catch(JSONException e) {    Log.d(TAG,"error in CallVideoActivity");  }
	    
    }
    
    /**
     * Shows a dialog with up to five source buttons from the show_source layout; each button
     * dismisses the dialog and calls CallVideoActivity with its 0-based index. The progress dialog
     * is dismissed before this dialog appears.
     */
    private void ShowVideoSources (final JSONObject response, final int totalStreams, final int matchId, final String team1no, final String team2no, final String sMatchName, final ImageView watch )
    {         
         final AlertDialog.Builder sourcesDialog = new AlertDialog.Builder(getActivity());         		
    	 final View alertDialog = getActivity().getLayoutInflater().inflate(R.layout.show_source, null);
    	 final Button source1 = (Button) alertDialog.findViewById(R.id.source1);
    	 final Button source2 = (Button) alertDialog.findViewById(R.id.source2);
    	 final Button source3 = (Button) alertDialog.findViewById(R.id.source3);
    	 final Button source4 = (Button) alertDialog.findViewById(R.id.source4);
    	 final Button source5 = (Button) alertDialog.findViewById(R.id.source5);
    	 final ImageView closeIcon = (ImageView) alertDialog.findViewById(R.id.icon_close);
    	 // Makes one button visible per stream, up to five: totalStreams 3 shows source1 to
    	 // source3, and a count above five still shows only five, so streams after the fifth
    	 // cannot be chosen. Zero or a negative count makes no button visible.
    	 for (int i = 0; i < totalStreams; i++) {
    		 if(i==0){
    			 source1.setVisibility(View.VISIBLE);
    		 }
    		 
    		 if(i==1){
    			 source2.setVisibility(View.VISIBLE);
    		 }
    		 
    		 if(i==2){
    			 source3.setVisibility(View.VISIBLE);
    		 }
    		 
    		 if(i==3){
    			 source4.setVisibility(View.VISIBLE);
    		 }
    		 
    		 if(i==4){
    			 source5.setVisibility(View.VISIBLE);
    		 }
 			
    	 }
    	 progressDialog.dismiss();
    	        	 
    	 sourcesDialog.setView(alertDialog); // Set the view of the dialog
    	 // show returns the AlertDialog, which is kept so each button handler can dismiss it
    	 // before playback starts.
    	 final AlertDialog dialog = sourcesDialog.show();

    	 // The handlers capture response and totalStreams, so the choice is always made against
    	 // the response that opened this dialog.
    	 source1.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 CallVideoActivity(response, totalStreams, matchId, team1no, team2no, sMatchName, 0);
    		 }
    	 });
    	 source2.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 CallVideoActivity(response, totalStreams, matchId, team1no, team2no, sMatchName, 1);
    		 }
    	 });
    	 source3.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 CallVideoActivity(response, totalStreams, matchId, team1no, team2no, sMatchName, 2);
    		 }
    	 });
    	 source4.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 CallVideoActivity(response, totalStreams, matchId, team1no, team2no, sMatchName, 3);
    		 }
    	 });
    	 source5.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 CallVideoActivity(response, totalStreams, matchId, team1no, team2no, sMatchName, 4);
    		 }
    	 });
    	 // Closing without a choice dismisses the dialog; users with tveUser above zero are then
    	 // sent to MainActivity, and others stay on this screen.
    	 closeIcon.setOnClickListener(new OnClickListener() {  
    		 public void onClick(View v) {
    			 dialog.dismiss();
    			 SharedPreferences sharedPref = getActivity().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
    			 int hasTVECred = sharedPref.getInt(getString(R.string.tveUser), 0);

    			 if(hasTVECred > 0) {
    				 showMainActivity();
    			 }
    		 }
    	 });
    }
        
    /**
     * Starts MainActivity from the host activity with no extras.
     */
    private void showMainActivity() {
    	Intent i = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(i);
    }

    /**
     * Opens LoginActivity with the "from" extra set to this fragment's TAG value,
     * "LandingPageFragment".
     */
    private void ShowLoginRequiredDialog(int requestCode) {
    	Intent i = new Intent(getActivity(), LoginActivity.class);
    	i.putExtra("from", this.TAG);
        startActivity(i);
    }

    
    /**
     * Dismisses the progress dialog and shows the activity_billing layout inside a dialog; its
     * close icon dismisses that dialog.
     */
    private void ShowSubscriptionRequired() {
    	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());		
		final View alertDialog = getActivity().getLayoutInflater().inflate(R.layout.activity_billing, null);
		final ImageView close = (ImageView)alertDialog.findViewById(R.id.icon_close);

		progressDialog.dismiss();
    	alertDialogBuilder.setView(alertDialog);
    	final AlertDialog dialog = alertDialogBuilder.show();   	
    	close.setOnClickListener(new OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    		}
    	});
    }

    /**
     * Fetches a single alternate live URL for users with the alternate-feed flag. The parameters
     * are uid, mid, con and deviceType, with no auth hash. The response carries URL and base_url
     * directly instead of a URLS array, so no source chooser is offered.
     */
    private void loadAlternateFeed(int userid, int matchId, ImageView watch, String team1no, String team2no, String sMatchName) {
		SharedPreferences sharedPref = getActivity().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);

		Boolean showAds = sharedPref.getBoolean(getString(R.string.live_video_ads_enabled), false);
		WillowUtils wu = WillowUtils.getInstance();
		// con is the value returned by WillowUtils getNetworkClass, sent as a decimal string.
		int connectivity = wu.getNetworkClass(getActivity());
		RequestParams params = new RequestParams();
    	params.add("uid", Integer.toString(userid));
    	params.add("mid", Integer.toString(matchId));
    	params.add("con", Integer.toString(connectivity));
		 // Unlike the main path, a connected cast session does not change deviceType here; only
		 // the device's own type decides it.
		 if(WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this.getActivity())) == 0) {
    			params.add("deviceType", WillowUtils.getInstance().RokuDeviceType);
    		} else {
    			params.add("deviceType", WillowUtils.getInstance().getDeviceType(this.getActivity()));
    		}
		// The progress dialog is dismissed before the request is sent, so no spinner shows while
		// it runs.
		progressDialog.dismiss();
		WillowRestClient.getAlternateLiveMatchURL(WillowUtils.getInstance().AlternateLiveMatchURL, params, new JsonHttpResponseHandler() {

            // A failed request only dismisses the progress dialog; no error dialog is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			    progressDialog.dismiss();
			}

		    @Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			    try {
			    	progressDialog.dismiss();
			        // Any status other than 200 leaves the screen unchanged.
			        if(200 == statusCode) {
			        	// A failure status gets the subscription dialog, without the
			        	// billing-screen option that CheckAndLoadLiveMatch offers.
			        	if(response.getString("status").compareTo(getString(R.string.failure)) == 0) {
							AlertDialog.Builder builder1;
							builder1 = new AlertDialog.Builder(getActivity());
							builder1.setTitle(R.string.subscription_required);
							builder1.setMessage(R.string.subs_required_msg);

							builder1.setPositiveButton(
									R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});

							builder1.setNegativeButton(
									R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Do nothing
										}
									});

							builder1.show();

							WillowUtils.GALog("LOAD", "NO_SUBSCRIPTION", null,null,getActivity());
							//      Facebook analytics logging
							WillowUtils.FBLog("LOAD", "NO_SUBSCRIPTION", null,null,getActivity());
			        	} else {
			        		progressDialog.dismiss();
					        String secureurl = "";
					        String base_url = "";
					        
					        int seriesId = objectItem.seriesId;

					        // A missing URL or base_url key throws JSONException, which the catch
					        // below handles only by dismissing the progress dialog.
					        secureurl = response.getString("URL");
					        base_url = response.getString("base_url"); 					       
						    			
							// The cast and local branches match those of CheckAndLoadLiveMatch
							// with source 1, except that the cast branch here logs through
							// WillowVideoLog and AppFlyerLog rather than GALog and FBLog.
							if((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) {
								mediaInfo = WillowUtils.getInstance()
										.buildMediaInfo(sMatchName.concat(" : ").concat(team1no.concat(" vs ").concat(team2no)),
												"Live Video " + "Source 1","", secureurl, 
												WillowUtils.getInstance().smallCastImageUrl,
												WillowUtils.getInstance().bigCastImageUrl,
												null);

								MainActivity.mCastManager.reconnectSessionIfPossible(getActivity(), false);
								MainActivity.mCastManager.startCastControllerActivity(getActivity(), mediaInfo,	0,true);	           

								 SharedPreferences sharpref = getActivity().getSharedPreferences(
											WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
						         int uid = sharpref.getInt(getString(R.string.userid), 0);
						         int uStatus = sharpref.getInt(getString(R.string.subscription_status), 0);
						         WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE_CHROMECAST", "CHOOSE_SOURCE 1",matchId,uid,uStatus,getActivity(),"0");


								// AppFlyer video play logging
								 WillowUtils.AppFlyerLog(Integer.toString(objectItem.seriesId), objectItem.teamOneName, objectItem.teamTwoName, Integer.toString(objectItem.matchId),"","play_live_chromecast");				        
					        
							} else {
								// LivePlayer receives the same extras as in the main path, with
								// priority 1.
								Intent i = new Intent(getActivity(), LivePlayer.class);
								i.putExtra("PlayType", "live");
								i.putExtra("LiveVideoURL", secureurl);
								i.putExtra("baseURL", base_url);
								int priority = 1;
								i.putExtra("priority", Integer.toString(priority));
								i.putExtra("matchId", Integer.toString(matchId));
								i.putExtra("SeriesId", Integer.toString(seriesId));
								i.putExtra("t1name", objectItem.teamOneName);
								i.putExtra("t2name", objectItem.teamTwoName);
								i.putExtra("shortMatchName", objectItem.shortMatchName);
								startActivity(i);

								SharedPreferences sharedPref1 = getActivity().getSharedPreferences(
										WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
								int uid = sharedPref1.getInt(getString(R.string.userid), 0);
								int uStatus = sharedPref1.getInt(getString(R.string.subscription_status), 0);

								// Google Analytics tracking
								WillowUtils.GALog("LIVE_SOURCE", "1", Integer.toString(matchId), null, getActivity());
								// Facebook analytics logging
								WillowUtils.FBLog("LIVE_SOURCE", "1", Integer.toString(matchId), null, getActivity());
								WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE", "CHOOSE_SOURCE 1",matchId,uid,uStatus,getActivity(),"0");
							}
			        	}
			        } 
			   } catch (JSONException e) {
				   progressDialog.dismiss();
			   }
			}
		});
	}

    /**
     * PlaybackMessageHandler callback; here it only dismisses the progress dialog shown by the tap
     * handler.
     */
    @Override
    public void handle(Bundle bundle) {
        progressDialog.dismiss();
    }

    /***Plays the live match with a validated TVE media token******/
    public void playLiveTVE(Bundle bundle, String matchIdString, MatchNode item) {
        // Match data comes from item rather than objectItem, and the server is asked for URLs with
        // the media token, not a user id; playback and source choice then follow the same rules as
        // CheckAndLoadLiveMatch.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // This runs before the token check, so stopCheckTVE is called even when the token turns
        // out to be empty.
        if (!Boolean.valueOf(sharedPref.getBoolean(getString(R.string.dontCheckTVE), false))) {
            WillowUtils.stopCheckTVE(sharedPref);
        }

        // resource_id is used only in the log lines at the end; token drives the request.
        String resourceId = bundle.getString("resource_id");
        String token = bundle.getString("token");
        String errorMessage = "";
        // A null or whitespace-only token skips the request and sets errorMessage to "empty
        // token".
        if (token != null && token.trim().length() != 0) {
            try {
                int alternateFeed = sharedPref.getInt(WillowUtils.getInstance().AlternateFeedKey, 0);
                int showSourceStatus = sharedPref.getInt(WillowUtils.getInstance().ShowSourceKey, 0);
                Boolean alternateAdsEnabled = sharedPref.getBoolean(MyApp.getAppContext().getString(R.string.live_video_ads_enabled), false);

                /*build auth params for calling live video*/
                String authString = token.concat("::").concat(matchIdString).concat("::").concat(WillowUtils.getInstance().SecretKey);
                // Same hash scheme as CheckAndLoadLiveMatch with the token in place of the user
                // id, "token::matchId::SecretKey"; the raw token is also sent as a parameter.
                String authToken = WillowUtils.getInstance().md5(authString);

                // Unlike the user-id path, token replaces uid and no dontCheckTVE key is ever
                // sent.
                RequestParams params = new RequestParams();
                params.add("token", token);
                params.add("mid", matchIdString);
                params.add("auth", authToken);

                // The deviceType rule is the same as in the user-id path: RokuDeviceType when
                // casting or on that device type.
                if ((MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) || WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this.getActivity())) == 0) {
                    params.add("deviceType", WillowUtils.getInstance().RokuDeviceType);
                } else {
                    params.add("deviceType", WillowUtils.getInstance().getDeviceType(this.getActivity()));
                }

                // Parsed after the parameters are built; a non-numeric matchIdString throws
                // NumberFormatException before any request is sent, and the outer catch handles
                // it.
                int matchId = Integer.valueOf(matchIdString);
                Log.d(TAG, "param" + params);
                Log.d(TAG, "url " + WillowUtils.getInstance().LiveMatchURL + "?" + params);
                WillowRestClient.getLiveMatchURL(WillowUtils.getInstance().LiveMatchURL, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failure dismisses the progress dialog and shows the generic error dialog
                        // with two buttons that only close it.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle(R.string.error_highlight);
                        builder1.setMessage(R.string.technica_error_msg);
                        builder1.setPositiveButton(
                                R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });

                        builder1.setNegativeButton(
                                R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Do nothing
                                    }
                                });

                        builder1.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.d(TAG, "url " + response);
                            progressDialog.dismiss();
                            if (200 == statusCode) {
                                // The failure string is read through MyApp's application context
                                // rather than the fragment; a failure here always gets the
                                // subscription dialog, never the billing screen.
                                if (response.getString("status").compareTo(MyApp.getAppContext().getString(R.string.failure)) == 0) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                    builder1.setTitle(R.string.subscription_required);
                                    builder1.setMessage(R.string.subs_required_msg);

                                    builder1.setPositiveButton(
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            });

                                    builder1.setNegativeButton(
                                            R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Do nothing
                                                }
                                            });

                                    builder1.show();

                                    WillowUtils.GALog("LOAD", "NO_SUBSCRIPTION", null, null, getActivity());
                                    WillowUtils.FBLog("LOAD", "NO_SUBSCRIPTION", null, null, getActivity());
                                } else {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "result== >" + response);
                                    SharedPreferences sharedPref1 = getActivity().getSharedPreferences(
                                            WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
                                    // The show-source flag is read at response time from the
                                    // activity's preferences.
                                    int showSource = sharedPref1.getInt(WillowUtils.getInstance().ShowSourceKey, 0);
                                    String secureurl = "";
                                    String base_url = "";
                                    int seriesId = item.seriesId;

                                    // Unlike CheckAndLoadLiveMatch, the alternate-feed flag also
                                    // forces the first URL, because this path never calls
                                    // loadAlternateFeed. For example, totalStreams 2 with
                                    // show-source 1 and alternateFeed 1 still plays the first URL.
                                    if ((1 == Integer.parseInt(response.getString("totalStreams"))) || (showSource == 0) || (1 == alternateFeed)) {
                                        Log.d(TAG, "inside current source status");
                                        secureurl = response.getJSONArray("URLS").getJSONObject(0).getString("secureurl");
                                        base_url = response.getJSONArray("URLS").getJSONObject(0).getString("base_url");
                                        Log.d(TAG, "inside current source status" + secureurl + "  ==>" + base_url);
                                    }

                                    if ("".compareTo(secureurl) != 0) {
                                        if ((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) {
                                            // The cast title uses the item's short match and team
                                            // names in the same "<match> : <team1> vs <team2>"
                                            // form.
                                            mediaInfo = WillowUtils.getInstance()
                                                    .buildMediaInfo(item.shortMatchName.concat(" : ").concat(item.shortTeamOneName).concat(" vs ").concat(item.shortTeamTwoName), "Live Video " + "Source 1",
                                                            "", secureurl,
                                                            WillowUtils.getInstance().smallCastImageUrl,
                                                            WillowUtils.getInstance().bigCastImageUrl, null);

                                            MainActivity.mCastManager.reconnectSessionIfPossible(getActivity(), false);
                                            MainActivity.mCastManager
                                                    .startCastControllerActivity(getActivity(),
                                                            mediaInfo, 0, true);

                                            //      Google Analytics tracking
                                            WillowUtils.GALog("PLAY", "LIVE_CHROMECAST", Integer.toString(seriesId), null, getActivity());
                                            WillowUtils.GALog("MATCH", Integer.toString(item.matchId), "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.GALog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.GALog("TEAM", item.teamOneName, "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.GALog("TEAM", item.teamTwoName, "LIVE_CHROMECAST", null, getActivity());

                                            //Facebook analytics logging
                                            WillowUtils.FBLog("PLAY", "LIVE_CHROMECAST", Integer.toString(seriesId), null, getActivity());
                                            WillowUtils.FBLog("MATCH", Integer.toString(item.matchId), "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.FBLog("SERIES", Integer.toString(seriesId), "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.FBLog("TEAM", item.teamOneName, "LIVE_CHROMECAST", null, getActivity());
                                            WillowUtils.FBLog("TEAM", item.teamTwoName, "LIVE_CHROMECAST", null, getActivity());

                                            int uid = sharedPref1.getInt(MyApp.getAppContext().getString(R.string.userid), 0);
                                            int uStatus = sharedPref1.getInt(MyApp.getAppContext().getString(R.string.subscription_status), 0);
                                            WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE_CHROMECAST", "CHOOSE_SOURCE 1", matchId, uid, uStatus, getActivity(), "0");
                                        } else {
                                            Intent i = new Intent(getActivity(), LivePlayer.class);
                                            i.putExtra("PlayType", "live");
                                            i.putExtra("LiveVideoURL", secureurl);
                                            i.putExtra("baseURL", base_url);
                                            i.putExtra("priority", "1");
                                            i.putExtra("matchId", Integer.toString(matchId));
                                            i.putExtra("SeriesId", Integer.toString(seriesId));
                                            i.putExtra("t1name", item.teamOneName);
                                            i.putExtra("t2name", item.teamTwoName);
                                            i.putExtra("shortMatchName", item.shortMatchName);
                                            // Started through getActivity() rather than the
                                            // fragment; the extras match the other paths, with
                                            // priority "1".
                                            getActivity().startActivity(i);

                                            //      Google Analytics tracking
                                            WillowUtils.GALog("LIVE_SOURCE", "1", Integer.toString(item.matchId), null, getActivity());

                                            //      Facebook analytics logging
                                            WillowUtils.FBLog("LIVE_SOURCE", "1", Integer.toString(item.matchId), null, getActivity());

                                            int uid = sharedPref1.getInt(MyApp.getAppContext().getString(R.string.userid), 0);
                                            int uStatus = sharedPref1.getInt(MyApp.getAppContext().getString(R.string.subscription_status), 0);
                                            WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE", "CHOOSE_SOURCE 1", matchId, uid, uStatus, getActivity(), "0");
                                        }
                                    } else {
                                        // The chooser gets the item's short names and no watch
                                        // view.
                                        ShowVideoSources(response, Integer.parseInt(response.getString("totalStreams")), matchId, item.shortTeamOneName, item.shortTeamTwoName, item.shortMatchName, null);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setTitle(R.string.error_highlight);
                            builder1.setMessage(R.string.technica_error_msg);
                            builder1.setPositiveButton(
                                    R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });

                            builder1.setNegativeButton(
                                    R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Do nothing
                                        }
                                    });

                            builder1.show();
                        }
                    }
                });
            } catch (Exception e) {
                // Reached for any exception while building or sending the request, such as the
                // number parse above; errorMessage records it and the progress dialog is
                // dismissed.
                Log.d(TAG, e.getMessage());
                errorMessage = "token validation process interrupted";
                progressDialog.dismiss();
            }
        } else {
            errorMessage = "empty token";
        }

        // Runs after every path, including a request sent without error, in which case
        // errorMessage is still empty.
        Log.d("Authorization", "FAILED\n\nFailed media token validation\n\nResource: " + resourceId + "\nError: " + errorMessage);
        Log.d(TAG, resourceId);
        // Only whether a token existed is logged; the token itself is replaced by "<redacted>".
        Log.d(TAG, "Token: " + (token == null ? "null" : "<redacted>"));
    }
}
