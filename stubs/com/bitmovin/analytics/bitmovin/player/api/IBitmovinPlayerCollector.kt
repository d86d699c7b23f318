// Stand-in for Bitmovin analytics' player collector (analytics service; not served here): sends nothing; it keeps
// the player it is attached to and the metadata set for each source, and the factory keeps every collector it made.
package com.bitmovin.analytics.bitmovin.player.api

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import java.util.UUID

interface IBitmovinPlayerCollector {
    val impressionId: String
    fun attachPlayer(player: Player)
    fun detachPlayer()
    fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata)
    fun getSourceMetadata(source: Source): SourceMetadata

    object Factory {
        val created = mutableListOf<IBitmovinPlayerCollector>()

        fun create(context: Context, config: AnalyticsConfig, defaultMetadata: DefaultMetadata): IBitmovinPlayerCollector =
            Collector(config, defaultMetadata).also { created += it }
    }
}

private class Collector(val config: AnalyticsConfig, val defaultMetadata: DefaultMetadata) : IBitmovinPlayerCollector {
    var player: Player? = null
    override var impressionId = ""
    private val metadata = mutableMapOf<Source, SourceMetadata>()

    override fun attachPlayer(player: Player) {
        this.player = player
        impressionId = UUID.randomUUID().toString()
    }

    override fun detachPlayer() {
        player = null
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        metadata[source] = sourceMetadata
    }

    override fun getSourceMetadata(source: Source) = metadata[source] ?: SourceMetadata()
}
