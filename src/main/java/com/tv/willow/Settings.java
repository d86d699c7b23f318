/*
 * Builds the settings screen: a navigation drawer, four switches backed by shared preferences,
 * login and logout controls, and links to web pages. onCreate reads the stored values once and
 * sets the switches and login display from them. Only then does it attach listeners, so each later
 * toggle writes 1 or 0 through one shared editor. The login button either signs the user out of
 * one provider (TVE, Facebook or Google) and clears the stored ids, or opens LoginActivity.
 * Pausing the screen shows a StartApp ad, and the Google client is tied to this activity's
 * lifecycle.
 */
package com.tv.willow;

import com.solnedex.android.common.CleverTapAnalyticsConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Implements OnConnectionFailedListener so the auto-managed Google client built in onCreate can
 * report connection failures back to this activity.
 */
public class Settings extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * These switch fields stay null until onCreate looks them up, and the change listeners read
     * them back through these fields.
     */
    private SwitchCompat ScoresCheckBox = null;
    private SwitchCompat ResultsCheckBox = null;
    private SwitchCompat SourceCheckBox = null;
    private SwitchCompat FeedCheckBox = null;
    private Button login_btn = null;
    private Button tve_login_btn = null;
    /**
     * Static, so it is shared by every Settings instance and replaced each time onCreate runs; it
     * holds string resource ids, one per drawer row.
     */
    public static int[] menu = null;
    public ListView mainDrawerListView = null;
    public DrawerLayout mainDrawerLayout = null;
    public GoogleApiClient mGoogleApiClient;
    public ActionBarDrawerToggle mDrawerToggle = null;
    public String TAG = "Settings";

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when this screen opens LoginActivity, TVEActivity or a
        // web page.
        StartAppAd.showAd(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged; logout checks isConnected before a Google sign-out, so a
        // failed connection just skips that step.
        Log.d(TAG,"result"+connectionResult);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.SettingTitle);


        menu = new int[]{
                R.string.home,
                R.string.archives,
                R.string.fixtures,
                R.string.settings
        };

        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[menu.length];

        for (int i = 0; i < menu.length; i++) {
            // Each row pairs the icon that WillowUtils maps from the same string id with its
            // resolved label, so drawerItem[i] always matches menu[i] and the array order sets the
            // row order.
            drawerItem[i] = new ObjectDrawerItem(WillowUtils.getInstance().getNavigationDrawerIcons(menu[i]), getString(menu[i]));
        }

        mainDrawerListView = (ListView) findViewById(R.id.left_drawer);
        DrawerItemCustomAdapter drawerItemAdapter = new DrawerItemCustomAdapter(this, R.layout.drawer_list_item, drawerItem);
        mainDrawerListView.setAdapter(drawerItemAdapter);
        mainDrawerListView.setOnItemClickListener(new DrawerItemClickListener());

        mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the toolbar's navigation button to the drawer; the open and close overrides only
        // call super.
        mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout,
                R.drawable.align, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mainDrawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationIcon(R.drawable.align);

        // One editor is shared by all four switch listeners and the logout path; each apply()
        // saves whatever has been put on it so far.
        final SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();

        // A user id of 0, the default when nothing is stored, means logged out; UserId and
        // subscription_status are captured here and reused later by the logout analytics.
        String email = sharedPref.getString(getString(R.string.user_email), "");
        final int UserId = sharedPref.getInt(getString(R.string.userid), 0);
        final int subscription_status = sharedPref.getInt(getString(R.string.subscription_status), 0);
        // Defaults differ: scores and results count as on (1) when never stored, while source and
        // alternate feed count as off (0).
        int showSource = sharedPref.getInt(WillowUtils.getInstance().ShowSourceKey, 0);
        int showScores = sharedPref.getInt(WillowUtils.getInstance().ShowScoresKey, 1);
        int showResults = sharedPref.getInt(WillowUtils.getInstance().ShowResultsKey, 1);
        int AlternateFeed = sharedPref.getInt(WillowUtils.getInstance().AlternateFeedKey, 0);
        sharedPref.getInt(getString(R.string.tveUser), 0);


        ScoresCheckBox = (SwitchCompat) findViewById(R.id.toggleScores);
        ResultsCheckBox = (SwitchCompat) findViewById(R.id.toggleResults);
        SourceCheckBox = (SwitchCompat) findViewById(R.id.toggleSources);

        FeedCheckBox = (SwitchCompat) findViewById(R.id.toggleFeed);

        login_btn = (Button) findViewById(R.id.login_btn);
        tve_login_btn  = (Button) findViewById(R.id.tve_login_btn);

        final LinearLayout tve_login_layout = (LinearLayout) findViewById(R.id.tve_login_layout);

        TextView aboutUs = (TextView) findViewById(R.id.about_us);
        TextView termsOfUse = (TextView) findViewById(R.id.terms_of_use);
        TextView privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        TextView appVersion = (TextView) findViewById(R.id.app_version);

        final TextView login_Setting = (TextView) findViewById(R.id.login_setting);

        // Three switches start on and are turned off only when the stored value is 0. For example,
        // with no stored scores key the read above yields 1, so the scores switch stays on. The
        // source switch works the other way round and turns on only for exactly 1.
        ScoresCheckBox.setChecked(true);
        ResultsCheckBox.setChecked(true);
        FeedCheckBox.setChecked(true);

        SourceCheckBox.setChecked(false);

        if(showScores == 0) {
            ScoresCheckBox.setChecked(false);
        }

        if(showResults == 0) {
            ResultsCheckBox.setChecked(false);
        }

        if(AlternateFeed == 0) {
            FeedCheckBox.setChecked(false);
        }

        if (1 == showSource) {
            SourceCheckBox.setChecked(true);
        }

        // For a logged-in user, show the email, turn the button into logout and hide the TVE login
        // row; INVISIBLE keeps the row's space in the layout.
        if(UserId > 0) {
            login_Setting.setText(email);
            login_btn.setText(getString(R.string.logout));
            tve_login_layout.setVisibility(View.INVISIBLE);

        }

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state writes nothing back to preferences.
        ScoresCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The switch already holds this state, so setChecked leaves it unchanged; the
                // putInt of 1 or 0 is what persists the choice.
                if (isChecked) {
                    ScoresCheckBox.setChecked(true);
                    editor.putInt(WillowUtils.getInstance().ShowScoresKey, 1);
                } else {
                    ScoresCheckBox.setChecked(false);
                    editor.putInt(WillowUtils.getInstance().ShowScoresKey, 0);
                }
                editor.apply();
            }
        });

        SourceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SourceCheckBox.setChecked(true);
                    editor.putInt(WillowUtils.getInstance().ShowSourceKey, 1);
                } else {
                    SourceCheckBox.setChecked(false);
                    editor.putInt(WillowUtils.getInstance().ShowSourceKey, 0);
                }

                editor.apply();
            }
        });

		ResultsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					ResultsCheckBox.setChecked(true);
					editor.putInt(WillowUtils.getInstance().ShowResultsKey, 1);
				} else {
					ResultsCheckBox.setChecked(false);
					editor.putInt(WillowUtils.getInstance().ShowResultsKey, 0);
				}

				editor.apply();
			}
		});

        FeedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    FeedCheckBox.setChecked(true);
                    editor.putInt(WillowUtils.getInstance().AlternateFeedKey, 1);
                } else {
                    FeedCheckBox.setChecked(false);
                    editor.putInt(WillowUtils.getInstance().AlternateFeedKey, 0);
                }

                editor.apply();
            }
        });

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // routes failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        // The Facebook SDK is initialised here, before any click can query AccessToken or
        // LoginManager.
        FacebookSdk.sdkInitialize(this);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the id fresh from preferences on each click rather than using UserId, so
                // it reflects logins and logouts stored since onCreate.
                if (sharedPref.getInt(getString(R.string.userid), 0) > 0) {

                    int tveUserId = sharedPref.getInt(getString(R.string.tveUser), 0);
                    // A TVE user is signed out through TVEPlaybackService. Otherwise Facebook is
                    // signed out if it has a current token, or else Google if its client is
                    // connected, so at most one provider is signed out per click.
                    if(tveUserId > 0){
                        TVEPlaybackService.getInstance().LogoutClick(v);
                    }else{
                        if(AccessToken.getCurrentAccessToken()!=null)  { //sign out in facebook
                            LoginManager.getInstance().logOut();
                            Log.d(TAG,"sign out in facebook");
                        }
                        else if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()) { //sign out in gmail

                            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    Log.d(TAG,"sign out in gmail");
                                }
                            });
                        }

                    }

                    login_btn.setText(getString(R.string.login));
                    login_Setting.setText(getString(R.string.willow_user));

                    // Analytics use the UserId and subscription_status captured in onCreate,
                    // before the stored values are cleared below.
                    WillowUtils.WillowLog("APP","LOGOUT","",0,UserId,subscription_status,Settings.this);
                    CleverTapAnalyticsConfig.Companion.getInstance().sendUserLogoutEventForMobile(String.valueOf(UserId), tveUserId > 0, subscription_status > 0);
                    WillowUtils.AppFlyerLog("","","","","","logout");

                    // Clears the AppsFlyer customer user id so later events are not tied to this
                    // user.
                    AppsFlyerLib.getInstance().setCustomerUserId(null);

                    // A zero userid is what the checks above treat as logged out. The TVE id and
                    // both TVE check keys are cleared too, so none of the previous user's TVE
                    // state is left.
                    editor.putInt(getString(R.string.userid), 0);
                    editor.putInt(getString(R.string.tveUser), 0);
                    editor.remove("TVECheckTimestamp");
                    editor.remove("dontCheckTVE");
                    editor.apply();

                    // Shows the TVE login row again, undoing the hiding applied to logged-in
                    // users.
                    tve_login_layout.setVisibility(View.VISIBLE);


                } else {
                    // Not logged in: open LoginActivity and tag the origin as Settings.
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    intent.putExtra("from", "Settings");
                    v.getContext().startActivity(intent);
                }

            }
        });

        tve_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), TVEActivity.class);
                intent.putExtra("from", "Settings");
                v.getContext().startActivity(intent);
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WebViewItems receives the page URL from WillowUtils and the title to display.
                Intent intent = new Intent(v.getContext(), WebViewItems.class);
                intent.putExtra("webViewURL", WillowUtils.getInstance().aboutUs);
                intent.putExtra("title", "ABOUT US");
                v.getContext().startActivity(intent);
            }
        });

        termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), WebViewItems.class);
                intent.putExtra("webViewURL", WillowUtils.getInstance().termsOfUse);
                intent.putExtra("title", "TERMS OF USE");
                v.getContext().startActivity(intent);
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), WebViewItems.class);
                intent.putExtra("webViewURL", WillowUtils.getInstance().privacyPolicy);
                intent.putExtra("title", "PRIVACY POLICY");
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance at the navigation icon tap; otherwise the home
        // case below would finish the screen.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if(id == R.id.action_archive) {
            // Menu destinations start a new activity without finishing this one, so back returns
            // here.
            Intent intent = new Intent(this, Archive.class);
            startActivity(intent);
            return true;
        }else if(id == R.id.action_home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        else if(id == R.id.action_fixtures) {
            Intent intent = new Intent(this, Fixtures.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity's state is restored, so the toggle indicator matches
        // whether the drawer is open.
        mDrawerToggle.syncState();
    }
}
