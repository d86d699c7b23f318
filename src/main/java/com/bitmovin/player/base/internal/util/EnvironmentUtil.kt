/*
 * Holds fixed build flags and device facts; SDK level, device, model and platform release are read
 * from android.os.Build once, at first access.
 */
package com.bitmovin.player.base.internal.util

import android.os.Build

object EnvironmentUtil {
    @JvmStatic
    val isDebuggable: Boolean = false
    @JvmStatic
    val buildSdkInt: Int = Build.VERSION.SDK_INT
    @JvmStatic
    val buildType: String = "release"
    const val sdkVersion: String = "3.66.0"
    @JvmStatic
    val deviceName: String = Build.DEVICE
    @JvmStatic
    val modelName: String = Build.MODEL
    @JvmStatic
    val platformVersion: String = Build.VERSION.RELEASE
}
