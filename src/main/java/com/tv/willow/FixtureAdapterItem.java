/*
 * Shows one row per upcoming match with both team logos, the match and series names, the formatted
 * date and time, and a reminder bell. A team logo comes from a bundled drawable named after the
 * team when one exists, and otherwise from a URL loaded by Picasso. The bell's state is kept in
 * SharedPreferences under NotificationPrefix plus the match id. Tapping the bell either saves the
 * reminder and hands the match time to a ScheduleClient, or clears the preference and cancels the
 * NotifyService alarm for that match.
 */
package com.tv.willow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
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

import com.squareup.picasso.Picasso;

import java.util.Calendar;

class FixtureAdapterItem extends ArrayAdapter<FixtureNode> {

    private Context mContext;
    private int layoutResourceId;
    private FixtureNode[] data = null;
    /**
     * Opened once in the constructor from the app's preference file; getView reads the reminder
     * flags from it and SetReminder writes them, so both work on the same store.
     */
    private SharedPreferences sharedPref = null;
    private String TAG = "FixtureAdapterItem";

    FixtureAdapterItem(Context context, int resource, FixtureNode[] objects) {
        super(context, resource, objects);
        layoutResourceId = resource;
        mContext = context;
        data = objects;
        sharedPref = mContext.getSharedPreferences(WillowUtils.getInstance().preferenceKey,
                Context.MODE_PRIVATE);
    }

