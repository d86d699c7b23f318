/*
 * A sticky service that hands bound in-process clients its own instance through a binder. A client
 * then calls setAlarm, which builds an AlarmTask from the context, game time and fixture and runs
 * it at once on the caller's thread.
 */
package com.tv.willow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

public class ScheduleService extends Service {

    private final IBinder mBinder = new ServiceBinder();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setAlarm(Calendar gameTime, FixtureNode fn, Context c) {
        AlarmTask task = new AlarmTask(c, gameTime, fn);
        task.run();
    }

    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

}
