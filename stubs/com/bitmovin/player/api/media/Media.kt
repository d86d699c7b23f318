// Stand-in for the player SDK's media track model (not served): the base track with its parcel form, its type and
// roles, and the codec filter of the playback config.
package com.bitmovin.player.api.media

import android.os.Parcel
import android.os.Parcelable

enum class MediaFilter { Loose }

enum class TrackType { Text }

/** A DASH Role: scheme and value. */
data class MediaTrackRole(val schemeIdUri: String, val value: String?)

open class Track(
    val url: String?,
    val type: TrackType,
    val label: String?,
    val id: String,
    val isDefault: Boolean,
    val roles: List<MediaTrackRole>,
) : Parcelable {
    protected constructor(parcel: Parcel) : this(
        parcel.readString(), TrackType.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString()!!,
        parcel.readInt() != 0, List(parcel.readInt()) { MediaTrackRole(parcel.readString()!!, parcel.readString()) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(type.name)
        parcel.writeString(label)
        parcel.writeString(id)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(roles.size)
        roles.forEach { parcel.writeString(it.schemeIdUri); parcel.writeString(it.value) }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = other is Track && url == other.url && type == other.type &&
        label == other.label && id == other.id && isDefault == other.isDefault && roles == other.roles

    override fun hashCode() = listOf(url, type, label, id, isDefault, roles).hashCode()
}
