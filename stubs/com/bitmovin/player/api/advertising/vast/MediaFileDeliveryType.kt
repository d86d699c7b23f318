// Stand-in for the player SDK's VAST model (not served): a media file's delivery attribute.
package com.bitmovin.player.api.advertising.vast

enum class MediaFileDeliveryType { Progressive, Streaming }
