// Stand-in for the player SDK's fork of media3-exoplayer (not served): what to download, as an intent extra.
package androidx.media3.exoplayer.offline;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.media3.common.StreamKey;
import java.util.ArrayList;
import java.util.List;

public final class DownloadRequest implements Parcelable {
    public final String id;
    public final Uri uri;
    @Nullable public final String mimeType;
    public final List<StreamKey> streamKeys;
    /** Custom data of the requester. */
    public final byte[] data;

    public DownloadRequest(String id, Uri uri, @Nullable String mimeType, List<StreamKey> streamKeys, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.mimeType = mimeType;
        this.streamKeys = streamKeys;
        this.data = data;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Parcels only these five fields; media3's request also carries a keySetId and a
     * customCacheKey, which this stub neither holds nor writes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uri.toString());
        dest.writeString(mimeType);
        dest.writeTypedList(streamKeys);
        dest.writeByteArray(data);
    }

    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override public DownloadRequest createFromParcel(Parcel in) {
            String id = in.readString();
            Uri uri = Uri.parse(in.readString());
            String mimeType = in.readString();
            List<StreamKey> keys = new ArrayList<>();
            in.readTypedList(keys, StreamKey.CREATOR);
            return new DownloadRequest(id, uri, mimeType, keys, in.createByteArray());
        }

        @Override public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
}
