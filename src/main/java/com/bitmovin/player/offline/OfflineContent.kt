package com.bitmovin.player.offline

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.offline.getContentFolderPath
import java.io.File

/**
 * Represents an offline content item bundling a [SourceConfig] with the folder its offline data is stored in.
 *
 * @param sourceConfig SourceConfig to bundle in this offline content object.
 * @param rootFolder String containing the folder to store the offline contents.
 * @param contentID Unique ID for the offline content. It is stored Base64 encoded.
 * @param resourceIdentifierCallback The resourceIdentifierCallback callback triggered when an id of a remote resource is generated.
 * @see ResourceIdentifierCallback
 */
class OfflineContent : Parcelable {

    val sourceConfig: SourceConfig

    val rootFolder: String

    var contentID: String
        private set

    internal var resourceIdentifierCallback: ResourceIdentifierCallback?

    constructor(
        sourceConfig: SourceConfig,
        rootFolder: String,
        contentID: String,
        resourceIdentifierCallback: ResourceIdentifierCallback? = null,
    ) {
        this.sourceConfig = sourceConfig
        this.rootFolder = rootFolder
        // Keep the URL-safe wrapped/padded encoding if data already exists under it,
        // otherwise use the unwrapped and unpadded form.
        this.contentID = String(Base64.encode(contentID.toByteArray(), Base64.URL_SAFE))
        // getContentFolderPath receives this object, so rootFolder and the padded contentID must
        // be assigned before this call.
        if (!File(getContentFolderPath(this)).exists()) {
            // For the ID "ab" the first encoding gives "YWI=\n" and this one gives "YWI". Only one
            // of the two is kept.
            this.contentID = String(
                Base64.encode(contentID.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            )
        }
        this.resourceIdentifierCallback = resourceIdentifierCallback
    }

    private constructor(
        contentId: String,
        rootFolder: String,
        sourceConfig: SourceConfig,
        resourceIdentifierCallback: ResourceIdentifierCallback?,
    ) {
        this.contentID = contentId
        this.rootFolder = rootFolder
        this.sourceConfig = sourceConfig
        this.resourceIdentifierCallback = resourceIdentifierCallback
    }

    /**
     * The single-argument readParcelable is deprecated on newer SDKs but still required below
     * Tiramisu.
     */
    @Suppress("DEPRECATION")
    constructor(input: Parcel) {
        sourceConfig = (
            if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
                input.readParcelable(SourceConfig::class.java.classLoader, SourceConfig::class.java)
            } else {
                input.readParcelable<SourceConfig>(SourceConfig::class.java.classLoader)
            }
            ) ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        rootFolder = input.readString()
            ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        contentID = input.readString()
            ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        // Unlike the other fields, a null callback is accepted here because it is written as null
        // when absent.
        resourceIdentifierCallback =
            if (EnvironmentUtil.buildSdkInt >= Build.VERSION_CODES.TIRAMISU) {
                input.readParcelable(ResourceIdentifierCallback::class.java.classLoader,
                    ResourceIdentifierCallback::class.java)
            } else {
                input.readParcelable<ResourceIdentifierCallback>(ResourceIdentifierCallback::class.java.classLoader)
            }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineContent) return false
        // Equality depends only on folder and encoded ID. Instances with different SourceConfig or
        // callback still compare equal.
        return rootFolder == other.rootFolder && contentID == other.contentID
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        var result = rootFolder.hashCode()
        result = 31 * result + contentID.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeParcelable(sourceConfig, flags)
        dest.writeString(rootFolder)
        dest.writeString(contentID)
        dest.writeParcelable(resourceIdentifierCallback, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OfflineContent> {
            override fun createFromParcel(parcel: Parcel): OfflineContent {
                return OfflineContent(parcel)
            }

            override fun newArray(size: Int): Array<OfflineContent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates an offline content from an already encoded [contentId] without encoding it again.
         */
        fun create(contentId: String,
                   rootFolder: String,
                   sourceConfig: SourceConfig,
                   resourceIdentifierCallback: ResourceIdentifierCallback? = null): OfflineContent {
            // The ID is stored exactly as given. No encoding and no folder check happen, so the
            // caller must pass the form used on disk.
            return OfflineContent(contentId, rootFolder, sourceConfig, resourceIdentifierCallback)
        }
    }
}
