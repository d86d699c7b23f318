// Stand-in for the player SDK's fork of media3-exoplayer (not served; stock media3 lacks the fork's members):
// download requirements as flags; only the network ones are checked here.
package androidx.media3.exoplayer.scheduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The flag int alone decides equality, hash and parcel; unmet flags come from the active
 * connection only.
 */
public final class Requirements implements Parcelable {
    public static final int NETWORK = 1;
    public static final int NETWORK_UNMETERED = 1 << 1;
    public static final int DEVICE_IDLE = 1 << 2;
    public static final int DEVICE_CHARGING = 1 << 3;
    public static final int DEVICE_STORAGE_NOT_LOW = 1 << 4;

    private final int requirements;

    public Requirements(int requirements) {
        this.requirements = requirements;
    }

    public int getRequirements() {
        return requirements;
    }

    /** The network flags this device does not meet now. */
    public int getNotMetRequirements(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Flags NETWORK | DEVICE_CHARGING offline give NETWORK; media3 would add DEVICE_CHARGING
        // while unplugged.
        if (info == null || !info.isConnected()) return requirements & (NETWORK | NETWORK_UNMETERED);
        return manager.isActiveNetworkMetered() ? requirements & NETWORK_UNMETERED : 0;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Requirements && ((Requirements) o).requirements == requirements;
    }

    @Override public int hashCode() {
        return requirements;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requirements);
    }

    public static final Creator<Requirements> CREATOR = new Creator<Requirements>() {
        @Override public Requirements createFromParcel(Parcel in) {
            return new Requirements(in.readInt());
        }

        @Override public Requirements[] newArray(int size) {
            return new Requirements[size];
        }
    };
}
