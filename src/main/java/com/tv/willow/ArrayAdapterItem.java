/*
 * Binds an array of YTVideoNode highlight entries to list rows and decides what a tap on a row's
 * title or thumbnail does. getView fills in the title, a duration formatted as hh:mm:ss or mm:ss
 * and a Picasso thumbnail, then reads settings from shared preferences and attaches click
 * listeners. Each listener sends the tap to CallCastActivity when the cast manager reports a
 * connection. Otherwise it goes to YTPopup, or to CheckAndDisplayVideo, which starts LivePlayer.
 * Both play paths apply the same gate: a short clip, the free-highlight flag or a logged-in user
 * lets play go ahead, and otherwise LoginActivity opens. The sharedPref field is first set in
 * getView and is then read by the listener paths.
 */
package com.tv.willow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter whose per-match values (match and series ids, team names, flags) are fixed at
 * construction and copied into every intent and log event it sends.
 */
class ArrayAdapterItem extends ArrayAdapter<YTVideoNode> {
    /**
     * Assigned to the app preferences in getView and CallCastActivity. The click paths read it
     * before reassigning it, so they rely on getView having run first, which it always has because
     * getView attaches the listeners.
     */
    SharedPreferences sharedPref = null;
    private Context mContext;
    private int layoutResourceId;
    /**
     * The same array handed to the superclass; getView indexes it directly by position.
     */
    private YTVideoNode[] data = null;
    /**
     * Holds the media description built from the last successful cast request and is replaced on
     * each one.
     */
    private MediaInfo mediaInfo = null;
    private String TAG = "ArrayAdapterItem";
    private String t2name = "";
    private String t1name = "";
    int seriesId;
    private String shortMatchName = "";
    private String from_activity = "";
    int matchId;
    private boolean useJWPlayer;
    /**
     * Constructor flag that is combined with the use_yt_for_highlight preference in getView to
     * choose the YTPopup path.
     */
    private boolean UseYTForHighlights;
    /**
     * When true, checkPlay and CheckAndDisplayVideo drop the login requirement for clips that are
     * not short.
     */
    private boolean FreeHighlight;
    /**
     * Endpoint passed to getHighlightVOD and also forwarded to LivePlayer as an extra.
     */
    private String hgltBaseURL;
    ArrayAdapterItem(Context mContext, int layoutResourceId, YTVideoNode[] arr, boolean UseYTForHighlights, String HighlightBaseURL,
                     int matchId, int seriesId, String t1name, String t2name, String shortMatchName, String from_activity, Boolean FreeHighlight) {

        super(mContext, layoutResourceId, arr);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = arr;
        this.UseYTForHighlights = UseYTForHighlights;
        this.hgltBaseURL = HighlightBaseURL;
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.t1name = t1name;
        this.t2name = t2name;
        this.shortMatchName = shortMatchName;
        this.from_activity = from_activity;
        this.FreeHighlight = FreeHighlight;

    }

