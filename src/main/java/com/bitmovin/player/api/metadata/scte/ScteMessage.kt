package com.bitmovin.player.api.metadata.scte

import com.bitmovin.player.api.metadata.Metadata

data class ScteMessage(
    val key: String,
    val value: String?
) : Metadata.Entry {
    /**
     * Declared in the body, so it is left out of equals, hashCode and toString.
     */
    override val type: String = TYPE
    companion object {
        /** The metadata type string value for an [ScteMessage]. */
        const val TYPE: String = "SCTE"
    }
}
