package com.solnedex.android.tv.ui.subscription.firetv.iapHelpers

/**
 * The Appstore user the purchases are made for.
 */
class UserIapData(val amazonUserId: String, val amazonMarketplace: String?) {
    var isSubsActiveCurrently = false
}