    /**
     * Asks the highlight endpoint for a playable URL and hands it to the cast controller. It only
     * runs if checkPlay allows it, and a refused check has already opened the login screen. The
     * request is asynchronous, so results arrive in the handler below and this method returns at
     * once.
     */
    private void CallCastActivity(final YTVideoNode objectItem, String hgltBaseURL, int HighlightsDurationThresholdForLogin) {
        // 0 is the default when no user id is stored, and checkPlay treats it as logged out.
        final int UserId = sharedPref.getInt(mContext.getString(R.string.userid), 0);

        if (checkPlay(objectItem, UserId, HighlightsDurationThresholdForLogin)) {

            // Current epoch milliseconds plus 60. It is sent as ts and also hashed into auth, so
            // both must use this same string.
            String timestamp = Long.toString(System.currentTimeMillis() + 60);
            // Joins the user id, match id, device type, timestamp and shared key with "::". For
            // example, user 42 and match 7 give "42::7::ROKU::<ts>::<key>". auth is the MD5 of
            // this string, so changing the field order or the separator changes the token that is
            // sent.
            String clerString = UserId + "::" + matchId + "::" + "ROKU" + "::" + timestamp + "::" + WillowUtils.getInstance().SecretKey;
            String auth = WillowUtils.getInstance().md5(clerString);
            RequestParams params = new RequestParams();
            params.put("userid", Integer.toString(UserId));
            params.put("id", Integer.toString(objectItem.YTRecordId));
            params.put("mid", Integer.toString(matchId));
            params.put("auth", auth);
            params.put("deviceType", "ROKU");
            params.put("ts", timestamp);
            params.put("duration", Integer.toString(objectItem.Duration));

            sharedPref = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
            // Read once here and captured by the handler for the video log; it is 0 when unset.
            final int subscription_status = sharedPref.getInt(mContext.getString(R.string.subscription_status), 0);

            Log.d("ARRAY", "url == >" + hgltBaseURL + "?" + params + " duration" + Integer.toString(objectItem.Duration) + "id" + Integer.toString(objectItem.YTRecordId));
            WillowRestClient.getHighlightVOD(hgltBaseURL, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    // Transport and HTTP errors pass an empty reason, which never matches
                    // NO_SUBSCRIPTION, so the generic error dialog is shown.
                    ShowErrorDialog("");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // Only a 200 is handled. Any other success code leaves the screen unchanged
                    // with no dialog.
                    if (HttpURLConnection.HTTP_OK == statusCode) {
                        try {
                            Log.d("ARRAY", "data == >" + response);
                            // Exact, case-sensitive match on status; any other value is treated as
                            // a refusal carrying a reason.
                            if (response.getString("status").compareTo("success") == 0) {

                                // The returned URL becomes the cast media, with a fixed Highlights
                                // subtitle and the shared cast artwork URLs.
                                mediaInfo = WillowUtils.getInstance().buildHighlightMediaInfo(objectItem.videoName, "Highlights", "", response.getString("URL"), WillowUtils.getInstance().smallCastImageUrl, WillowUtils.getInstance().bigCastImageUrl, null);
                                // Reconnects first, so the controller activity opens against a
                                // live session when one can be restored.
                                MainActivity.mCastManager.reconnectSessionIfPossible(mContext, false);
                                MainActivity.mCastManager.startCastControllerActivity(mContext, mediaInfo, 0, true);
                                // Label shared by several events, e.g. "7 : Day 1, 1st Test - A vs
                                // B".
                                String videoName = matchId + " : " + objectItem.videoName + ", " + shortMatchName + " - " + t1name + " vs " + t2name;
                                // The same play is reported to several logging helpers with
                                // matching keys, so keep them in step when adding fields.
                                WillowUtils.GALog("PLAY", "HIGHLIGHT_CHROMECAST", Integer.toString(seriesId), null, mContext);
                                WillowUtils.GALog("MATCH", Integer.toString(matchId), "HIGHLIGHT_CHROMECAST", null, mContext);
                                WillowUtils.GALog("SERIES", Integer.toString(seriesId), "HIGHLIGHT_CHROMECAST", null, mContext);
                                WillowUtils.GALog("TEAM", t1name, "HIGHLIGHT_CHROMECAST", null, mContext);
                                WillowUtils.GALog("TEAM", t2name, "HIGHLIGHT_CHROMECAST", null, mContext);
                                WillowUtils.GALog("VIDEO_NAME", videoName, "HIGHLIGHT_CHROMECAST", null, mContext );
                                WillowUtils.GALog("YT_RECORD_ID",Integer.toString(objectItem.YTRecordId) , videoName, null, mContext );

                                WillowUtils.FBLog("PLAY","HIGHLIGHT_CHROMECAST",Integer.toString(seriesId),null,mContext);
                                WillowUtils.FBLog("MATCH",Integer.toString(matchId),"HIGHLIGHT_CHROMECAST",null,mContext);
                                WillowUtils.FBLog("SERIES",Integer.toString(seriesId),"HIGHLIGHT_CHROMECAST",null,mContext);
                                WillowUtils.FBLog("TEAM",t1name,"HIGHLIGHT_CHROMECAST",null,mContext);
                                WillowUtils.FBLog("TEAM",t2name,"HIGHLIGHT_CHROMECAST",null,mContext);
                                WillowUtils.FBLog("VIDEO_NAME",videoName,"HIGHLIGHT_CHROMECAST",null,mContext);
                                WillowUtils.FBLog("YT_RECORD_ID",Integer.toString(objectItem.YTRecordId),videoName,null,mContext);

                                WillowUtils.WillowVideoLog("HIGHLIGHT", "PLAY_HIGHLIGHT_CHROMECAST", objectItem.videoName, objectItem.matchId, UserId, subscription_status, mContext,Integer.toString(objectItem.YTRecordId));

                                WillowUtils.AppFlyerLog(Integer.toString(seriesId),t1name,t2name,Integer.toString(objectItem.matchId),objectItem.ytId, "play_highlight_chromecast");

                            } else {

                                // getString throws if reason is absent, which lands in the catch
                                // below with the generic dialog.
                                String reason = response.getString("reason");
                                ShowErrorDialog(reason);
                            }
                        } catch (JSONException e) {
                            // A missing status, URL or reason key ends here with the generic
                            // dialog.
                            ShowErrorDialog("");
                            Log.d(TAG, "error in " + e);
                        }
                    }
                }
            });

        }
    }


    /**
     * Starts LivePlayer for a highlight when playback is allowed. A clip with 0 < Duration <=
     * threshold plays for anyone. Longer or zero-length clips need a stored user id above 0 unless
     * FreeHighlight is set; otherwise LoginActivity opens. With a threshold of 300, a 120-second
     * clip plays at once while a 600-second clip needs login.
     */
    private void CheckAndDisplayVideo(YTVideoNode objectItem, boolean is_vod_video_ads_enabled, String hgltBaseURL, int HighlightsDurationThresholdForLogin) {
        int UserId = sharedPref.getInt(mContext.getString(R.string.userid), 0);

        // Excluding 0 puts zero-duration clips under the login rule. With the default threshold of
        // 0, no positive duration qualifies.
        if ((objectItem.Duration <= HighlightsDurationThresholdForLogin) && (objectItem.Duration != 0)) {

            Intent intent;
            Log.d("ARRAY", "url == >" + objectItem.YTRecordId);
            intent = new Intent(mContext, LivePlayer.class);
            // Every extra is a String, so LivePlayer must read ids and numbers with getStringExtra
            // and parse them.
            intent.putExtra("PlayType", "highlight");
            intent.putExtra("dfpContentId", objectItem.dfpContentId);
            intent.putExtra("from_activity", from_activity);
            intent.putExtra("id", Integer.toString(objectItem.YTRecordId));
            intent.putExtra("priority", Integer.toString(objectItem.priority));
            intent.putExtra("ytVideoName", objectItem.videoName);
            intent.putExtra("matchId", Integer.toString(objectItem.matchId));
            intent.putExtra("ytid", objectItem.ytId);
            intent.putExtra("hgltBaseURL", hgltBaseURL);
            intent.putExtra("Duration", Integer.toString(objectItem.Duration));
            intent.putExtra("SeriesId", Integer.toString(seriesId));
            intent.putExtra("t1name", t1name);
            intent.putExtra("t2name", t2name);
            intent.putExtra("shortMatchName", shortMatchName);
            mContext.startActivity(intent);

        } else {
            if ((UserId <= 0) && !FreeHighlight) {
                ShowLoginRequiredDialog();
            } else{
                // Same extras as the short-clip branch, so changes to one list should be mirrored
                // in the other.
                Intent intent;
                intent = new Intent(mContext, LivePlayer.class);
                intent.putExtra("dfpContentId", objectItem.dfpContentId);
                intent.putExtra("from_activity", from_activity);
                intent.putExtra("PlayType", "highlight");
                intent.putExtra("id", Integer.toString(objectItem.YTRecordId));
                intent.putExtra("priority", Integer.toString(objectItem.priority));
                intent.putExtra("ytVideoName", objectItem.videoName);
                intent.putExtra("matchId", Integer.toString(objectItem.matchId));
                intent.putExtra("ytid", objectItem.ytId);
                intent.putExtra("Duration", Integer.toString(objectItem.Duration));
                intent.putExtra("hgltBaseURL", hgltBaseURL);
                intent.putExtra("SeriesId", Integer.toString(seriesId));
                intent.putExtra("t1name", t1name);
                intent.putExtra("t2name", t2name);
                intent.putExtra("shortMatchName", shortMatchName);
                mContext.startActivity(intent);
            }

        }
    }


    /**
     * Chooses between the subscription dialog and the generic error dialog by an exact match of
     * Reason against NO_SUBSCRIPTION. The empty string passed from the failure paths always gets
     * the generic dialog.
     */
    private void ShowErrorDialog(String Reason) {
        if (Reason.compareTo("NO_SUBSCRIPTION") == 0) {
            final boolean InAppEnabled;
            // Local preferences handle, separate from the sharedPref field.
            SharedPreferences sharedPref = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
            InAppEnabled = sharedPref.getBoolean(mContext.getString(R.string.in_app_use), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.subscription_required);
            builder.setMessage("Subscription Required To Watch This Video.Please Subscribe In www.videosite.example/subscribe");
            builder.setPositiveButton(R.string.subscribe, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The subscribe button opens billing only when the in_app_use preference is
                    // true; otherwise it just closes the dialog.
                    if (InAppEnabled) {
                        showBillingActivity();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
            // Logged each time the subscription dialog is shown, not when the user actually
            // subscribes.
            WillowUtils.GALog("LOAD", "NO_SUBSCRIPTION", null, null, mContext);
            WillowUtils.FBLog("LOAD", "NO_SUBSCRIPTION", null, null, mContext);
            WillowUtils.AppFlyerLog("","","","","","no_subscription");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.error_highlight);
            builder.setMessage(R.string.error_highlight_message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }

    }


    /**
     * Opens LoginActivity as a full screen rather than a dialog, and passes the adapter's tag in
     * the from extra.
     */
    private void ShowLoginRequiredDialog() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("from", TAG);
        mContext.startActivity(intent);
    }


    /**
     * Gate used before casting. FreeHighlight passes everything first, then a clip with 0 <
     * Duration <= threshold passes, then any user id above 0 passes. Only the final refusal has a
     * side effect, opening LoginActivity, so callers need show nothing more when it returns false.
     */
    private boolean checkPlay(YTVideoNode objectItem, int userId,int HighlightsDurationThresholdForLogin) {
        if(FreeHighlight) {
            return true;
        }
        if((objectItem.Duration <= HighlightsDurationThresholdForLogin) && (objectItem.Duration != 0)) {
            return true;
        } else {
            if(userId > 0) {
                return true;
            } else {
                ShowLoginRequiredDialog();
                return false;
            }
        }
    }

    /**
     * Reached only from the subscription dialog's positive button.
     */
    private void showBillingActivity() {
        Intent intent = new Intent(mContext, BillingActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Reuses convertView when the list offers one and inflates layoutResourceId otherwise; the
     * cast to Activity requires the adapter's context to be an Activity. Preferences are re-read
     * on every call, so setting changes reach rows as they are rebound.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
        }
        final YTVideoNode objectItem = data[position];
        final String YTId = objectItem.ytId;

        TextView tv1 = (TextView) view.findViewById(R.id.title);
        tv1.setText(objectItem.videoName);

        TextView durationView = (TextView) view.findViewById(R.id.duration);
        int durationInSeconds = objectItem.Duration;
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives 1, 2, 5 and
        // "01:02:05", while 125 gives 0, 2, 5 and "02:05". Locale.US keeps ASCII digits whatever
        // the device locale is.
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;
        String timeString;
        if (hours > 0) {
            timeString = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeString = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        durationView.setText(timeString);

        ImageView img1 = (ImageView) view.findViewById(R.id.highlightThumbNail);

        // The placeholder shows while loading and on failure. fit and centerCrop scale the image
        // to the ImageView's laid-out bounds.
        Picasso.with(mContext).load(objectItem.ytThumbId).placeholder(R.drawable.video_placeholder).error(R.drawable.video_placeholder).fit().centerCrop().into(img1);


        sharedPref = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        final boolean is_vod_video_ads_enabled = sharedPref.getBoolean(mContext.getString(R.string.vod_video_ads_enabled), false);
        useJWPlayer = sharedPref.getBoolean(mContext.getString(R.string.use_jw_player), false);
        // The default of 0 leaves no positive duration under the threshold, so the login rule then
        // applies to every clip.
        final int HighlightsDurationThresholdForLogin = sharedPref.getInt(mContext.getString(R.string.use_hightlight_Threshold_check), 0);
        // Defaults to true, so when the key is missing the outer YouTube branch is taken for every
        // row.
        Boolean useYoutubeForHighlights = sharedPref.getBoolean(mContext.getString(R.string.use_yt_for_highlight),true);
        // A row whose record id is 0 takes this branch even when the preference is off. The popup
        // route still also needs the constructor flag; without it the row goes to
        // CheckAndDisplayVideo.
        if ((useYoutubeForHighlights) || (objectItem.YTRecordId == 0)) {
            if (UseYTForHighlights) {
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A connected cast session takes priority over local playback in every
                        // listener.
                        if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected())
                            CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        else {
                            // Unlike the LivePlayer intents, matchId, Duration, priority and
                            // SeriesId go in as ints here, so YTPopup must read them with
                            // getIntExtra.
                            Intent i = new Intent(mContext,
                                    YTPopup.class);
                            i.putExtra("ytid", YTId);
                            i.putExtra("ytVideoName", objectItem.videoName);
                            i.putExtra("matchId", objectItem.matchId);
                            i.putExtra("Duration", objectItem.Duration);
                            i.putExtra("priority", objectItem.priority);
                            i.putExtra("SeriesId", seriesId);
                            i.putExtra("t1name", t1name);
                            i.putExtra("t2name", t2name);
                            i.putExtra("shortMatchName", shortMatchName);
                            mContext.startActivity(i);
                        }
                    }
                });
                // The thumbnail repeats the title's behaviour, so the two listeners must be
                // changed together.
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) {
                            CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        } else {
                            Intent i = new Intent(mContext,
                                    YTPopup.class);
                            i.putExtra("ytid", YTId);
                            i.putExtra("ytVideoName", objectItem.videoName);
                            i.putExtra("matchId", objectItem.matchId);
                            i.putExtra("priority", objectItem.priority);
                            i.putExtra("Duration", objectItem.Duration);
                            i.putExtra("SeriesId", seriesId);
                            i.putExtra("t1name", t1name);
                            i.putExtra("t2name", t2name);
                            i.putExtra("shortMatchName", shortMatchName);
                            mContext.startActivity(i);
                        }
                    }
                });

            } else {
                // Without the popup flag, local taps go through the threshold and login gate in
                // CheckAndDisplayVideo.
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) {
                            CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        } else {
                            CheckAndDisplayVideo(objectItem, is_vod_video_ads_enabled, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        }
                    }
                });

                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) {
                            CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        } else {
                            CheckAndDisplayVideo(objectItem, is_vod_video_ads_enabled, hgltBaseURL, HighlightsDurationThresholdForLogin);
                        }

                    }
                });

            }
        } else {
            // Preference off and a non-zero record id: same routing as the non-popup branch above.
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) {
                        CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                    } else {
                        CheckAndDisplayVideo(objectItem, is_vod_video_ads_enabled, hgltBaseURL, HighlightsDurationThresholdForLogin);
                    }
                }
            });

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.mCastManager != null && MainActivity.mCastManager.isConnected()) {
                        CallCastActivity(objectItem, hgltBaseURL, HighlightsDurationThresholdForLogin);
                    } else {
                        CheckAndDisplayVideo(objectItem, is_vod_video_ads_enabled, hgltBaseURL, HighlightsDurationThresholdForLogin);
                    }

                }
            });
        }

        // Listeners are replaced on each bind, so a recycled view does not keep the previous row's
        // item.
        return view;
    }
}
