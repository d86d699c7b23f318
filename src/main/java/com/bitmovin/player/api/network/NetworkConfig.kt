package com.bitmovin.player.api.network

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class NetworkConfig(
    var preprocessHttpRequestCallback: PreprocessHttpRequestCallback? = null,
    var preprocessHttpResponseCallback: PreprocessHttpResponseCallback? = null,
) : Parcelable {
    // The callbacks are not written to the parcel; a restored config has none.
    companion object : Parceler<NetworkConfig> {
        /**
         * Writes nothing, so create reads nothing; any field written here must be read back in
         * create in the same order.
         */
        override fun NetworkConfig.write(parcel: Parcel, flags: Int) {
        }

        override fun create(parcel: Parcel): NetworkConfig = NetworkConfig()
    }
}
