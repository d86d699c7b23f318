// Stand-in for the player SDK's download notifications (not served): progress, completed and failed
// notifications on the service's channel.
package com.bitmovin.player.core.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.bitmovin.player.offline.service.BitmovinDownloadState

object OfflineNotificationFactory {
    @JvmStatic
    fun buildProgressNotification(context: Context, icon: Int, channelId: String, intent: PendingIntent?,
        message: String?, states: Array<BitmovinDownloadState>, completedCount: Int): Notification {
        val percent = states.map { it.downloadedPercentage }.average().takeIf { !it.isNaN() }
        return builder(context, icon, channelId, intent, message ?: "$completedCount completed")
            .setProgress(100, percent?.toInt() ?: 0, percent == null).setOngoing(true).build()
    }

    @JvmStatic
    fun buildCompletedNotification(context: Context, icon: Int, channelId: String, intent: PendingIntent?,
        title: String?) = builder(context, icon, channelId, intent, "Download completed").setContentTitle(title).build()

    @JvmStatic
    fun buildFailedNotification(context: Context, icon: Int, channelId: String, intent: PendingIntent?,
        title: String?) = builder(context, icon, channelId, intent, "Download failed").setContentTitle(title).build()

    private fun builder(context: Context, icon: Int, channelId: String, intent: PendingIntent?, text: String) =
        NotificationCompat.Builder(context, channelId).setSmallIcon(icon).setContentIntent(intent).setContentText(text)
}
