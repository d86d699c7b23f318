package com.solnedex.android.tv.ui.subscription.firetv

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.Receipt
import com.solnedex.android.R
import com.solnedex.android.tv.data.repositories.tvconfig.datamodel.InappProductDetails
import com.solnedex.android.tv.ui.subscription.firetv.adapter.FiretvSubscriptionListAdapter
import com.solnedex.android.tv.ui.subscription.firetv.iapHelpers.AmazonIapManager
import com.solnedex.android.tv.ui.subscription.firetv.iapHelpers.AmazonPurchasingListener
import com.solnedex.android.tv.ui.subscription.firetv.iapHelpers.FireTVAppPurchaseListener
import com.solnedex.android.tv.ui.subscription.firetv.iapHelpers.Sku
import com.solnedex.android.tv.ui.subscription.model.SubscriptionPeriodButtonModel
import com.solnedex.android.tv.utils.config.GlobalTVConfig
import com.tv.willow.WillowUtils

/**
 * Fire TV subscription through the Amazon Appstore: lists the plan the store offers the user and buys it.
 */
class FireTVSubscriptionActivity : FragmentActivity(), FireTVAppPurchaseListener {
    private lateinit var message: TextView
    private lateinit var plans: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firetv_subscription)
        message = findViewById(R.id.textview_message)
        plans = findViewById(R.id.rv_sub_button)
        plans.layoutManager = LinearLayoutManager(this)
        // Sku reads this once, at its first use: the country the program stored, one product entry without ids
        GlobalTVConfig.country = getSharedPreferences(WillowUtils.getInstance().preferenceKey, MODE_PRIVATE).getString("UserCountry", null)
        GlobalTVConfig.inAppProductDetails = listOf(InappProductDetails(null, null))
        PurchasingService.registerListener(applicationContext, AmazonPurchasingListener(AmazonIapManager(this)))
    }

    override fun onResume() {
        super.onResume()
        PurchasingService.getUserData()
        PurchasingService.getPurchaseUpdates(false)
        PurchasingService.getProductData(setOf(Sku.instance.productId))
    }

    fun showMessage(text: String) {
        message.text = text
    }

    /** The plan is offered only while the product is available and the user has no active subscription. */
    fun setMagazineSubsAvail(available: Boolean, userWithoutActiveSubs: Boolean) {
        val offered = if (available && userWithoutActiveSubs) listOf(SubscriptionPeriodButtonModel(Sku.instance.productId)) else listOf()
        plans.adapter = FiretvSubscriptionListAdapter(offered, this)
    }

    /** No server check of Appstore receipts exists yet: the screen tells what the store reports. */
    fun verifyReceipt(receipt: Receipt?, amazonUserId: String) {
        showMessage(getString(if (receipt == null || receipt.isCanceled) R.string.Unsubscribed else R.string.subscripe_active))
    }

    override fun onSubscribeNowClicked() {
        PurchasingService.purchase(Sku.instance.productId)
    }

    override fun subscriptionItemClicked(model: SubscriptionPeriodButtonModel) {
        PurchasingService.purchase(model.productId)
    }
}
