/*
 * Groups player view settings, defaulting to web UI, Fit scaling, unhidden first frame.
 */
package com.bitmovin.player.api.ui

data class PlayerViewConfig(
    val uiConfig: UiConfig = UiConfig.WebUi(),
    val hideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit
)
