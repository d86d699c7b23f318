/*
 * Checks that BillingResponse puts each Play Billing code into exactly one of five kinds, and
 * which one.
 */
package unnamed

import com.android.billingclient.api.BillingClient.BillingResponseCode
import org.junit.Assert.assertEquals
import org.junit.Test

class BillingResponseTest {
    /**
     * Names every flag that is true for the code; a code with two flags, or none, gives a list
     * that is not one element long.
     */
    private fun kind(code: Int) = BillingResponse(code).run {
        listOfNotNull("recoverable".takeIf { isRecoverableError }, "nonrecoverable".takeIf { isNonrecoverableError },
            "terrible".takeIf { isTerribleFailure }, "graceful".takeIf { canFailGracefully }, "ok".takeIf { isOk })
    }

    @Test
    fun playBillingCodesAreClassified() {
        val expected = mapOf(
            BillingResponseCode.ERROR to "recoverable", BillingResponseCode.SERVICE_DISCONNECTED to "recoverable",
            BillingResponseCode.SERVICE_UNAVAILABLE to "nonrecoverable", BillingResponseCode.BILLING_UNAVAILABLE to "nonrecoverable",
            BillingResponseCode.DEVELOPER_ERROR to "nonrecoverable", BillingResponseCode.ITEM_UNAVAILABLE to "terrible",
            BillingResponseCode.FEATURE_NOT_SUPPORTED to "terrible", BillingResponseCode.ITEM_NOT_OWNED to "terrible",
            BillingResponseCode.USER_CANCELED to "terrible", BillingResponseCode.ITEM_ALREADY_OWNED to "graceful",
            BillingResponseCode.OK to "ok")
        // Comparing with a one-element list proves both the kind and that no other flag is set,
        // e.g. OK must give ["ok"] alone.
        expected.forEach { (code, kind) -> assertEquals("code $code", listOf(kind), kind(code)) }
    }
}
