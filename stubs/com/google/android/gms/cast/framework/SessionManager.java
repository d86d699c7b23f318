// Stand-in for the Cast framework (cast devices; not served here): keeps its listeners; with no device no session
// starts, so none is ever called.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {
    final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }
}
