package com.solnedex.android.mobile.views.pages.wiPlayer

import android.view.View
import android.widget.SeekBar
import com.bitmovin.player.api.Player

/** A control that takes input, drawn at full strength. */
fun View.enabled() {
    isEnabled = true
    alpha = 1f
}

/** A control that takes no input, drawn faded. */
fun View.disabled() {
    isEnabled = false
    alpha = 0.4f
}

/**
 * The seek bar works in milliseconds: on demand it seeks to [progress]; live, it shifts back from the live edge
 * (the bar's end).
 */
fun seekOrTimeShift(player: Player, progress: Int, seekBar: SeekBar) {
    if (player.isLive) player.timeShift((progress - seekBar.max) / 1000.0)
    else player.seek(progress / 1000.0)
}
