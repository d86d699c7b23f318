// Stand-in for Google Play services (sign-in service; not served here): receives a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
