/*
 * Service that turns a start Intent describing a match into a "Live" notification. onStartCommand
 * copies the team names, short match name and match id into static fields. It posts the
 * notification only when the INTENT_NOTIFY extra is true. showNotification reads those statics,
 * posts the notification under the match id, and stops the service. The service can also be bound
 * locally through ServiceBinder.
 */
package com.tv.willow;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class NotifyService extends Service
{
    public static String subTitle = "";
    public static String title = "";
    /**
     * Used as the notification id, so a later start for the same match replaces that match's
     * notification.
     */
    public static int NOTIFICATION = 0;

    private final IBinder mBinder = new ServiceBinder();
    private NotificationManager mNM;

    public static final String INTENT_NOTIFY = "com.tv.willow.service.FIXTURE";

    public class ServiceBinder extends Binder
    {
        /**
         * Gives a caller bound in the same process direct access to the running service.
         */
        NotifyService getService()
        {
            return NotifyService.this;
        }
    }
    @Override
    public void onCreate()
    {
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        // The intent must carry teamOneName, teamTwoName and shortMatchName, because concat is
        // called on their values. For example, teams A and B give the subtitle "A vs B".
        subTitle = intent.getStringExtra("teamOneName").concat(" vs ").concat(intent.getStringExtra("teamTwoName"));
        title = "Live: ".concat(intent.getStringExtra("shortMatchName"));
        // A missing matchId falls back to id 0.
        NOTIFICATION = intent.getIntExtra("matchId", 0);

        if(intent.getBooleanExtra(INTENT_NOTIFY, false))
        {
            showNotification();
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return Service.START_NOT_STICKY;

    }

    private void showNotification()
    {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.notificationlarge);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notificationsmall)
                        .setLargeIcon(bm)
                        .setContentTitle(title)
                        .setContentText(subTitle);

        Intent intent = new Intent(NotifyService.this, MainActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification reuses one PendingIntent
        // to MainActivity, updated in place.
        PendingIntent mHomeIntent = PendingIntent.getActivity(NotifyService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(mHomeIntent);
        // Tapping the notification both opens MainActivity and removes the notification.
        mBuilder.setAutoCancel(true);
        mNM.notify(NOTIFICATION, mBuilder.build());
        stopSelf();
    }
}
