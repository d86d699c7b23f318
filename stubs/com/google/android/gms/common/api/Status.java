// Stand-in for Google Play services (sign-in service; not served here): the outcome of a call (success).
package com.google.android.gms.common.api;

public final class Status {
}
