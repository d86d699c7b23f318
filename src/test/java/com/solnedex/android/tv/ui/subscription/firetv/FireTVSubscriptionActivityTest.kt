/*
 * Opens FireTVSubscriptionActivity with a stored user country and checks the listed plans and the
 * status message. It also checks what PurchasingService records when the first plan is clicked.
 * PurchasingService.paymentAccepted decides whether a purchase is paid, and the receipts and
 * fulfillments it keeps are read after the click. A declined purchase leaves the button disabled
 * and nothing recorded. An accepted one is fulfilled once and reported active. Two tests run under
 * other configs and locales to see the Canadian plan and an empty list.
 */
package com.solnedex.android.tv.ui.subscription.firetv

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.solnedex.android.R
import com.tv.willow.WillowUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FireTVSubscriptionActivityTest {

    @Before
    fun store() {
        // These purchase fields are static, so each test starts from a declined payment and empty
        // records.
        PurchasingService.paymentAccepted = false
        PurchasingService.receipts.clear()
        PurchasingService.fulfillments.clear()
    }

    /** The user's country as SplashScreen stores it; the device's locale is the test's qualifiers (en-US by default). */
    private fun open(country: String): FireTVSubscriptionActivity {
        // commit writes synchronously, so the country is stored before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(WillowUtils.getInstance().preferenceKey, Context.MODE_PRIVATE)
            .edit().putString("UserCountry", country).commit()
        val activity = Robolectric.buildActivity(FireTVSubscriptionActivity::class.java).setup().get()
        // Idles so work posted during setup has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun plans(activity: FireTVSubscriptionActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_sub_button)
        // Reads the period label of each row currently attached to the RecyclerView.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_subscription_peroid).text.toString() }
    }

    private fun buyFirstPlan(activity: FireTVSubscriptionActivity): View {
        val button = activity.findViewById<RecyclerView>(R.id.rv_sub_button).getChildAt(0)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return button
    }

    private fun message(activity: FireTVSubscriptionActivity) = activity.findViewById<TextView>(R.id.textview_message).text.toString()

    @Test
    fun newUserSeesThePlanAndAPurchaseIsNotMade() {
        val activity = open("US")
        assertEquals(listOf("WIUSD10CHILD"), plans(activity))
        assertEquals("You have no active subscription.", message(activity))

        val button = buyFirstPlan(activity)
        // The button stays disabled after the failed purchase, and the store records neither
        // receipt nor fulfillment.
        assertFalse(button.isEnabled)
        assertEquals("Purchase failed!", message(activity))
        assertTrue(PurchasingService.receipts.isEmpty())
        assertTrue(PurchasingService.fulfillments.isEmpty())
    }

    @Test
    fun aPaidPurchaseIsVerifiedThenFulfilled() {
        val activity = open("US")
        PurchasingService.paymentAccepted = true
        buyFirstPlan(activity)
        assertEquals("Your subscription is active.", message(activity))
        val receipt = PurchasingService.receipts.single()
        // Exactly one receipt exists, and its id alone is marked FULFILLED.
        assertEquals(mapOf(receipt.receiptId to FulfillmentResult.FULFILLED), PurchasingService.fulfillments)
    }

    /** Another config is another Robolectric sandbox (class loader), so Sku.instance, built once per class loader, is built for CA here. */
    @Test
    @Config(instrumentedPackages = ["com.solnedex.android.tv.ui.subscription.firetv.iapHelpers"], qualifiers = "en-rCA")
    fun canadianUserSeesTheCanadianPlan() {
        assertEquals(listOf("WICAD8CHILD"), plans(open("CA")))
    }

    @Test
    @Config(instrumentedPackages = ["com.solnedex.android.tv.utils.config"], qualifiers = "en-rGB")
    fun noPlanIsListedInAnotherCountry() {
        // GB has no plan, so the list is empty and the not-available message shows, trailing space
        // included.
        val activity = open("GB")
        assertEquals(listOf<String>(), plans(activity))
        assertEquals("the subscription product isn't available now! ", message(activity))
    }
}
