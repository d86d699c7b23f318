package com.solnedex.android.tv.ui.subscription.model

/**
 * One plan button: the store product it buys.
 */
data class SubscriptionPeriodButtonModel(val productId: String)
