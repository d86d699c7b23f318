/*
 * Shows the archive of cricket series. onCreate reads the user id and subscription status from
 * shared preferences, builds a four-entry navigation drawer and starts an asynchronous request to
 * ArchiveUrl. The response callback filters events by event id and the stored user country, fills
 * archiveNodes and passes them to loadArchive, which binds them to a grid or a list. The options
 * menu and drawer toggle handle navigation, and onPostCreate syncs the toggle once the activity
 * state is restored.
 */
package com.tv.willow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Archive extends AppCompatActivity{

	/**
	 * Stays null until a 200 response has been parsed; it is then sized to exactly the number of
	 * kept series.
	 */
	private ArchiveNode[] archiveNodes = null;
	/**
	 * Static and reassigned on every onCreate; each string resource id gives both a drawer label
	 * and, through getNavigationDrawerIcons, its icon.
	 */
	public static int[] menu;
	private ProgressBar progressBarArchive = null;

	public DrawerLayout mainDrawerLayout = null;
	public ListView mainDrawerListView = null;
	public ActionBarDrawerToggle mDrawerToggle = null;

	/**
	 * Both ids default to 0 when the preference is missing and are only passed on to WillowLog.
	 */
	public int Subscription_status = 0;
	public int UserId = 0;

	// Shows the series in a grid on tablets and in landscape, otherwise in a list
	private void loadArchive(ArchiveNode[] argumentArchiveNode){

		// A device type equal to RokuDeviceType, or landscape orientation, gets the grid view;
		// anything else gets the list view. The layout must contain the view for the chosen
		// branch, or findViewById returns null and setAdapter throws.
		if( WillowUtils.getInstance().RokuDeviceType.compareTo(WillowUtils.getInstance().getDeviceType(this)) == 0){
			Log.d(TAG, "tablet");
            ArchiveArrayAdapterItem listAdapter = new ArchiveArrayAdapterItem(this, R.layout.archive,argumentArchiveNode);
            GridView gridView = (GridView)findViewById(R.id.archiveGridView);
            gridView.setAdapter(listAdapter);
		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Log.d(TAG, "landscape");
			ArchiveArrayAdapterItem listAdapter = new ArchiveArrayAdapterItem(this, R.layout.archive,argumentArchiveNode);
			GridView gridView = (GridView)findViewById(R.id.archiveGridView);
			gridView.setAdapter(listAdapter);

		}
		else{
			Log.d(TAG, "phone");
			ArchiveArrayAdapterItem listAdapter = new ArchiveArrayAdapterItem(this, R.layout.archive,argumentArchiveNode);
			ListView listView = (ListView)findViewById(R.id.archiveListView);
			listView.setAdapter(listAdapter);
		}
	}

	String TAG = "Archive";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_archive);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
		UserId	= sharedPref.getInt(getString(R.string.userid),0);
		Subscription_status = sharedPref.getInt(getString(R.string.subscription_status),0);

		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
		mTitleTextView.setText(R.string.title_activity_archive);

		// Navigation Drawer
		menu = new int[]{R.string.home,R.string.archives, R.string.fixtures, R.string.settings};
		ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[menu.length];
		for (int i = 0; i < menu.length; i++) {
			drawerItem[i] = new ObjectDrawerItem(WillowUtils.getInstance().getNavigationDrawerIcons(menu[i]), getString(menu[i]));
		}
		mainDrawerListView = (ListView) findViewById(R.id.left_drawer);
		DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.drawer_list_item, drawerItem);
		mainDrawerListView.setAdapter(adapter);
		mainDrawerListView.setOnItemClickListener(new DrawerItemClickListener());
		mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both overrides only call super and are hooks for drawer open and close events.
		mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout,
				R.drawable.align, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		mainDrawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.align);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// With the empty default, neither "CA" nor "US" matches. Only TVOnlyEventId events are
		// then dropped, and both US-only and Canada-only events are shown.
		String UserCountryCode = this.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE).getString("UserCountry", "");

		progressBarArchive = (ProgressBar) findViewById(R.id.progressBarArchive);
		progressBarArchive.setVisibility(View.VISIBLE);

		WillowRestClient.get(WillowUtils.getInstance().ArchiveUrl, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a 200 response is parsed; any other success code leaves the progress bar
				// visible and the list empty.
				if (HttpStatus.SC_OK == statusCode) {
					try {
						JSONArray mainNode = response.getJSONArray("result");
						int lengthJsonArr = mainNode.length();
						// The first pass counts hidden events so the array can be sized exactly.
						// For example, 10 results with 2 TVOnly events and 1 USOnly event for a
						// user in CA give an array of 7. US-only events are hidden from CA users
						// and Canada-only events from US users.
						int UsOrTVEventCount = 0;
						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject jsonChildNode = mainNode.getJSONObject(i);
							int EventId = 0;
							// Using get().toString() accepts the id as either a JSON number or a
							// string. Non-numeric text raises NumberFormatException rather than
							// JSONException.
							EventId = Integer.parseInt(jsonChildNode.get("EventId").toString());
							if(EventId == WillowUtils.getInstance().TVOnlyEventId){
								UsOrTVEventCount++;
							}
							else if(EventId == WillowUtils.getInstance().USOnlyEventId && "CA".compareTo(UserCountryCode) == 0){
								UsOrTVEventCount++;
							}
							else if(EventId == WillowUtils.getInstance().CanadaOnlyEventId && "US".compareTo(UserCountryCode) == 0){
                                UsOrTVEventCount++;
							}
						}
						archiveNodes = new ArchiveNode[lengthJsonArr-UsOrTVEventCount];
						int nodeIndex = 0;
						// This pass must skip exactly the same cases as the counting pass.
						// Otherwise nodeIndex would run past the array or leave null slots that
						// the adapter would dereference.
						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject jsonChildNode = mainNode.getJSONObject(i);
							int EventId = 0;
							EventId = Integer.parseInt(jsonChildNode.get("EventId").toString());
							if(EventId == WillowUtils.getInstance().TVOnlyEventId){
								continue;
							}
							else if(EventId == WillowUtils.getInstance().USOnlyEventId && "CA".compareTo(UserCountryCode) == 0){
								continue;
							}
							else if(EventId == WillowUtils.getInstance().CanadaOnlyEventId && "US".compareTo(UserCountryCode) == 0){
								continue;
							}
							int sid = 0;
							// sid and seriesActive arrive as strings and are parsed to int.
							sid = Integer.parseInt(jsonChildNode.getString("sid"));
							int seriesActive = 0;
							seriesActive = Integer.parseInt(jsonChildNode.getString("seriesActive"));
							String sName = jsonChildNode.getString("sName");
							archiveNodes[nodeIndex] = new ArchiveNode(sid, EventId, seriesActive, sName);
							nodeIndex++;
						}
						// The request library delivers this callback on the main thread, so the
						// adapter is set directly here.
						loadArchive(archiveNodes);

					} catch (JSONException e) {
						// A missing field leaves the list without an adapter, as a failed request does.
						progressBarArchive.setVisibility(View.INVISIBLE);
						Log.d(TAG, "archive error " + e);
					}
					// Runs after both a full parse and a caught JSONException.
					progressBarArchive.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				progressBarArchive.setVisibility(View.INVISIBLE);
			}
		});

		// These analytics calls run right after the request is started, so they log the load
		// whether or not the request later succeeds.
		WillowUtils.GALog("LOAD","RESULTS",null,null,this);
		WillowUtils.FBLog("LOAD","RESULTS",null,null,this);
		WillowUtils.WillowLog("RESULTS","LOAD_RESULTS","",0,UserId,Subscription_status,this);
		WillowUtils.AppFlyerLog("","","","","","results");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.archive, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item, so a home tap it consumes opens or
		// closes the drawer instead of finishing.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		if(id == android.R.id.home){
			finish();
			return true;
		}
		if (id == R.id.action_settings) {
            // Each navigation item starts its activity on top of this one without finishing it.
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
			return true;
		}
        if (id == R.id.action_home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_fixtures) {
        Intent intent = new Intent(this, Fixtures.class);
        startActivity(intent);
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
}
