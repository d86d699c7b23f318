/*
 * Shows the replay list for one match, fetched from either a YT JSON feed or the BG replay
 * endpoint, chosen in onCreate by the "replayFromYT" intent extra. On the BG path, TV-provider
 * users go through AccessEnabler first. initializeAccessEnabler registers a delegate whose handler
 * messages are dispatched by op_code into messageHandlers. Successful authentication then requests
 * authorization, and the token received in handleSetToken signs the same replay request that other
 * users sign with their stored user id. Responses are parsed into the static replayNode or
 * replayBGNode arrays and bound to whichever grid or list view the layout holds. A failure status
 * opens a dialog that closes the activity.
 */
package com.tv.willow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replay extends AppCompatActivity {

	private ProgressBar spinnerReplay = null;
	private WebView ad = null;
	private String team1="";
	private String team2="";
	int seriesId = 0;
	int eventId = 0;
	private String t1name = "";
	private String t2name = "";
	private String shortMatchName = "";
	private String TAG = "Replay";
	String dfpContentId = "";
	String FromActivity = "";
	/**
	 * Public and static, holding the nodes from the latest YT response; each parsed response
	 * replaces the whole array rather than appending.
	 */
	public static YTVideoNode[] replayNode = null;
	/**
	 * Same as replayNode but for BG responses, written by both handleSetToken and
	 * loadReplayFromBG.
	 */
	public static BGReplayNode[] replayBGNode = null;
    private AccessEnabler accessEnabler;
    private WebView logoutWebView;
    /**
     * Static, so one cast manager is shared by every Replay instance; onCreate only creates it
     * while it is still null.
     */
    public static VideoCastManager mCastManager;
	/**
	 * Only the first node is sent to YTPopup, so the array must be non-empty. The activity then
	 * finishes, so back from the player does not return to this screen.
	 */
	private void PlayReplay(YTVideoNode[] replayNode) {
		Intent i = new Intent(Replay.this, YTPopup.class);
		i.putExtra("ytid", replayNode[0].ytId);
		i.putExtra("ytVideoName", replayNode[0].videoName);
		i.putExtra("matchId", replayNode[0].matchId);
		i.putExtra("Duration", replayNode[0].Duration);
		i.putExtra("SeriesId", seriesId);
		i.putExtra("t1name", t1name);
		i.putExtra("t2name", t2name);
		i.putExtra("shortMatchName", shortMatchName);
		startActivity(i);
		finish();
	}
	/**
	 * Both buttons call finish(), so the replay screen never stays open after this error.
	 */
	private void ShowEventNotAvailableDialog() {
	
		AlertDialog.Builder dialog = new AlertDialog.Builder(Replay.this);
		dialog.setTitle("Error");
		dialog.setMessage("This event not available for your country");
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which)
	        { 
	        	finish();		
	        }
        });  
		dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
	    {
	       public void onClick(DialogInterface dialog, int which)
	       {
	    	   finish();
	    	   return;
	       }
	           });
		dialog.show();
	}

	/**
	 * With the in-app purchase preference set, BillingActivity is opened and this activity stays
	 * open. Otherwise a dialog is shown whose buttons both finish the activity. In either case the
	 * no-subscription event is logged to the three analytics helpers.
	 */
	private void ShowSubscriptionDialog() {
		SharedPreferences prefs=null;
		prefs=getSharedPreferences(WillowUtils.getInstance().preferenceKey,0);
		boolean inAppPurchaseAvailable = prefs.getBoolean(getString(R.string.in_app_use), false);
		if (inAppPurchaseAvailable) {
			Intent intent = new Intent(Replay.this ,BillingActivity.class);
			startActivity(intent);
		}else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(Replay.this);
			dialog.setTitle(R.string.subscription_required);
			dialog.setMessage(R.string.replay_subs_required_msg);
			dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
					return;
				}
			});
			dialog.show();
		}

		WillowUtils.GALog("LOAD", "NO_SUBSCRIPTION", null, null, this);
		WillowUtils.FBLog("LOAD", "NO_SUBSCRIPTION", null, null, this);
		WillowUtils.AppFlyerLog("", "", "", "", "", "no_subscription");
	}
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * the handlers below can touch views. The op_code indexes messageHandlers directly, so a code
     * outside 0 to 8 would throw ArrayIndexOutOfBoundsException.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle data = msg.getData();
            int opCode = data.getInt("op_code");

            messageHandlers[opCode].handle(data);
        }
    };

    /**
     * Built around handler, so delegate callbacks arrive as messages on the main thread; it is
     * attached to accessEnabler in initializeAccessEnabler.
     */
    private AccessEnablerDelegate delegate = new AccessEnablerDelegate(handler);

    // Indexed by the "op_code" of messages posted by the AccessEnabler delegate
    private TVEActivity.MessageHandler[] messageHandlers = {
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    // Position 0. Entries are matched to op codes purely by their order in this
                    // array, so reordering them would send messages to the wrong method.
                    handleSetRequestor(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    // Position 1, authentication status.
                    handleSetAuthnStatus(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    // Position 2, token received.
                    handleSetToken(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    // Position 3, token request failed.
                    handleSetTokenRequestFailed(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    handleSelectedProvider(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    handleDisplayProviderDialog(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    handleSendTrackingData(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    handleSetMetadataStatus(data);
                }
            },
            new TVEActivity.MessageHandler()
            {
                @Override
                public void handle(Bundle data)
                {
                    handlePreauthorizedResources(data);
                }
            }
    };

    private void handleDisplayProviderDialog(Bundle data)
    {
    }

    private void handlePreauthorizedResources(Bundle data)
    {

    }

    private void handleSelectedProvider(Bundle data)
    {
    }

    private void handleSendTrackingData(Bundle data)
    {

    }

    /**
     * On error only the spinner is hidden, which ends the wait with an empty screen. On success,
     * authorization is requested for the requestor id from resources, and the outcome comes back
     * as a token or token-failure message. Unknown statuses are only logged.
     */
    private void handleSetAuthnStatus(Bundle data)
    {
        int status = data.getInt("status");
        String errCode  = data.getString("err_code");

        switch (status)
        {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                spinnerReplay.setVisibility(View.INVISIBLE);
                Log.d("Authentication", "FAILED\n" + errCode);
                break;

            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                if (null != accessEnabler)
                    accessEnabler.getAuthorization(getString(R.string.requestorId));
                Log.d("Authentication", "SUCCESS");
                break;

            default:
                Log.d("Authentication", "setAuthnStatus(): Unknown status code.");
                break;
        }


    }

    private void handleSetMetadataStatus(Bundle data)
    {

    }

    /**
     * The configuration result is only logged; no state changes on success or failure.
     */
    private void handleSetRequestor(Bundle data)
    {
        int status = data.getInt("status");

        switch (status)
        {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                Log.d("Config phase", "FAILED");
                break;

            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                Log.d("Config phase", "SUCCESS");
                break;

            default:
                Log.d("Config phase", "setRequestor(): Unknown status code.");
                break;
        }

        return;
    }

    /**
     * SetToken received status message from Access Enabler.
     */
    private void handleSetToken(Bundle data)
    {
        // The received token signs a BG replay request: md5 of token::matchId::key, sent with mid,
        // eid and the token itself. For example, token "abc" and match 42 hash "abc::42::"
        // followed by WillowUtils' SecretKey. Response handling mirrors loadReplayFromBG.
        SharedPreferences prefs=null;
        prefs=getSharedPreferences(WillowUtils.getInstance().preferenceKey,0);
        
    	// WillowUtils.stopCheckTVE is called on every token message while dontCheckTVE is false.
    	Boolean toCheckTVE = prefs.getBoolean(getString(R.string.dontCheckTVE), false);
    	if (!toCheckTVE)
    		WillowUtils.stopCheckTVE(prefs);
    	
        String resourceId = data.getString("resource_id");
        String token = data.getString("token");
        
        String error = "";
        // A null or whitespace-only token skips the request entirely and leaves the spinner
        // visible.
        if (null != token && token.trim().length() != 0) {
        	try {
		            // These locals shadow the fields of the same names and re-read the intent.
		            // matchId is final because the anonymous response handler captures it.
		            int seriesId = getIntent().getIntExtra("seriesId", 0);
		            final int matchId=getIntent().getIntExtra("matchId", 0);
					int eventId=getIntent().getIntExtra("eventId", 0);
					String dataToHash = token.concat("::").concat(Integer.toString(matchId)).concat("::").concat(WillowUtils.getInstance().SecretKey);			    		        	
					
			    	RequestParams params = new RequestParams();
			    	params.add("mid", Integer.toString(matchId));
			    	params.add("eid", Integer.toString(eventId));
			    	params.add("token", token);
					params.add("auth", WillowUtils.getInstance().md5(dataToHash));
					Log.d("aa","fetchBGReplays.asp mid=" + matchId + " eid=" + eventId);
					WillowRestClient.getReplayURL(WillowUtils.getInstance().WillowBGReplayURL, params, new JsonHttpResponseHandler() {
				    	
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							if(200 == statusCode)
							{
								try {
									Log.d("DATA", "replay ===>" + response);
									String status = response.getString("status");
									// compareTo returning 0 is plain string equality with the
									// failure resource string.
									if(getString(R.string.failure).compareTo(status) == 0)
									{
										spinnerReplay.setVisibility(View.INVISIBLE);
										String reason = response.getString("reason");
										Log.d("DATA", "replay ===>" + reason);
										// Only the exact reason "EVENT_NOT_AVAILABLE" gets the
										// country dialog; any other failure reason goes to the
										// subscription path.
										if("EVENT_NOT_AVAILABLE".compareTo(reason) == 0)
										{
											ShowEventNotAvailableDialog();
										}else{
											ShowSubscriptionDialog();
										}																			
									}else{

										JSONArray replayInfo = response.getJSONArray("BGURLs");
										int len = replayInfo.length();
										// Replaces the static array, sized exactly to the
										// response; an empty BGURLs array binds an empty adapter.
										replayBGNode = new BGReplayNode[len];
										for(int i =0;i<len;i++)
										{
											JSONObject jobj = replayInfo.getJSONObject(i);
											String title = jobj.getString("title");
											String base_url = jobj.getString("bg_secureurl");
											// The thumbnail comes from the team names, not the
											// response. With team1 "NewZealand" and team2 "India"
											// it is BGReplayThumbNail + "NewZealand_India.png", so
											// every entry shares one image.
											String replayThumbnail = WillowUtils.getInstance().BGReplayThumbNail.concat(team1).concat("_").concat(team2).concat(".png");
											int priority = jobj.getInt("priority");
											String baseUrl = jobj.getString("base_url");
											String dfpContentId = "";
											// dfpContentId is optional: a missing key leaves ""
											// and only logs. Every other key is required, and its
											// absence drops to the outer JSONException handler.
											try {
												dfpContentId = jobj.getString("dfpContentId");
											}
											catch(Exception e)
											{
												Log.d(TAG,"dfpContentId error");
											}
											replayBGNode[i] = new BGReplayNode(title,base_url,replayThumbnail,priority,matchId,baseUrl,dfpContentId);
										}
										
										loadReplayBGData(replayBGNode);
										spinnerReplay.setVisibility(View.INVISIBLE);
									}
								} catch (JSONException e) {
									spinnerReplay.setVisibility(View.INVISIBLE);
									Log.d(TAG, "replay error " + e);
								}
																
							}				
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
							spinnerReplay.setVisibility(View.INVISIBLE);
						}
			    	});

        	} catch (Exception e) {
            	Log.d(TAG,e.getMessage());
				error = "token validation process interrupted";
    		}
        } else {
            error = "empty token";
        }

        Log.d("Authorization", "FAILED\n\nFailed media token validation\n\n" +
            "Resource: " + resourceId + "\nError: " + error);

        Log.d(TAG, resourceId);
        Log.d(TAG, "Token: " + (token == null ? "none" : "received"));
    }

    private void handleSetTokenRequestFailed(Bundle data)
    {
        spinnerReplay.setVisibility(View.INVISIBLE);
    }
	
    /**
     * The AccessEnabler is created at most once per application and kept by MyApp, so later
     * activities reuse it and attach their own delegate. Requestor setup uses HTTPS and a single
     * production SP URL, and its result returns through the delegate to handleSetRequestor.
     */
    private void initializeAccessEnabler() {
        Log.d(TAG, "i am here");

        String softwareStatement = getString(R.string.software_statement);
        String redirectUrl = getString(R.string.redirect_uri);
        try {
            if(MyApp.getAccessEnablerInstance()==null) {
                MyApp.setAccessEnabler(AccessEnabler.Factory.getInstance(getApplication(), softwareStatement, redirectUrl));
            }
        } catch(Exception e) {
            Log.d(TAG, "Failed to initialize the AccessEnabler library. " + e.getMessage());
        }

        // Stays null if the factory threw; callers such as loadReplayFromBG check for null before
        // using it.
        accessEnabler = MyApp.getAccessEnablerInstance();

        if (accessEnabler != null) {
            accessEnabler.setDelegate(delegate);
            accessEnabler.useHttps(true);
            ArrayList<String> spUrls = new ArrayList<String>();
            spUrls.add(getString(R.string.sp_url_production));

            accessEnabler.setRequestor(getString(R.string.requestorId), spUrls);

        } else {
            Log.d(TAG, "Failed to configure the AccessEnabler library. ");
        }
    }
	
	/**
	 * Whichever of the two views the inflated layout contains gets the adapter, with the grid
	 * preferred. If neither exists, lv is null and setAdapter throws.
	 */
	private void loadReplayBGData(BGReplayNode[] adapterList) {
		GridView gv = null;
		ListView lv = null;
		gv = (GridView)findViewById(R.id.replayGridView);
		lv = (ListView)findViewById(R.id.replayListView);
		BGReplayNodeAdapterItem adapter = new BGReplayNodeAdapterItem(this, R.layout.highlights,adapterList, seriesId, eventId,t1name,t2name,shortMatchName,FromActivity);

		if(null == gv)
			lv.setAdapter(adapter);
		else
			gv.setAdapter(adapter);
		
	}
	
/**
 * Same view choice as loadReplayBGData, but with the YT adapter, which also takes flags and an
 * empty string that this class passes as fixed values.
 */
private void loadReplayData(YTVideoNode[] adapterList) {
		
		GridView gv = null;
		ListView lv = null;
		gv = (GridView)findViewById(R.id.replayGridView);
		lv = (ListView)findViewById(R.id.replayListView);
		ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.highlights,adapterList, true, "",0, seriesId,t1name,t2name,shortMatchName,FromActivity,false);

		if(null == gv)
			lv.setAdapter(adapter);
		else
			gv.setAdapter(adapter);
	}
	
    /**
     * A user with a positive tveUser preference and dontCheckTVE false is sent to
     * checkAuthentication, and this method returns; the request is then made later in
     * handleSetToken. Everyone else gets the request signed here with the stored user id.
     */
    private void loadReplayFromBG()
    {
        // Local copies that shadow the seriesId and eventId fields; the fields are set separately
        // in onCreate.
        int seriesId=0,eventId=0;

       	SharedPreferences prefs=null;
		prefs=getSharedPreferences(WillowUtils.getInstance().preferenceKey,0);
		//user id
        int user = prefs.getInt(getString(R.string.userid), 0);
    	int token = prefs.getInt(getString(R.string.tveUser), 0);
    	Boolean toCheckTVE = prefs.getBoolean(getString(R.string.dontCheckTVE), false);
    	if (token > 0 && !toCheckTVE) {
    		if (accessEnabler != null) {
                Log.d(TAG, "i mam here");
    			accessEnabler.checkAuthentication();
            }
    		return;
        }
    	seriesId=getIntent().getIntExtra("seriesId", 0);
    	final int matchId=getIntent().getIntExtra("matchId", 0);
		eventId=getIntent().getIntExtra("eventId", 0);	

    	// The auth value is md5 of userId::matchId::key. For user 7 and match 42 the input is
    	// "7::42::" followed by the key; a missing user id preference gives "0::42::".
    	String dataToHash = Integer.toString(user).concat("::").concat(Integer.toString(matchId)).concat("::").concat(WillowUtils.getInstance().SecretKey);
		
    	RequestParams params = new RequestParams();
    	params.add("mid", Integer.toString(matchId));
    	params.add("eid", Integer.toString(eventId));
    	params.add("uid", Integer.toString(user));
		params.add("auth", WillowUtils.getInstance().md5(dataToHash));
		// Added only when the preference is true; otherwise the parameter is absent rather than
		// "false".
		if(toCheckTVE)
			params.add("dontCheckTVE", "true");
		Log.d("aa","fetchBGReplays.asp" + params.toString() );
		
		WillowRestClient.getReplayURL(WillowUtils.getInstance().WillowBGReplayURL, params, new JsonHttpResponseHandler() {
	    	
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(200 == statusCode)
				{
					try {
						Log.d("DATA", "replay ===>" + response);
						String status = response.getString("status");
						if(getString(R.string.failure).compareTo(status) == 0)
						{
							spinnerReplay.setVisibility(View.INVISIBLE);
							String reason = response.getString("reason");
							Log.d("DATA", "replay ===>" + reason);
							if("EVENT_NOT_AVAILABLE".compareTo(reason) == 0)
							{
								ShowEventNotAvailableDialog();
							}else{
								ShowSubscriptionDialog();
							}																			
						}else{

							// Parsing here must stay in step with the copy in handleSetToken,
							// because both fill replayBGNode for the same adapter.
							JSONArray replayInfo = response.getJSONArray("BGURLs");
							int len = replayInfo.length();
							replayBGNode = new BGReplayNode[len];
							for(int i =0;i<len;i++)
							{
								JSONObject jobj = replayInfo.getJSONObject(i);
								String title = jobj.getString("title");
								String base_url = jobj.getString("bg_secureurl");
								String replayThumbnail = WillowUtils.getInstance().BGReplayThumbNail.concat(team1).concat("_").concat(team2).concat(".png");
								int priority = jobj.getInt("priority");
								String baseUrl = jobj.getString("base_url");
								String dfpContentId = "";
								try {
									dfpContentId = jobj.getString("dfpContentId");
								}
								catch(Exception e)
								{
									Log.d(TAG,"dfpContentId error");
								}
								replayBGNode[i] = new BGReplayNode(title,base_url,replayThumbnail,priority,matchId,baseUrl,dfpContentId);
							}
							
								loadReplayBGData(replayBGNode);
							
							spinnerReplay.setVisibility(View.INVISIBLE);
						}
					} catch (JSONException e) {
						spinnerReplay.setVisibility(View.INVISIBLE);
						Log.d(TAG, "replay error " + e);
					}
													
				}				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				spinnerReplay.setVisibility(View.INVISIBLE);
			}
    	});
    }
    
    /**
     * url is the "replay" intent extra used directly as the feed address. matchId is read once and
     * captured by the response handler.
     */
    private void loadReplayFromYT(String url) {
        final int matchId=getIntent().getIntExtra("matchId", 0);
      
		WillowRestClient.get(url, null, new JsonHttpResponseHandler() {
	    	
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(200 == statusCode)
				{
					try {
						
						JSONArray replayInfo = response.getJSONArray("result");
						int len = replayInfo.length();
						// Sized to the "result" array. A response with zero entries falls through
						// to loadReplayData with an empty list.
						replayNode = new YTVideoNode[len];
						for(int i =0;i<len;i++)
						{
							JSONObject jobj = replayInfo.getJSONObject(i);
							String videoName = jobj.getString("VideoName");
							String ytId = jobj.getString("YTId");
							String ytThumbId = jobj.getString("YTThumbId");
							int priority = jobj.getInt("Priority");
							// Duration is read as an int, so a non-numeric value throws and aborts
							// the whole list.
							int duration = jobj.getInt("Duration");
							String dfpContentId = "";
							try {
								dfpContentId = jobj.getString("dfpContentId");
							}
							catch(Exception e)
							{
								Log.d(TAG,"dfpContentId error");
							}
							replayNode[i] = new YTVideoNode(duration,videoName,ytId,ytThumbId,priority,matchId,0,dfpContentId);
						}
						
						//if it has only one highlight then play it automatically. no need to show it in listing
						if(1 == replayNode.length)
							PlayReplay(replayNode);
						else loadReplayData(replayNode);
						// Still runs after PlayReplay, because finish() does not stop this
						// callback; it only hides a view on a finishing activity.
						spinnerReplay.setVisibility(View.INVISIBLE);
					} catch (JSONException e) {
						spinnerReplay.setVisibility(View.INVISIBLE);
						Log.d(TAG, "replay error " + e);
					}					
				}				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				spinnerReplay.setVisibility(View.INVISIBLE);
			}
    	});
    }

    
	/**
	 * Resets the refresh_home_key preference to false after the default back handling, the same
	 * reset the home-up button does.
	 */
	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
		SharedPreferences prefs=null;
		prefs=getSharedPreferences(WillowUtils.getInstance().preferenceKey,MODE_PRIVATE);
	    WillowUtils.getInstance().SetRefreshKey(prefs, getString(R.string.refresh_home_key), false);
	}
	
        /**
         * initializeAccessEnabler must run before loadReplayFromBG, which needs accessEnabler for
         * TV-provider users. The spinner must also be found before either load starts, since their
         * callbacks hide it.
         */
        @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText("REPLAY");
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
		SharedPreferences prefs = getSharedPreferences(WillowUtils.getInstance().preferenceKey, 0);
		// When dontCheckTVE is true, AccessEnabler is never set up and the BG request is always
		// signed with the user id.
		Boolean toCheckTVE = prefs.getBoolean(getString(R.string.dontCheckTVE), false);
		if (!toCheckTVE) {
			initializeAccessEnabler();
		}
        if (null == mCastManager) {
            mCastManager = WillowUtils.getCastManager(this);
            mCastManager.reconnectSessionIfPossible(this, false);
        }
	    spinnerReplay =  (ProgressBar)findViewById(R.id.progressBarReplay);
        spinnerReplay.setVisibility(View.VISIBLE);

		// The "replay" extra holds the YT feed URL, not a single video id.
		String ytIdNo = "";
		ytIdNo = getIntent().getStringExtra("replay");
		dfpContentId = getIntent().getStringExtra("dfpContentId");

    	FromActivity = getIntent().getStringExtra("from_activity");
    	
    	// resp is reused for three extras in turn; only its last value, replayFromYT, decides the
    	// branch.
    	int resp = getIntent().getIntExtra("seriesId",0);
    	seriesId=resp;
    	resp = getIntent().getIntExtra("eventId",0);
    	eventId=resp;
    	resp = getIntent().getIntExtra("replayFromYT",0);
    	t1name=getIntent().getStringExtra("t1name");
    	t2name=getIntent().getStringExtra("t2name");
    	shortMatchName=getIntent().getStringExtra("shortMatchName");
    	// Only the value 1 selects the YT feed. A missing extra defaults to 0 and takes the BG
    	// path.
    	if(1 == resp)//youtube
    	{
    		loadReplayFromYT(ytIdNo);
    	}
    	else {
    		// The BG path requires the t1name and t2name extras to be present; a null here throws
    		// at replaceAll.
    		team1 = getIntent().getStringExtra("t1name");
    		team2 = getIntent().getStringExtra("t2name");

    		// remove spaces from team names
    		team1 = team1.replaceAll(" ","");
    		team2 = team2.replaceAll(" ","");

    		loadReplayFromBG();
    	}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.replay, menu);
        // The cast route button is only added once a cast manager exists, which onCreate normally
        // ensures.
        if (null != mCastManager)
            mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home-up resets refresh_home_key and finishes, matching onBackPressed. The other items
        // start activities on top without finishing this one.
        if (id == android.R.id.home) {
			SharedPreferences prefs=null;
			prefs=getSharedPreferences(WillowUtils.getInstance().preferenceKey,MODE_PRIVATE);
			WillowUtils.getInstance().SetRefreshKey(prefs, getString(R.string.refresh_home_key), false);
			finish();
            return true;
        }
        
        if (id == R.id.action_settings) {
            Intent intent = new Intent(Replay.this, Settings.class);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_archive) {
            Intent intent = new Intent(Replay.this, Archive.class);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_home) {
            Intent intent = new Intent(Replay.this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mCastManager) {
            // Balances the incrementUiCounter in onResume, so each visible period is counted once.
            mCastManager.decrementUiCounter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is fetched again and reconnected only when it already exists; a null manager
        // is left to onCreate.
        if (null != mCastManager) {
            mCastManager = WillowUtils.getCastManager(this);
            mCastManager.reconnectSessionIfPossible(this, false);
            mCastManager.incrementUiCounter();
        }
    }
}
