/*
 * Binds to ScheduleService and, once the connection is made, schedules a match notification alarm
 * through it. The alarm data comes from the two static fields, so callers must set
 * calendarForNotification and upComingMatch before calling doBindService. setAlarmForNotification
 * needs mBoundService, which is non-null only between onServiceConnected and
 * onServiceDisconnected.
 */
package com.tv.willow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

public class ScheduleClient {

		public static FixtureNode upComingMatch = null;
		public static Calendar calendarForNotification = null;
	    private ScheduleService mBoundService;
	    private Context mContext;
	    private boolean mIsBound;

	    public ScheduleClient(Context context){
	        mContext = context;
	    }

	    private ServiceConnection mConnection = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {
	            // The service runs in our own process, so its IBinder can be
	            // cast to the concrete binder class and accessed directly.
	            mBoundService = ((ScheduleService.ServiceBinder)service).getService();
	            // Scheduling happens here, on connection, not in doBindService, because the
	            // service is unavailable until this callback runs.
	            setAlarmForNotification(calendarForNotification,upComingMatch);
	        }

	        public void onServiceDisconnected(ComponentName className) {
	            mBoundService = null;
	        }
	    };

	    public void doBindService() {
	        // Establish a connection with the service.
	        mContext.bindService(new Intent(mContext, 
	                ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
	        // Set as soon as the bind is requested, whatever bindService returns, so
	        // doUnbindService will try to unbind after any request.
	        mIsBound = true;
	    }

	    public void doUnbindService() {
	        if (mIsBound) {
	            // Detach our existing connection.
	            mContext.unbindService(mConnection);
	            mIsBound = false;
	        }
	    }

	    /**
	     * Throws NullPointerException if called before the connection is made or after the service
	     * disconnects.
	     */
	    public void setAlarmForNotification(Calendar c1,FixtureNode fn){
	    		
	    		mBoundService.setAlarm(c1,fn,mContext);
	    }
}
