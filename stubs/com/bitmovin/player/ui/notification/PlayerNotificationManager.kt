// Stand-in for the player SDK's player notification (not served): the callback that receives a loaded large icon.
package com.bitmovin.player.ui.notification

import android.graphics.Bitmap

class PlayerNotificationManager {
    interface BitmapCallback {
        fun onBitmap(bitmap: Bitmap)
    }
}
