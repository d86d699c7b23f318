// Stand-in for the player SDK's timed metadata (not served): entries of one metadata block.
package com.bitmovin.player.api.metadata

class Metadata(val entries: List<Entry>) {
    interface Entry {
        val type: String
    }
}
