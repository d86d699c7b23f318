// Stand-in for the player SDK's live configuration (not served): clock sync and low-latency targets, kept as given.
package com.bitmovin.player.api.live

enum class LiveSynchronizationMethod { Ntp }

class LowLatencySynchronizationConfig(val playbackRateThreshold: Double, val seekThreshold: Double, val playbackRate: Float)

class LowLatencyConfig(val targetLatency: Double) {
    var catchupConfig: LowLatencySynchronizationConfig? = null
    var fallbackConfig: LowLatencySynchronizationConfig? = null
}

class LiveConfig {
    val synchronization = mutableListOf<Pair<String, LiveSynchronizationMethod>>()
    var lowLatencyConfig: LowLatencyConfig? = null

    fun addSynchronizationEntry(source: String, method: LiveSynchronizationMethod) {
        synchronization += source to method
    }
}
