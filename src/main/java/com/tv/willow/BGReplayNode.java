/*
 * Carries one replay video's name, ids, thumbnail, priority, match id, base URL and ad content id,
 * and lets it be passed between components as a Parcelable. writeToParcel and CREATOR must use the
 * same field order, which also matches the constructor's argument order.
 */
package com.tv.willow;

import android.os.Parcel;
import android.os.Parcelable;

class BGReplayNode implements Parcelable {

    String videoName;
    String ytId;
    String ytThumbId;
    int priority;
    int matchId;
    String dfpContentId;
    String baseURL;

    /**
     * baseURL comes before dfpContentId here, mirroring the parcel order.
     */
    BGReplayNode(String videoName, String ytId, String ytThumbId, int priority, int matchId,String baseURL,String dfpContentId) {
        this.videoName = videoName;
        this.ytId = ytId;
        this.ytThumbId = ytThumbId;
        this.priority = priority;
        this.matchId = matchId;
        this.baseURL = baseURL;
        this.dfpContentId = dfpContentId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: three strings, two ints, then
     * baseURL and dfpContentId. Java evaluates the constructor arguments left to right, which
     * keeps this order.
     */
    public static final Creator<BGReplayNode> CREATOR = new Creator<BGReplayNode>() {
        @Override
        public BGReplayNode createFromParcel(Parcel in) {
            return new BGReplayNode(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public BGReplayNode[] newArray(int size) {
            return new BGReplayNode[size];
        }
    };


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString and readString carry null strings through unchanged.
        dest.writeString(videoName);
        dest.writeString(ytId);
        dest.writeString(ytThumbId);
        dest.writeInt(priority);
        dest.writeInt(matchId);
        dest.writeString(baseURL);
        dest.writeString(dfpContentId);
    }
}
