// Stand-in for the player SDK's ad schedule (not served): the ads a player is to play, kept as given; this player
// plays none.
package com.bitmovin.player.api.advertising

enum class AdSourceType { Ima }

class AdSource(val type: AdSourceType, val tag: String, val timeout: Double)

class AdItem(val position: String, val sources: Array<AdSource>)

class AdvertisingConfig(val schedule: AdItem?)
