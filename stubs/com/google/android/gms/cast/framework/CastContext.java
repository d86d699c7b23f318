// Stand-in for the Cast framework (cast devices; not served here): one shared context that finds no device.
package com.google.android.gms.cast.framework;

import android.content.Context;
import androidx.annotation.Nullable;

public final class CastContext {
    private static CastContext shared;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (shared == null) shared = new CastContext();
        return shared;
    }

    @Nullable
    public static synchronized CastContext getSharedInstance() {
        return shared;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
