// Stand-in for Google Play services (sign-in service; not served here): a failed connection, never reported here.
package com.google.android.gms.common;

public final class ConnectionResult {
}
