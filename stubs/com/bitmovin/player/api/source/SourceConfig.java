// Stand-in for the player SDK's SourceConfig (renderer part; not served): what to load, with its title, poster,
// subtitles and thumbnails, and its parcel form. DRM, labeling and VR configs are kept as given, not parcelled.
package com.bitmovin.player.api.source;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack;
import java.util.ArrayList;
import java.util.List;

public class SourceConfig implements Parcelable {
    private final String url;
    private final SourceType type;
    @Nullable private String title;
    @Nullable private String description;
    @Nullable private String posterSource;
    private boolean posterPersistent;
    private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
    @Nullable private ThumbnailTrack thumbnailTrack;
    @Nullable private Object drmConfig;
    @Nullable private Object labelingConfig;
    @Nullable private Object vrConfig;
    @Nullable private List<String> videoCodecPriority;
    @Nullable private List<String> audioCodecPriority;

    public SourceConfig(String url, SourceType type) {
        this.url = url;
        this.type = type;
    }

    /** The type follows the URL's path: .m3u8 HLS, .mpd DASH, anything else progressive. */
    public static SourceConfig fromUrl(String url) {
        String path = Uri.parse(url).getPath();
        return new SourceConfig(url, path.endsWith(".m3u8") ? SourceType.Hls : path.endsWith(".mpd") ? SourceType.Dash : SourceType.Progressive);
    }

    public String getUrl() { return url; }
    public SourceType getType() { return type; }
    @Nullable public String getTitle() { return title; }
    public void setTitle(@Nullable String title) { this.title = title; }
    @Nullable public String getDescription() { return description; }
    public void setDescription(@Nullable String description) { this.description = description; }
    @Nullable public String getPosterSource() { return posterSource; }
    public void setPosterImage(String posterSource) { this.posterSource = posterSource; }
    public boolean isPosterPersistent() { return posterPersistent; }
    public void setPosterPersistent(boolean posterPersistent) { this.posterPersistent = posterPersistent; }
    public List<SubtitleTrack> getSubtitleTracks() { return subtitleTracks; }
    public void addSubtitleTrack(SubtitleTrack track) { subtitleTracks.add(track); }
    @Nullable public ThumbnailTrack getThumbnailTrack() { return thumbnailTrack; }
    public void setThumbnailTrack(@Nullable ThumbnailTrack thumbnailTrack) { this.thumbnailTrack = thumbnailTrack; }
    @Nullable public Object getDrmConfig() { return drmConfig; }
    public void setDrmConfig(@Nullable Object drmConfig) { this.drmConfig = drmConfig; }
    @Nullable public Object getLabelingConfig() { return labelingConfig; }
    public void setLabelingConfig(@Nullable Object labelingConfig) { this.labelingConfig = labelingConfig; }
    @Nullable public Object getVrConfig() { return vrConfig; }
    public void setVrConfig(@Nullable Object vrConfig) { this.vrConfig = vrConfig; }
    @Nullable public List<String> getVideoCodecPriority() { return videoCodecPriority; }
    public void setVideoCodecPriority(@Nullable List<String> priority) { this.videoCodecPriority = priority; }
    @Nullable public List<String> getAudioCodecPriority() { return audioCodecPriority; }
    public void setAudioCodecPriority(@Nullable List<String> priority) { this.audioCodecPriority = priority; }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        type.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(posterSource);
        dest.writeInt(posterPersistent ? 1 : 0);
        dest.writeTypedList(subtitleTracks);
        dest.writeString(thumbnailTrack == null ? null : thumbnailTrack.getUrl());
        dest.writeStringList(videoCodecPriority);
        dest.writeStringList(audioCodecPriority);
    }

    public static final Creator<SourceConfig> CREATOR = new Creator<SourceConfig>() {
        @Override public SourceConfig createFromParcel(Parcel in) {
            // After a trip through a parcel, a config in this stub comes back with null DRM,
            // labeling and VR configs, even if they were set before. The SDK's SourceConfig
            // carries them across.
            SourceConfig config = new SourceConfig(in.readString(), SourceType.CREATOR.createFromParcel(in));
            config.title = in.readString();
            config.description = in.readString();
            config.posterSource = in.readString();
            config.posterPersistent = in.readInt() != 0;
            in.readTypedList(config.subtitleTracks, SubtitleTrack.CREATOR);
            String thumbnailUrl = in.readString();
            config.thumbnailTrack = thumbnailUrl == null ? null : new ThumbnailTrack(thumbnailUrl);
            config.videoCodecPriority = in.createStringArrayList();
            config.audioCodecPriority = in.createStringArrayList();
            return config;
        }

        @Override public SourceConfig[] newArray(int size) {
            return new SourceConfig[size];
        }
    };
}
