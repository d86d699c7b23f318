/*
 * Tracks the signed-in store user and whether the subscription product can be bought, and reports
 * both to FireTVSubscriptionActivity. AmazonPurchasingListener feeds it: user data sets
 * userIapData, product data sets magazineSubsAvailable, and receipts go to the activity for
 * verification and then to PurchasingService as fulfilled or unavailable.
 * refreshMagazineSubsAvailability combines the two shared fields and pushes the result to the
 * activity, so it must run after either one changes. setAmazonUserId and disableAllPurchases
 * refresh on their own, while enablePurchaseForSkus and disablePurchaseForSkus leave that to the
 * caller.
 */
package com.solnedex.android.tv.ui.subscription.firetv.iapHelpers

import android.util.Log

import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.solnedex.android.tv.ui.subscription.firetv.FireTVSubscriptionActivity

class AmazonIapManager constructor(private val iapActivity: FireTVSubscriptionActivity){
    private val TAG = "AmazonIapManager"
    /**
     * The JVM name lets Java callers see the getter as isMagazineSubsAvailable().
     */
    @get:JvmName("isMagazineSubsAvailable")
    var magazineSubsAvailable = false
    private var userIapData: UserIapData? = null

    fun getUserIapData(): UserIapData? {
        return userIapData
    }

    /**
     * Refreshes only on a real change: null clears stored data, and a different id replaces it. If
     * the same id arrives again with another marketplace, nothing is stored and nothing is
     * refreshed.
     */
    fun setAmazonUserId(newAmazonUserId: String?, newAmazonMarketplace: String?) {
        if (newAmazonUserId == null) {
            if (userIapData != null) {
                userIapData = null
				refreshMagazineSubsAvailability()
            }
        } else if (userIapData == null || newAmazonUserId != userIapData!!.amazonUserId) {
            userIapData =
                UserIapData(newAmazonUserId, newAmazonMarketplace)

            refreshMagazineSubsAvailability()
        }
    }

    fun enablePurchaseForSkus(productData: Map<String, Product?>) {

        // Matches on Sku.instance.productId and can only set the flag, never clear it.
        if (productData.containsKey(Sku.instance.productId)) {
            magazineSubsAvailable = true
        }
    }


    fun disablePurchaseForSkus(unavailableSkus: Set<String>) {

        // Clears the flag and tells the user only when the configured productId is in the
        // unavailable set.
        if (unavailableSkus.contains(Sku.instance.productId)) {
            magazineSubsAvailable = false
            iapActivity.showMessage("the subscription product isn't available now! " )
        }

    }


    /**
     * Both branches send the receipt to verification, but only a null or non-cancelled receipt is
     * also granted. A throwable from either step turns into a retry message.
     */
    private fun handleSubscriptionPurchase(receipt: Receipt?, userData: UserData) {
        try {
            if (receipt != null && receipt.isCanceled) {
                verifyReceiptFromYourService(receipt, userData)
            } else {
                verifyReceiptFromYourService(receipt, userData)
                grantSubscriptionPurchase(receipt)
            }
        } catch (e: Throwable) {
			 iapActivity.showMessage("Purchase cannot be completed, please retry")
        }
    }


	private fun grantSubscriptionPurchase(receipt: Receipt?) {
        // Compares against Sku.instance.sku, not productId. A receipt with any other SKU is
        // reported as UNAVAILABLE and nothing is granted.
        if (receipt?.sku != Sku.instance.sku) {
            Log.w(TAG,"The SKU ["
                    + receipt?.sku
                    + "] in the receipt is not valid anymore ")
            PurchasingService.notifyFulfillment(receipt?.receiptId, FulfillmentResult.UNAVAILABLE)
            return
        }

        // Unlike handleSubscriptionPurchase, a failure here is only logged and the user sees no
        // message.
        try {
            // grant the magazine subscription and tell the purchasing
			// service that the purchase is fulfilled
            PurchasingService.notifyFulfillment(receipt!!.receiptId, FulfillmentResult.FULFILLED)
        } catch (e: Throwable) {
            Log.e(TAG,"Failed to grant entitlement purchase, with error " + e.message)
        }
    }


    /**
     * Single entry point for receipts, used for both new and already-owned purchases.
     */
    fun handleReceipt(requestId: String?, receipt: Receipt?, userData: UserData) {
        handleSubscriptionPurchase(receipt, userData)
    }

     fun purchaseFailed(sku: String?) {
        iapActivity.showMessage("Purchase failed!" )
    }

    fun disableAllPurchases() {
        magazineSubsAvailable = false
        refreshMagazineSubsAvailability()
    }

    /**
     * The first value is true only when the product is available and a user is known. The second
     * is true only when a user is known whose subscription is not currently active. For example,
     * no user gives (false, false), and an available product with an inactive user gives (true,
     * true).
     */
    fun refreshMagazineSubsAvailability() {

        val subsAvailable = magazineSubsAvailable && userIapData != null
        var userWithoutActiveSubs = userIapData != null
        if (userWithoutActiveSubs) {
            val isActive: Boolean = userIapData?.isSubsActiveCurrently!!
            userWithoutActiveSubs = !isActive
        }
        iapActivity.setMagazineSubsAvail(subsAvailable,userWithoutActiveSubs)

    }

    /**
     * The receipt may be null, as when purchase updates return no receipts. Only the user id from
     * userData is passed on.
     */
    fun verifyReceiptFromYourService(receipt: Receipt?, userData: UserData) {
        val userId = userData.userId

		iapActivity.verifyReceipt(receipt,userId)
        // the receipt is handed over for verification along with the userID
    }


}
