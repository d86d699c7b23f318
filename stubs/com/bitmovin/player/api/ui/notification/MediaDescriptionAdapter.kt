// Stand-in for the player SDK's notification API (not served): what a player notification shows.
package com.bitmovin.player.api.ui.notification

import android.app.PendingIntent
import android.graphics.Bitmap
import com.bitmovin.player.api.Player
import com.bitmovin.player.ui.notification.PlayerNotificationManager

interface MediaDescriptionAdapter {
    fun createCurrentContentIntent(player: Player): PendingIntent?
    fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap?
}
