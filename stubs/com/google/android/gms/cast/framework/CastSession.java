// Stand-in for the Cast framework (cast devices; not served here): a session with a cast device, never started here.
package com.google.android.gms.cast.framework;

public final class CastSession {
}
