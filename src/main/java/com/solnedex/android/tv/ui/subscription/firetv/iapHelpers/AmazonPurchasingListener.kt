/*
 * Turns Amazon IAP callbacks into calls on AmazonIapManager according to each response's status.
 * User data sets or clears the user. Product data updates availability and then refreshes it.
 * Purchase updates set the user again and process the newest receipt of each page, requesting
 * another page while hasMore is true. Purchase responses route receipts to handling or report
 * failure, and any status not named in a branch is ignored.
 */
package com.solnedex.android.tv.ui.subscription.firetv.iapHelpers

import android.util.Log

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserDataResponse

class AmazonPurchasingListener constructor(private val iapManager: AmazonIapManager) : PurchasingListener {

	private  val TAG = "APurchasingListener"


    override fun onUserDataResponse(response: UserDataResponse) {
        when (response.requestStatus) {
            UserDataResponse.RequestStatus.SUCCESSFUL -> iapManager.setAmazonUserId(
                response.userData.userId,
                response.userData.marketplace
            )
            // Clearing with null makes the manager refresh only if a user had been stored.
            UserDataResponse.RequestStatus.FAILED, UserDataResponse.RequestStatus.NOT_SUPPORTED -> iapManager.setAmazonUserId(null, null)
            else -> {}
        }
    }

    override fun onProductDataResponse(response: ProductDataResponse) {
        when (response.requestStatus) {
            ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                val unavailableSkus = response.unavailableSkus
                val productData = response.productData;
                // Enabling runs before disabling, so a productId listed both ways ends up
                // unavailable. The explicit refresh is needed because neither call refreshes on
                // its own.
                iapManager.enablePurchaseForSkus(productData)
                iapManager.disablePurchaseForSkus(response.unavailableSkus)
                iapManager.refreshMagazineSubsAvailability()
            }
            // disableAllPurchases clears the flag and refreshes the screen in one step.
            ProductDataResponse.RequestStatus.FAILED, ProductDataResponse.RequestStatus.NOT_SUPPORTED -> iapManager.disableAllPurchases()
            else -> {}
        }
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        when (response.requestStatus) {
            PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {
                // Purchase updates also carry user data, so the user can be set even without a
                // prior user data response.
                iapManager.setAmazonUserId(response.userData.userId, response.userData.marketplace)
                Log.i("AmazonIAP", response.toString())
                val receipts: List<Receipt>? = response.receipts
                if (receipts == null || receipts.isEmpty()) {
					// With no receipts, verification still runs with a null receipt, so the
					// activity learns of a user who owns nothing.
					iapManager.verifyReceiptFromYourService(null, response.userData)
                } else {
                    // The most recent change in the subscription status should be
                    // the last one
                    // in the response object
                    val receipt: Receipt = receipts[receipts.size - 1]
					iapManager.handleReceipt(response.requestId.toString(), receipt, response.userData)
                }
                // Each page is handled on its own, and only the last receipt of each page is used.
                // With three receipts, only index 2 is handled.
                if (response.hasMore()) {
                    // if hasMore is true, then another call is needed to get more
                    // updates
                    PurchasingService.getPurchaseUpdates(false)
                }
            }
            PurchaseUpdatesResponse.RequestStatus.FAILED, PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED -> iapManager.disableAllPurchases()
            else -> {}
        }
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        val requestId = response.requestId.toString()
        val userId = response.userData.userId

        when (response.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> {

				// A new purchase is verified and, unless cancelled, fulfilled through
				// handleReceipt.
				iapManager.handleReceipt(response.requestId.toString(),response.receipt, response.userData)
            }
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {


                iapManager.handleReceipt(response.requestId.toString(), response.receipt, response.userData)

                // When the store sends no receipt, verification is requested again here after
                // handleReceipt.
                if (response.receipt == null) {
					iapManager.verifyReceiptFromYourService(response.receipt, response.userData)
                }
            }
            PurchaseResponse.RequestStatus.INVALID_SKU -> {
                // The set holds the receipt's SKU if there is one. An empty set leaves
                // availability unchanged.
                val invalidSkuSet: MutableSet<String> = HashSet()
                response.receipt?.sku?.let { invalidSkuSet.add(it) }

				iapManager.disablePurchaseForSkus(invalidSkuSet)
            }
            // Both statuses show the same generic failure message.
            PurchaseResponse.RequestStatus.FAILED, PurchaseResponse.RequestStatus.NOT_SUPPORTED ->
                iapManager.purchaseFailed(response.receipt?.sku)
            else -> {


            }
        }
    }


}
