/*
 * SubtitleTrack adds a language, a mime type and a forced flag to Track, and always passes
 * TrackType.Text to the superclass. Every public overload funnels into the primary constructor,
 * filling the fields it omits with defaults. Parcel support writes the superclass data first and
 * then the three added fields; the private parcel constructor reads them back in the same order.
 * equals and hashCode build on the superclass results and add the same three fields.
 */
package com.bitmovin.player.api.media.subtitle

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.core.subtitle.DefaultSubtitleTrackController
import java.util.UUID

/**
 * SubtitleTrack defines the track to be fetched as subtitles.
 *
 * @property language
 *   Language of the subtitle track.
 * @property mimeType
 *   The mime type of the subtitle resource.
 * @property isForced
 *   Whether or not the subtitle track is forced.
 */
open class SubtitleTrack : Track {
    /**
     * Each instance gets its own new controller; it is left out of equality, hashing and the
     * parcel, so a track read from a parcel starts with a fresh controller.
     */
    val controller: SubtitleTrackController = DefaultSubtitleTrackController()
    val language: String?
    val mimeType: String?
    val isForced: Boolean

    constructor(
        url: String?,
        mimeType: String? = null,
        label: String? = null,
        id: String = UUID.randomUUID().toString(),
        isDefault: Boolean = false,
        language: String? = null,
        isForced: Boolean = false,
        roles: List<MediaTrackRole> = listOf(),
    ) : super(url, TrackType.Text, label, id, isDefault, roles) {
        this.language = language
        this.mimeType = mimeType
        this.isForced = isForced
    }

    /**
     * The reads must match the write order in writeToParcel exactly, or language and mimeType
     * would swap and the byte would be misread; any nonzero byte counts as forced.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        language = parcel.readString()
        mimeType = parcel.readString()
        isForced = parcel.readByte() != 0.toByte()
    }

    /**
     * Every field except url gets its default, including a new random id.
     */
    constructor(url: String?) : this(url, mimeType = null, label = null, id = UUID.randomUUID().toString(), isDefault = false, language = null, isForced = false)

    /**
     * Sets isForced to false and leaves mimeType null.
     */
    constructor(
        url: String?,
        label: String?,
        id: String = UUID.randomUUID().toString(),
        isDefault: Boolean,
        language: String?,
    ) : this(url, mimeType = null, label, id, isDefault, language, isForced = false)

    constructor(
        url: String?,
        mimeType: String?,
        label: String?,
        id: String = UUID.randomUUID().toString(),
        isDefault: Boolean,
        language: String?,
    ) : this(url, mimeType, label, id, isDefault = isDefault, language = language, isForced = false)

    /**
     * Passing all eight arguments, with an empty roles list, selects the primary constructor
     * instead of resolving back to these overloads.
     */
    constructor(
        url: String?,
        mimeType: String?,
        label: String?,
        id: String = UUID.randomUUID().toString(),
        isDefault: Boolean,
        language: String?,
        isForced: Boolean,
    ) : this(url, mimeType, label, id, isDefault, language, isForced, listOf())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals a plain
        // SubtitleTrack, which keeps equality symmetric for this open class.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SubtitleTrack

        if (language != other.language) return false
        if (mimeType != other.mimeType) return false

        return isForced == other.isForced
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Null fields add 0, so the hash matches equals, which treats two nulls as equal.
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + isForced.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(language)
        parcel.writeString(mimeType)
        // Writes 1 or 0, which the parcel constructor reads back as the forced flag.
        parcel.writeByte(if (isForced) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubtitleTrack> = object : Parcelable.Creator<SubtitleTrack> {
            override fun createFromParcel(parcel: Parcel): SubtitleTrack {
                return SubtitleTrack(parcel)
            }

            override fun newArray(size: Int): Array<SubtitleTrack?> {
                return arrayOfNulls(size)
            }
        }
    }
}
