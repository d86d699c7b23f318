// Stand-in for the OneSignal SDK 3.x (push service; not served here): a device id kept in memory, no push token.
package com.onesignal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static String userId;
    private static final List<IdsAvailableHandler> waiting = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Answers now once init() ran, else when it runs. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (userId == null) {
            waiting.add(handler);
        } else {
            handler.idsAvailable(userId, null);
        }
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }
            for (IdsAvailableHandler handler : waiting) {
                handler.idsAvailable(userId, null);
            }
            waiting.clear();
        }
    }
}
