/*
 * Schedules a one-shot alarm for a single fixture: when run, it packs the fixture's team names,
 * short match name and match id into an intent for NotifyService and hands AlarmManager a pending
 * service intent for the stored calendar time.
 */
package com.tv.willow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class AlarmTask implements Runnable{

	private final Calendar date;
	private final AlarmManager am;
	private final Context context;
	private final FixtureNode fixtureNode;
	AlarmTask(Context context, Calendar date, FixtureNode fixtureNode){
		this.context = context;
		this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
		this.fixtureNode = fixtureNode;
	}

	@Override
	public void run(){
		Intent i = new Intent(context, NotifyService.class);
		i.putExtra("teamOneName",this.fixtureNode.teamOneName);
		i.putExtra("teamTwoName",this.fixtureNode.teamTwoName);
		i.putExtra("shortMatchName",this.fixtureNode.shortMatchName);
		i.putExtra("matchId",this.fixtureNode.matchId);
		i.putExtra(NotifyService.INTENT_NOTIFY,true);
		// One pending intent per match, so each fixture keeps its own alarm
		PendingIntent pi = PendingIntent.getService(context, fixtureNode.matchId, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC fires at wall-clock time without waking the device, and setting an alarm again for
		// the same match cancels and replaces its earlier one.
		am.set(AlarmManager.RTC, date.getTimeInMillis(), pi);
	}
}
