/*
 * Binds an array of replay nodes to list rows. Each row shows the node's title and thumbnail, and
 * both are tappable. A tap checks the shared cast manager on MainActivity at that moment. If the
 * manager exists and is connected, the replay is cast and reported to several logging helpers.
 * Otherwise an Intent is sent to LivePlayer, carrying the node's own fields plus the match context
 * given to the constructor (series id, team names, short match name, caller tag). Every row shares
 * that context.
 */
package com.tv.willow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.squareup.picasso.Picasso;

class BGReplayNodeAdapterItem extends ArrayAdapter<BGReplayNode> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Kept alongside the array given to super so getView can index it directly; every position the
     * list asks for must lie within it.
     */
    private BGReplayNode data[] = null;
    /**
     * Overwritten on each cast tap; it holds only the most recently cast item.
     */
    private MediaInfo mediaInfo = null;
    private boolean useJWPlayer;
    int seriesId=0;
    private String t2name = "";
    private String t1name = "";
    private int eventId = 0;
    private String shortMatchName = "";
    private String from_activity = "";

    BGReplayNodeAdapterItem(Context mContext, int layoutResourceId, BGReplayNode[] data,int SeriesId, int eventId,
                            String t1name,String t2name,String shortMatchName, String from_activity) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.seriesId = SeriesId;
        this.eventId = eventId;
        this.t1name = t1name;
        this.t2name = t2name;
        this.shortMatchName = shortMatchName;
        this.from_activity = from_activity;
    }

    /**
     * Casts one replay and then logs it. It builds MediaInfo by passing videoName twice, an empty
     * string, the ytId and the two shared cast image URLs. It restores the cast session if it can,
     * opens the cast controller at position 0, and then fires the analytics calls.
     */
    private void CallReplayCastActivity(BGReplayNode objectItem, int UserId)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);
        // Read here only so the video log can record it; defaults to 0 when the preference was
        // never saved.
        int SubscriptionStatus = prefs.getInt(mContext.getString(R.string.subscription_status), 0);

        mediaInfo = WillowUtils.getInstance().buildHighlightMediaInfo(objectItem.videoName,objectItem.videoName,"",
                objectItem.ytId,WillowUtils.getInstance().smallCastImageUrl,WillowUtils.getInstance().bigCastImageUrl,null);

        // The session reconnect is requested before the controller activity is started.
        MainActivity.mCastManager.reconnectSessionIfPossible(mContext, false);
        MainActivity.mCastManager.startCastControllerActivity(mContext, mediaInfo, 0, true);

        /*****************************************************************
         * Passing in match analytics log
         ****************************************************************/
        String MatchName = Integer.toString(objectItem.matchId) + " : " + objectItem.videoName + ", " + shortMatchName
                + " - " + t1name +" vs " + t2name;
        // Each team is logged as its own TEAM event, so one cast produces two TEAM entries per
        // logger.
        WillowUtils.GALog("PLAY", "REPLAY_CHROMECAST", Integer.toString(objectItem.matchId),null, mContext);
        WillowUtils.GALog("MATCH", Integer.toString(objectItem.matchId),"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.GALog("SERIES", Integer.toString(seriesId),"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.GALog("TEAM", t1name,"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.GALog("TEAM", t2name,"REPLAY_CHROMECAST",null, mContext);
        // MatchName joins the fields, e.g. matchId 123, videoName "Day 1", shortMatchName "1st
        // Test", teams "A" and "B" give "123 : Day 1, 1st Test - A vs B".
        WillowUtils.GALog("VIDEO_NAME", MatchName,"REPLAY_CHROMECAST",null, mContext);

        WillowUtils.FBLog("PLAY", "REPLAY_CHROMECAST", Integer.toString(seriesId),null, mContext);
        WillowUtils.FBLog("MATCH", Integer.toString(objectItem.matchId),"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.FBLog("SERIES", Integer.toString(seriesId),"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.FBLog("TEAM", t1name,"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.FBLog("TEAM", t2name,"REPLAY_CHROMECAST",null, mContext);
        WillowUtils.FBLog("VIDEO_NAME", MatchName,"REPLAY_CHROMECAST",null, mContext);

        // The user id comes from the caller, so it is the value read when the row was bound, not
        // when tapped.
        WillowUtils.WillowVideoLog("REPLAY", "PLAY_REPLAY_CHROMECAST", objectItem.videoName, objectItem.matchId, UserId,
                SubscriptionStatus, mContext,objectItem.ytId);
        WillowUtils.AppFlyerLog(Integer.toString(seriesId),t1name,t2name,Integer.toString(objectItem.matchId),
                objectItem.ytId,"play_replay_chromecast");

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        SharedPreferences prefs = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE);

        View row;
        // A new row is inflated only when no recycled view is offered; the cast to Activity
        // requires the adapter's context to be an Activity, or this throws ClassCastException.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

        }
        else {
            row = convertView;
        }
        useJWPlayer = prefs.getBoolean(mContext.getString(R.string.use_jw_player), false);
        // Rows are indexed straight into data, so the array and the count held by the superclass
        // must describe the same items.
        final BGReplayNode objectItem = data[position];
        final String YTId = objectItem.ytId;
        TextView textViewItem = (TextView) row.findViewById(R.id.title);
        textViewItem.setText(objectItem.videoName);

        TextView durationItem = (TextView) row.findViewById(R.id.duration);
        // The duration field in the layout is always hidden for these rows.
        durationItem.setVisibility(View.GONE);

        final ImageView imageItem = (ImageView) row.findViewById(R.id.highlightThumbNail);
        // Placeholder and error both use the same drawable, so a failed load looks the same as a
        // pending one; fit plus centerCrop scales the image to the view's bounds.
        Picasso.with(mContext)
                .load(objectItem.ytThumbId)
                .placeholder(R.drawable.video_placeholder)
                .error(R.drawable.video_placeholder)
                .fit()
                .centerCrop()
                .into(imageItem);

        // Read once per bind and captured by both listeners below; 0 when absent.
        final int UserId = prefs.getInt(mContext.getString(R.string.userid), 0);
        textViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check comes first so isConnected is never called on a missing manager;
                // the choice is made per tap, so connecting or disconnecting a cast device later
                // changes what the next tap does.
                if((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) {
                    CallReplayCastActivity(objectItem, UserId);
                }
                else
                {
                    // PlayType is always "replay"; every other extra is copied from the node or
                    // from the adapter-wide match context.
                    Intent i = new Intent(mContext,LivePlayer.class);
                    i.putExtra("dfpContentId", objectItem.dfpContentId);
                    i.putExtra("from_activity",from_activity);
                    i.putExtra("PlayType", "replay");
                    i.putExtra("ytid", YTId);
                    i.putExtra("ytVideoName", objectItem.videoName);
                    i.putExtra("matchId", objectItem.matchId);
                    i.putExtra("priority", objectItem.priority);
                    i.putExtra("baseURL", objectItem.baseURL);
                    i.putExtra("SeriesId",seriesId);
                    i.putExtra("t1name",t1name);
                    i.putExtra("t2name",t2name);
                    i.putExtra("shortMatchName", shortMatchName);
                    mContext.startActivity(i);
                }
            }
        });
        // Same behaviour as the title listener; a change to one branch must be copied into the
        // other to keep title and thumbnail taps identical.
        imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((MainActivity.mCastManager != null) && (MainActivity.mCastManager.isConnected())) {
                    CallReplayCastActivity(objectItem, UserId);
                }
                else
                {
                    Intent i = new Intent(mContext,LivePlayer.class);
                    i.putExtra("dfpContentId", objectItem.dfpContentId);
                    i.putExtra("from_activity", from_activity);
                    i.putExtra("PlayType", "replay");
                    i.putExtra("ytid", YTId);
                    i.putExtra("ytVideoName", objectItem.videoName);
                    i.putExtra("matchId", objectItem.matchId);
                    i.putExtra("priority", objectItem.priority);
                    i.putExtra("baseURL", objectItem.baseURL);
                    i.putExtra("SeriesId",seriesId);
                    i.putExtra("t1name",t1name);
                    i.putExtra("t2name",t2name);
                    i.putExtra("shortMatchName", shortMatchName);
                    mContext.startActivity(i);
                }
            }
        });

        // The same row is returned whether inflated or recycled; setOnClickListener replaces any
        // listener left by an earlier bind, so a recycled row never fires for its previous item.
        return row;
    }
}