    /**
     * The PendingIntent is looked up with the same NotifyService target and the match id as
     * request code. Extras take no part in PendingIntent matching, so the match id is what singles
     * out this match's alarm. FLAG_UPDATE_CURRENT returns the existing one if present, and then
     * both the token and any alarm registered with it are cancelled.
     */
    private void CancelNotification(FixtureNode objectItem) {
        // Cancel the alarm scheduled for this match's reminder
        Intent notificationIntent = new Intent(mContext, NotifyService.class);

        notificationIntent.putExtra("teamOneName", objectItem.teamOneName);
        notificationIntent.putExtra("teamTwoName", objectItem.teamTwoName);
        notificationIntent.putExtra("shortMatchName", objectItem.shortMatchName);
        notificationIntent.putExtra("matchId", objectItem.matchId);
        notificationIntent.putExtra(NotifyService.INTENT_NOTIFY, true);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(mContext, (objectItem.matchId),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Flag 1 stores true under NotificationPrefix plus the match id, and every other value stores
     * false rather than removing the key. apply() updates the in-memory preferences at once and
     * writes to disk in the background, so the next getView already sees the new value.
     */
    private void SetReminder(int matchId, int reminderSetFlag) {
        SharedPreferences.Editor editor = sharedPref.edit();
        if (1 == reminderSetFlag) {
            editor.putBoolean(WillowUtils.getInstance().NotificationPrefix.concat(
                    Integer.toString(matchId)), true);
        } else {
            editor.putBoolean(WillowUtils.getInstance().NotificationPrefix.concat(
                    Integer.toString(matchId)), false);
        }
        editor.apply();
    }

    /**
     * Expects the YYYY-MM-DD hh:mm:ss shape: one space splits the date from the time, and the date
     * has three dash parts. The result is day, month name from WillowUtils, then year, so
     * YYYY-MM-DD becomes DD, the month name, then YYYY. Any other shape returns an empty string,
     * and a non-numeric month throws NumberFormatException.
     */
    private String getDateForFixture(String dateTime) {
        String[] dateAndTime = dateTime.split(" ");
        if (2 == dateAndTime.length) {
            String[] dateStringArray = dateAndTime[0].split("-");
            if (3 == dateStringArray.length) {
                String matchDate = dateStringArray[2].concat(" ").concat(WillowUtils.getInstance()
                        .getMonthNameFromIndex(Integer.parseInt(dateStringArray[1]))).concat(" ").
                        concat(dateStringArray[0]);
                return matchDate;
            }
            return "";
        }
        return "";
    }

    /**
     * Keeps only hours and minutes, so 19:30:00 becomes 19:30. The time part must have exactly
     * three colon parts, so 19:30 alone yields an empty string, as does input without exactly one
     * space.
     */
    private String getTimeForfixture(String dateTime) {
        String[] dateAndTime = dateTime.split(" ");
        if (2 == dateAndTime.length) {
            String[] timeStringArray = dateAndTime[1].split(":");
            if (3 == timeStringArray.length) {
                String matchTime = timeStringArray[0].concat(":").concat(timeStringArray[1]);
                return matchTime;
            }
            return "";
        }
        return "";
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {
        FixtureNode objectItem;
        // Rows are recycled: a non-null convertView still holds the previous match's images, tag
        // and listener, which is why every view below is set again on each call.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
        }

        objectItem = data[position];
        // Logo names drop the spaces and lowercase the team name, so New Zealand becomes
        // newzealand, and are then looked up as drawable resource names.
        final String teamOneLogoName = objectItem.teamOneName.replaceAll(" ", "").toLowerCase();
        final String teamTwoLogoName = objectItem.teamTwoName.replaceAll(" ", "").toLowerCase();

        String teamOneImageUrl = WillowUtils.getInstance().getTeamImageUrl(objectItem.teamOneName);
        String teamTwoImageUrl = WillowUtils.getInstance().getTeamImageUrl(objectItem.teamTwoName);

        ImageView team1Image = (ImageView) convertView.findViewById(R.id.team1image);
        ImageView team2Image = (ImageView) convertView.findViewById(R.id.team2image);

        Log.d(TAG, "Team1Logo " + teamOneLogoName);
        Log.d(TAG, "Team2Logo " + teamTwoLogoName);

        // getIdentifier returns 0 when no drawable has that name, which selects the remote image
        // path below.
        int teamOneImage = mContext.getResources().getIdentifier(teamOneLogoName,
                "drawable", mContext.getPackageName());
        int teamTwoImage = mContext.getResources().getIdentifier(teamTwoLogoName,
                "drawable", mContext.getPackageName());

        if (0 == teamOneImage) {
            // The background is cleared first so a bundled logo left on the recycled row does not
            // show behind the Picasso image; the placeholder and the error image both fall back to
            // defautlogo.
            team1Image.setBackgroundResource(0);
            Picasso.with(mContext).load(teamOneImageUrl).placeholder(R.drawable.defautlogo).
                    error(R.drawable.defautlogo).fit().centerInside().into(team1Image);
        } else {
            // The pending load and the foreground image are cleared so an image left on a
            // recycled row cannot cover the bundled logo set as background.
            Picasso.with(mContext).cancelRequest(team1Image);
            team1Image.setImageResource(0);
            team1Image.setBackgroundResource(teamOneImage);
        }

        if (0 == teamTwoImage) {
            team2Image.setBackgroundResource(0);
            Picasso.with(mContext).load(teamTwoImageUrl).placeholder(R.drawable.defautlogo).
                    error(R.drawable.defautlogo).fit().centerInside().into(team2Image);
        } else {
            Log.d(TAG, "i am in else TeamTwoImage " + teamTwoImage);
            Picasso.with(mContext).cancelRequest(team2Image);
            team2Image.setImageResource(0);
            team2Image.setBackgroundResource(teamTwoImage);
        }

        String matchDetails = objectItem.shortMatchName + " - " + objectItem.seriesName;
        TextView seriesName = (TextView) convertView.findViewById(R.id.seriesName);
        seriesName.setText(matchDetails);

        TextView teamone = (TextView) convertView.findViewById(R.id.team1name);
        teamone.setText(objectItem.teamOneName);

        TextView teamtwo = (TextView) convertView.findViewById(R.id.team2name);
        teamtwo.setText(objectItem.teamTwoName);

        TextView textDate = (TextView) convertView.findViewById(R.id.textDateView);
        textDate.setText(getDateForFixture(objectItem.dateTime));

        TextView textTime = (TextView) convertView.findViewById(R.id.textTimeView);
        textTime.setText(getTimeForfixture(objectItem.dateTime));

        // The bell's drawable id is also stored as the view tag because the click handler branches
        // on the tag; the drawable states it logs play no part in that decision.
        final ImageView remindMe = (ImageView) convertView.findViewById(R.id.remind);
        // A final copy lets the click listener keep the match of this binding; rebinding the row
        // installs a new listener with its own copy.
        final FixtureNode finalObjectItem = objectItem;
        // A match with no stored flag counts as not reminded and shows the plain bell.
        if (!sharedPref.getBoolean(WillowUtils.getInstance().NotificationPrefix.concat(Integer.
                toString(objectItem.matchId)), false)) {
            remindMe.setBackgroundResource(R.drawable.ic_bell);
            remindMe.setTag(R.drawable.ic_bell);
        } else {
            remindMe.setBackgroundResource(R.drawable.ic_bell_sel);
            remindMe.setTag(R.drawable.ic_bell_sel);
        }
        remindMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "image resource first " + remindMe.getBackground().getConstantState());
                Log.d(TAG, "image resource second " + mContext.getResources().getDrawable(
                        R.drawable.ic_bell).getConstantState());
                // A plain bell means no reminder yet, so the tap sets one; the selected-bell
                // branch clears it.
                if ((Integer) remindMe.getTag() == R.drawable.ic_bell) {
                    String[] dateAndTime = finalObjectItem.dateTime.split(" ");
                    // If dateTime does not split into exactly a date and a time, the tap does
                    // nothing: no preference is written, no ScheduleClient is made and the icon
                    // stays the same.
                    if (2 == dateAndTime.length) {
                        String[] dateString = dateAndTime[0].split("-");
                        // The date needs three numeric dash parts (year, month, day) and the time
                        // three numeric colon parts (hours, minutes, seconds), or the parsing
                        // below throws.
                        String[] timeString = dateAndTime[1].split(":");
                        ScheduleClient mScheduleClient;
                        mScheduleClient = new ScheduleClient(mContext);
                        // The service binding is started before the calendar and the match are
                        // assigned to the client below.
                        mScheduleClient.doBindService();
                        Calendar calendar = Calendar.getInstance();
                        // Months 1 to 12 map to the matching Calendar constant, which is
                        // zero-based. A month outside that range matches no branch, and the
                        // calendar keeps today's date with only its time replaced.
                        if (1 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.JANUARY, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (2 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.FEBRUARY, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (3 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.MARCH, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (4 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.APRIL, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (5 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.MAY, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (6 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.JUNE, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (7 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.JULY, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (8 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.AUGUST, Integer.
                                    parseInt(dateString[2]));
                        }
                        if (9 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.SEPTEMBER,
                                    Integer.parseInt(dateString[2]));
                        }
                        if (10 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.OCTOBER,
                                    Integer.parseInt(dateString[2]));
                        }
                        if (11 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.NOVEMBER,
                                    Integer.parseInt(dateString[2]));
                        }
                        if (12 == Integer.parseInt(dateString[1])) {
                            calendar.set(Integer.parseInt(dateString[0]), Calendar.DECEMBER,
                                    Integer.parseInt(dateString[2]));
                        }

                        // Seconds also come from dateTime; milliseconds stay at the value set by
                        // Calendar.getInstance().
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeString[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(timeString[1]));
                        calendar.set(Calendar.SECOND, Integer.parseInt(timeString[2]));
                        mScheduleClient.calendarForNotification = calendar;
                        mScheduleClient.upComingMatch = finalObjectItem;
                        // The preference is saved and the bell switched to selected only after the
                        // client has its calendar and match.
                        SetReminder(finalObjectItem.matchId, 1);
                        remindMe.setBackgroundResource(R.drawable.ic_bell_sel);
                        remindMe.setTag(R.drawable.ic_bell_sel);
                    }
                } else {
                    // Clearing writes false, cancels the pending alarm rebuilt from the same match
                    // id, and resets the icon and tag together so the next tap sets the reminder
                    // again.
                    SetReminder(finalObjectItem.matchId, 0);
                    CancelNotification(finalObjectItem);
                    remindMe.setBackgroundResource(R.drawable.ic_bell);
                    remindMe.setTag(R.drawable.ic_bell);
                }
            }
        });
        return convertView;
    }
}
