/*
 * Extension helpers that switch a ConstraintLayout between enabled at full opacity and disabled,
 * dimmed to 40% opacity.
 */
@file:JvmName("FiretvSubscriptionListAdapterKt")

package com.solnedex.android.tv.ui.subscription.firetv.adapter

import androidx.constraintlayout.widget.ConstraintLayout

// region Button Click Handling
internal fun ConstraintLayout.enable() {
    this.isEnabled = true
    this.alpha = 1.0F
}

internal fun ConstraintLayout.disable() {
    this.isEnabled = false
    this.alpha = 0.4F
}
//endregion
