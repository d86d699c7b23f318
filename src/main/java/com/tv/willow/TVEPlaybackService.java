package com.tv.willow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;

/**
 * Process-wide singleton that checks authentication before live playback. Once a token arrives, it
 * hands the token to the fragment that asked, via playLiveTVE. State from the last playMatch call
 * is kept until the next call.
 */
public class TVEPlaybackService {
    private AccessEnabler accessEnabler;
    private static TVEPlaybackService uniqInstance;
    private MediaInfo mediaInfo = null;
    private String TAG = "TVEPlaybackService";
    private String matchId;
    private MatchNode objectItem;
    private LandingPageFragment callingFragment = null;

    private TVEPlaybackService(){}

    /**
     * synchronized so two first callers cannot create two instances. The AccessEnabler is read
     * from MyApp only on first creation; if it is null then, playMatch builds one later.
     */
    public static synchronized TVEPlaybackService getInstance(){
        if (uniqInstance == null){
            uniqInstance = new TVEPlaybackService();
            uniqInstance.accessEnabler = MyApp.getAccessEnablerInstance();
            uniqInstance.matchId = null;

        }
        return uniqInstance;
    }

    private void handlePlaybackDisplayProviderDialog(Bundle bundle) {
    }

    private void handlePlaybackPreauthorizedResources(Bundle bundle) {
    }

    private void handlePlaybackSelectedProvider(Bundle bundle) {
    }

    private void handlePlaybackSendTrackingData(Bundle bundle) {
    }

    /**
     * On status 1 authorization is requested with the same requestor id. The resulting token
     * reaches handlePlaybackSetToken.
     */
    private void handlePlaybackSetAuthnStatus(Bundle bundle) {

        int status = bundle.getInt("status");
        String errCode =  bundle.getString("err_code");

        // Check the status and log success / error.
        switch (status) {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                callingFragment.handle(bundle);
                Log.d("Authentication", "FAILED" + "\n" +  errCode);
                break;
            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                if (accessEnabler != null) {
                    accessEnabler.getAuthorization(MyApp.getAppContext().getString(R.string.requestorId));
                }
                Log.d("Authentication", "SUCCESS");
                break;
            default:
                Log.d("Authentication", "setAuthnStatus(): Unknown status code.");
        }

    }

    private void handlePlaybackSetMetadataStatus(Bundle bundle) {
    }

    private void handlePlaybackSetRequestor(Bundle bundle) {
        int status = bundle.getInt("status");

        switch (status) {
            case AccessEnabler.ACCESS_ENABLER_STATUS_ERROR:
                Log.d("Config phase", "FAILED");
                break;
            case AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS:
                Log.d("Config phase", "SUCCESS");
                break;
            default:
                Log.d("Config phase", "setRequestor(): Unknown status code.");
        }

    }

    /**
     * Requires playMatch to have run, since callingFragment is null until then. matchId and
     * objectItem are those of the latest playMatch call.
     */
    private void handlePlaybackSetToken(Bundle bundle) {
        callingFragment.playLiveTVE(bundle, matchId,  objectItem);
    }

    private void handlePlaybackSetTokenRequestFailed(Bundle bundle) {
        callingFragment.handle(bundle);
    }

    public void LogoutClick(View view) {
        if (this.accessEnabler != null)
            this.accessEnabler.logout();
    }

    /**
     * The fields are stored first because the token callback reads them later, by which time
     * another call may have replaced them. Requestor and delegate are configured again on every
     * call, then checkAuthentication starts; its result arrives as op_code 1.
     */
    public void playMatch(String matchId,  MatchNode objectItem, Activity activity, LandingPageFragment callingFragment) {

        this.matchId =  matchId;
        this.objectItem = objectItem;
        this.callingFragment = callingFragment;

        if( this.accessEnabler == null) {
            try {
                String softwareStatement = MyApp.getAppContext().getString(R.string.software_statement);
                String redirectUrl = MyApp.getAppContext().getString(R.string.redirect_uri);
                this.accessEnabler = AccessEnabler.Factory.getInstance(activity.getApplication(), softwareStatement, redirectUrl);
                // Shared through MyApp, so the login screen and later getInstance callers see the
                // same instance.
                MyApp.setAccessEnabler(this.accessEnabler);
            } catch (Exception e) {
                Log.d(this.TAG, "Failed to initialize the AccessEnabler library. " + e.getMessage());
            }


        }

            if (this.accessEnabler != null) {


                // Used to ensure that the metadata sent back to the library is sent using https.
                accessEnabler.useHttps(true);

                ArrayList<String> spUrls = new ArrayList<String>();
                spUrls.add(MyApp.getAppContext().getString(R.string.sp_url_production));
                this.accessEnabler.setRequestor(MyApp.getAppContext().getString(R.string.requestorId), spUrls);

                accessEnabler.setDelegate(delegate);
                accessEnabler.checkAuthentication();
            }



    }


    public interface PlaybackMessageHandler
    {
        void handle(Bundle bundle);
    }

    private final PlaybackMessageHandler[] messageHandlers = new PlaybackMessageHandler[]
            {
                    new PlaybackMessageHandler()
                    {
                        // Same op_code order as TVEActivity.messageHandlers, from index 0 (set
                        // requestor) to 8 (preauthorized resources).
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSetRequestor(bundle);
                        }
                    },
                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSetAuthnStatus(bundle);
                        }
                    },
                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSetToken(bundle);
                        }
                    },
                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSetTokenRequestFailed(bundle);
                        }
                    },
                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSelectedProvider(bundle);
                        }
                    },
                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackDisplayProviderDialog(bundle);
                        }
                    },

                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSendTrackingData(bundle);
                        }
                    },

                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackSetMetadataStatus(bundle);
                        }
                    },

                    new PlaybackMessageHandler()
                    {
                        public void handle(Bundle bundle)
                        {
                            TVEPlaybackService.this.handlePlaybackPreauthorizedResources(bundle);
                        }
                    }
            };



    /**
     * Field initializers run inside the private constructor, so this Handler binds to the looper
     * of the thread that first calls getInstance, and callbacks run there. An op_code outside 0..8
     * throws ArrayIndexOutOfBoundsException.
     */
    private final Handler handler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            // Get the Bundle data from the message object.
            Bundle data = msg.getData();

            // Extract the op_code.
            int opCode = data.getInt("op_code");

            // Call the method that implements what requires to be done with this op_code.
            // Handle individually in corresponding handle<OP_CODE> method.
            TVEPlaybackService.this.messageHandlers[opCode].handle(data);
        }
    };

    /**
     * Must stay below handler, because fields initialize in declaration order.
     */
    private AccessEnablerDelegate delegate = new AccessEnablerDelegate(handler);

}
