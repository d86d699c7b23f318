// Stand-in for the player SDK's image loading (not served): a bitmap from the app's assets or a URL.
package com.bitmovin.player.core.bitmap

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.net.URL

private const val ASSET_PREFIX = "file:///android_asset/"

fun loadBitmap(assets: AssetManager, url: String): Bitmap? = runCatching {
    (if (url.startsWith(ASSET_PREFIX)) assets.open(url.removePrefix(ASSET_PREFIX)) else URL(url).openStream())
        .use(BitmapFactory::decodeStream)
}.getOrNull()

@Suppress("DEPRECATION")
open class BitmapLoadTask(private val assetManager: AssetManager) : AsyncTask<String, Void, Bitmap?>() {
    override fun doInBackground(vararg params: String): Bitmap? = loadBitmap(assetManager, params[0])
}
