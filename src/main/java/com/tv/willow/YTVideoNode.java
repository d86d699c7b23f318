/*
 * Holds one YouTube clip's playback details so they can be passed between Android components as a
 * Parcelable. writeToParcel and CREATOR use the same field order as the constructor, so a parcel
 * read back rebuilds the same object.
 */
package com.tv.willow;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class YTVideoNode implements Parcelable {

	/**
	 * Every construction, including each one rebuilt from a parcel, writes a debug log line.
	 */
	public YTVideoNode(int duration, String videoName, String ytId,
                       String ytThumbId, int priority, int matchId,
                       int ytRecordId, String dfpContentId) {
        super();
        Duration = duration;
        this.videoName = videoName;
        this.ytId = ytId;
        this.ytThumbId = ytThumbId;
        this.priority = priority;
        this.matchId = matchId;
        this.YTRecordId = ytRecordId;
        this.dfpContentId = dfpContentId;
        Log.d("v5de6","url == >?"+matchId + " duration"+duration + "id"+ytRecordId);
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel. Reordering either side
        // would hand values to the wrong fields.
        dest.writeInt(Duration);
		dest.writeString(videoName);
		dest.writeString(ytId);
		dest.writeString(ytThumbId);
		dest.writeInt(priority);
		dest.writeInt(matchId);
		dest.writeInt(YTRecordId);
		dest.writeString(dfpContentId);
	}

	public static final Parcelable.Creator<YTVideoNode> CREATOR = new Parcelable.Creator<YTVideoNode>() {

		@Override
		public YTVideoNode createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads follow the write order: int,
			// three strings, three ints, string.
			return new YTVideoNode(source.readInt(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt(), source.readInt(), source.readString());
		}

		@Override
		public YTVideoNode[] newArray(int size) {
			return new YTVideoNode[size];
		}
	};

	/**
	 * Public and mutable. Callers read and write them directly, and they are set only by the
	 * constructor here.
	 */
	public int Duration,priority,matchId,YTRecordId;
    public String videoName,ytId,ytThumbId,dfpContentId;
}
