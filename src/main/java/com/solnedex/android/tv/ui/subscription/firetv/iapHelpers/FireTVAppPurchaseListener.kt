/*
 * UI callbacks for the subscription screen: the general subscribe action and the choice of a
 * single plan.
 */
package com.solnedex.android.tv.ui.subscription.firetv.iapHelpers

import com.solnedex.android.tv.ui.subscription.model.SubscriptionPeriodButtonModel

interface FireTVAppPurchaseListener{
    // region User Interaction
    fun onSubscribeNowClicked()
    fun subscriptionItemClicked(model: SubscriptionPeriodButtonModel)

}
