/*
 * Hosts a full-screen, landscape YouTube player for one video or playlist whose id arrives in the
 * launching Intent under "ytid". onCreate reads the signed-in user from shared preferences and the
 * clip details from the Intent. A clip whose duration is at or under a stored threshold starts the
 * player at once. Otherwise a signed-in user's subscription is checked over HTTP, and only a
 * positive status starts the player. A failed check shows a dialog that closes the activity, and a
 * signed-out user is sent to LoginActivity. Once the player is ready, onInitializationSuccess
 * reads the static ytid to cue or load the video.
 */
package com.tv.willow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class YTPopup extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Static so onInitializationSuccess can read the id that onCreate stored. A second instance
     * would overwrite it for both.
     */
    private static String ytid;
    /**
     * Created in onCreate and shown only while the subscription request is in flight. Every branch
     * of the response handler dismisses it except a non-200 success.
     */
    private ProgressDialog progressDialog = null;
    private int SeriesId = 0;
    String t1name = "";
    String t2name = "";
    String shortMatchName = "";
	String TAG = "YTPopup";


	/**
	 * Both buttons close the activity, so any error shown here ends playback of this clip.
	 */
	private void ShowErrorDialog(String text, String caption) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(caption);
		alertDialog.setMessage(text);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.show();
	}
	/**
	 * Relies on onCreate having created progressDialog. Dismissing it here keeps the dialog from
	 * outliving the activity.
	 */
	public void  onBackPressed(){
		progressDialog.dismiss();
		finish();
		super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	    setContentView(R.layout.activity_ytpopup);

	    // User id and subscription status default to 0 when absent. An id of 0 is treated as
	    // signed out further down.
	    SharedPreferences preferences = YTPopup.this.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
	    final int willow_user_id = preferences.getInt(getString(R.string.userid), 0);
	    final int subscription_status = preferences.getInt(getString(R.string.subscription_status), 0);


	    Intent bundleFromYTResponse = getIntent();
	    ytid = bundleFromYTResponse.getStringExtra("ytid");

	    final String ytVideoName = bundleFromYTResponse.getStringExtra("ytVideoName");
	    final int matchId = bundleFromYTResponse.getIntExtra("matchId", 0);

	    // Both the threshold and the duration default to 0, so with no stored threshold every
	    // nonzero positive duration needs the subscription check.
	    final int highlightThreshold = preferences.getInt(getString(R.string.use_hightlight_Threshold_check), 0);
	    final int duration = bundleFromYTResponse.getIntExtra("Duration", 0);
		shortMatchName = bundleFromYTResponse.getStringExtra("shortMatchName");
		SeriesId = bundleFromYTResponse.getIntExtra("SeriesId", 0);
		t1name = bundleFromYTResponse.getStringExtra("t1name");
		t2name = bundleFromYTResponse.getStringExtra("t2name");
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setTitle("Please wait");
	    progressDialog.setMessage("Loading...");
	    progressDialog.setCancelable(false);
	    Log.d("login ", "in registerUser");
	    YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
	    // Short highlights play without a subscription check
	    if(duration <= highlightThreshold  && duration != 0) {



	        // With a threshold of 120 and a duration of 90, this branch runs and logs with the
	        // stored subscription status. A duration of 0 skips this branch whatever the threshold
	        // is.
	        WillowUtils.WillowVideoLog("HIGHLIGHT","PLAY_HIGHLIGHT_YT",ytVideoName,matchId,willow_user_id,subscription_status,YTPopup.this,ytid);
		    youTubeView.initialize(WillowUtils.getInstance().YouTubeAPIKey, this);
	    } else {


	        // Only a positive stored user id can be checked. Otherwise the activity closes and
	        // opens LoginActivity.
	        if(willow_user_id > 0)
	        {
				progressDialog.show();

				// The token is the MD5 of the seed, "::" and the user id, so user 42 hashes
				// "<seed>::42". The same id is also sent in plain text as "uid".
				String paramData		=WillowUtils.getInstance().MobiAuthSeed+"::"+willow_user_id;
				String authToken	= WillowUtils.getInstance().md5(paramData);
				RequestParams params = new RequestParams();
				params.add("action", "checkSubscription");
				params.add("authToken", authToken);
				params.add("uid", String.valueOf(willow_user_id));

				Log.d("Login", "authToken " + WillowUtils.getInstance().willowLoginURL);

				// The response arrives asynchronously, and the blocking progress dialog stays up
				// until a handler below dismisses it.
				WillowRestClient.getRegisterURL(WillowRestClient.getSecureCompanyURL(WillowUtils.getInstance().willowLoginURL), params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject json_responce) {

						Log.d("Login", "json date==== > " + json_responce);
						// Only a 200 status goes on to parse the body.
						if(200 != statusCode)
						{
							return;
						}

						try {

								Log.d("Login", "json date==== > " + json_responce);


								String status = json_responce.getString("status");
								// A missing "status" or "subscriptionStatus" key throws
								// JSONException, which the catch below turns into the
								// technical-error dialog.
								if( 0 == status.compareTo("success") )
								{

									int subscriptionStatus = json_responce.getInt("subscriptionStatus");
									// Any positive value counts as subscribed. Zero or a negative
									// value leads to the subscription-required dialog.
									if(subscriptionStatus > 0)
									{
										progressDialog.dismiss();


										// Initialization is asynchronous, and the video itself
										// starts in onInitializationSuccess.
										youTubeView.initialize(WillowUtils.getInstance().YouTubeAPIKey, YTPopup.this);

										// For match 7, clip "Top 10", short name "1st T20" and
										// teams A and B, this gives "7 : Top 10, 1st T20 - A vs
										// B". It is reused as the label for the YT_RECORD_ID
										// events.
										String VideoName = matchId + " : " + ytVideoName + ", " + shortMatchName + " - " + t1name + " vs " + t2name;
										String value = "HIGHLIGHT";
										WillowUtils.GALog("PLAY", value, Integer.toString(SeriesId), null, YTPopup.this);
										WillowUtils.GALog("MATCH", Integer.toString(matchId), value, null,  YTPopup.this);
										WillowUtils.GALog("SERIES", Integer.toString(SeriesId), value, null,  YTPopup.this);

										WillowUtils.GALog("TEAM", t1name, value, null,  YTPopup.this);
										WillowUtils.GALog("TEAM", t2name, value, null,  YTPopup.this);
										WillowUtils.GALog("VIDEO_NAME", VideoName, value, null,  YTPopup.this);
										WillowUtils.GALog("YT_RECORD_ID", ytid, VideoName, null,  YTPopup.this);

										WillowUtils.FBLog("PLAY", value, Integer.toString(SeriesId), null, YTPopup.this);
										WillowUtils.FBLog("MATCH", Integer.toString(matchId), value, null,  YTPopup.this);
										WillowUtils.FBLog("SERIES", Integer.toString(SeriesId), value, null,  YTPopup.this);

										WillowUtils.FBLog("TEAM", t1name, value, null,  YTPopup.this);
										WillowUtils.FBLog("TEAM", t2name, value, null,  YTPopup.this);
										WillowUtils.FBLog("VIDEO_NAME", VideoName, value, null,  YTPopup.this);
										WillowUtils.FBLog("YT_RECORD_ID", ytid, VideoName, null,  YTPopup.this);

										WillowUtils.GALog("HIGHLIGHT", "PLAY_HIGHLIGHT_YT", Integer.toString(matchId), null,  YTPopup.this);
										WillowUtils.FBLog("HIGHLIGHT", "PLAY_HIGHLIGHT_YT", Integer.toString(matchId), null,  YTPopup.this);

										WillowUtils.GALog("HIGHLIGHT", "PLAY_HIGHLIGHT", Integer.toString(matchId), null,  YTPopup.this);
										WillowUtils.FBLog("HIGHLIGHT", "PLAY_HIGHLIGHT", Integer.toString(matchId), null,  YTPopup.this);
										WillowUtils.GALog("VIDEO_NAME", "HIGHLIGHT_NAME", ytVideoName, null,  YTPopup.this);
										WillowUtils.FBLog("VIDEO_NAME", "HIGHLIGHT_NAME", ytVideoName, null,  YTPopup.this);

										// Unlike the highlight branch, this passes the freshly
										// fetched subscriptionStatus, not the stored preference.
										WillowUtils.WillowVideoLog("HIGHLIGHT","PLAY_HIGHLIGHT_YT",ytVideoName,matchId,willow_user_id,subscriptionStatus,YTPopup.this,ytid);
									}
									else
									{
										progressDialog.dismiss();
										WillowUtils.GALog("NO_SUBSCRIPTION", "NO_SUBSCRIPTION_HIGHLIGH", null, null,  YTPopup.this);
										WillowUtils.FBLog("NO_SUBSCRIPTION", "NO_SUBSCRIPTION_HIGHLIGH", null, null,  YTPopup.this);
										ShowErrorDialog("Subscription Required To Watch This Video.Please Subscribe In www.streaming.example/subscribe", "Subscription Required");
									}
								}
								else
								{
									// A status other than "success" is treated as a technical
									// error, not as a missing subscription.
									progressDialog.dismiss();
									ShowErrorDialog("Technical Error, Try Again", "ERROR");
								}
						}
						catch(JSONException e){

							progressDialog.dismiss();
							ShowErrorDialog("Technical Error, Try Again", "ERROR");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						ShowErrorDialog("Technical Error, Try Again", "ERROR");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Non-JSON failure bodies are routed to the JSON overload with a null
						// body, so both failure kinds show the same dialog.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});

	        }
	        else
			{
				// finish() only marks the activity to close, so the login activity is still
				// started. The "from" extra tells LoginActivity which screen sent the user.
				finish();
				Intent from_ytVideo_to_login = new Intent(getBaseContext(), LoginActivity.class);
				from_ytVideo_to_login.putExtra("from", TAG);
				startActivity(from_ytVideo_to_login);
			}

	    }



    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ytpopup, menu);

        return true;
    }

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
		// A failed player initialization only shows a toast and leaves the activity open.
		Toast.makeText(this, "Oh no! " + youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
		// The flag is true when the player was restored from saved state. In that case nothing is
		// reloaded, so playback continues where it was.
		if (!b) {
			youTubePlayer.setFullscreen(true);
			// Ids starting with "PL" are treated as playlists and only cued, which waits for the
			// user to press play. Any other id is loaded and starts playing.
			if(ytid.startsWith("PL"))
				youTubePlayer.cuePlaylist(ytid);
			else
				youTubePlayer.loadVideo(ytid);
		}

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

	    // The Up button closes this activity.
	    if(id == android.R.id.home){
		    finish();
		    return true;
	    }
        // The settings item is consumed but does nothing.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
