package com.bitmovin.player.api.casting

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

/**
 * Configuration for remote control of a video
 */
data class RemoteControlConfig(

    /**
     * the URL to a web server-hosted CSS file containing custom CSS rules for styling the GoogleCastReceiver application.
     *
     * *Supported remoteControlProvider : GoogleCast*
     */
    var receiverStylesheetUrl: String? = null,

    /**
     * the JSON object containing custom settings for the GoogleCastReceiver application.
     *
     * *Supported remoteControlProvider : GoogleCast*
     */
    var customReceiverConfig: Map<String, String> = mapOf(),

    /**
     * whether the device is visible to cast. Setting to false does not drop a cast connection, only prevents new ones from happening until the
     * property is set back to true.
     */
    var isCastEnabled: Boolean = true,

    /**
     * defines if with credentials information will be send on manifest requests or not.
     * With credentials means that with the HTTP request cookies and authorization headers will be sent.
     *
     * *This is not the withCredentials property from the XmlHttpRequest specification. If that's needed, please use the segmentRequestHeaders.*
     *
     */
    var sendManifestRequestsWithCredentials: Boolean = false,

    /**
     * defines if with credentials information will be send on segment requests or not.
     * With credentials means that with the HTTP request cookies and authorization headers will be sent.
     *
     * *This is not the withCredentials property from the XmlHttpRequest specification. If that's needed, please use the segmentRequestHeaders.*
     *
     */
    var sendSegmentRequestsWithCredentials: Boolean = false,

    /**
     * defines if with credentials information will be send on DRM license requests or not.
     * With credentials means that with the HTTP request cookies and authorization headers will be sent.
     *
     * *This is not the withCredentials property from the XmlHttpRequest specification. If that's needed, please use the drmRequestHeaders.*
     *
     */
    var sendDrmLicenseRequestsWithCredentials: Boolean = false,

    /**
     * A callback that allows you to override the `MediaInfo` object before it is sent
     * to the Chromecast receiver.
     *
     * This value is not written to a [Parcel].
     */
    var onConfigureMediaInfo: ConfigureMediaInfoCallback? = null,
) : Parcelable {

    /**
     * No file descriptors are written, so this is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order; any
     * change here must be mirrored there. onConfigureMediaInfo is not written, so a restored
     * config always has it null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(receiverStylesheetUrl)
            // The entry count goes first so the reader knows how many key/value pairs follow; an
            // empty map writes just 0.
            writeInt(customReceiverConfig.size)
            customReceiverConfig.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            // Booleans are stored as 1 or 0 and read back as "not 0".
            writeInt(if (isCastEnabled) 1 else 0)
            writeInt(if (sendManifestRequestsWithCredentials) 1 else 0)
            writeInt(if (sendSegmentRequestsWithCredentials) 1 else 0)
            writeInt(if (sendDrmLicenseRequestsWithCredentials) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<RemoteControlConfig> {
        override fun createFromParcel(parcel: Parcel): RemoteControlConfig {
            val receiverStylesheetUrl = parcel.readString()
            val size = parcel.readInt()
            // LinkedHashMap keeps the entries in the order they were written.
            val customReceiverConfig = LinkedHashMap<String?, String?>(size)
            for (i in 0 until size) {
                customReceiverConfig[parcel.readString()] = parcel.readString()
            }
            // Kotlin evaluates named arguments in the order they appear here, so these readInt
            // calls must stay in the same order as the writes. The cast holds for parcels from
            // writeToParcel, which only writes non-null keys and values.
            @Suppress("UNCHECKED_CAST")
            return RemoteControlConfig(
                receiverStylesheetUrl = receiverStylesheetUrl,
                customReceiverConfig = customReceiverConfig as Map<String, String>,
                isCastEnabled = parcel.readInt() != 0,
                sendManifestRequestsWithCredentials = parcel.readInt() != 0,
                sendSegmentRequestsWithCredentials = parcel.readInt() != 0,
                sendDrmLicenseRequestsWithCredentials = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<RemoteControlConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteControlConfig> = Creator()
    }
}
