/*
 * Sorts a billing response code into categories, each property testing the code against a fixed
 * set or a single BillingResponseCode constant; codes in none of these groups make every property
 * false.
 */
package unnamed

import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * Classifies a Google Play Billing response code.
 */
@JvmInline
value class BillingResponse(val code: Int) {
    val isRecoverableError: Boolean
        get() = code in setOf(
            BillingResponseCode.ERROR,
            BillingResponseCode.SERVICE_DISCONNECTED
        )

    val isNonrecoverableError: Boolean
        get() = code in setOf(
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR
        )

    /**
     * USER_CANCELED sits in this group with the item and feature codes, not among the recoverable
     * errors.
     */
    val isTerribleFailure: Boolean
        get() = code in setOf(
            BillingResponseCode.ITEM_UNAVAILABLE,
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.ITEM_NOT_OWNED,
            BillingResponseCode.USER_CANCELED
        )

    val canFailGracefully: Boolean
        get() = code == BillingResponseCode.ITEM_ALREADY_OWNED

    val isOk: Boolean
        get() = code == BillingResponseCode.OK
}
