/*
 * Wraps a raw Play Billing response code and sorts it into outcome groups through separate
 * predicates. No code appears in more than one group, so at most one check is true for a given
 * code, and a code outside every group makes all checks false.
 */
package com.solnedex.android.mobile.services.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode

@JvmInline
internal value class BillingResponse private constructor(val code: Int) {

    /**
     * The set is rebuilt on each call, and the check is a plain lookup of the raw code; ERROR and
     * SERVICE_DISCONNECTED fall here.
     */
    fun isRecoverableError(): Boolean {
        val recoverableErrors = setOf(
            BillingResponseCode.ERROR,
            BillingResponseCode.SERVICE_DISCONNECTED
        )
        return recoverableErrors.contains(code)
    }

    fun isNonrecoverableError(): Boolean {
        val nonrecoverableErrors = setOf(
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR
        )
        return nonrecoverableErrors.contains(code)
    }

    fun isTerribleFailure(): Boolean {
        val terribleErrors = setOf(
            BillingResponseCode.ITEM_UNAVAILABLE,
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.ITEM_NOT_OWNED,
            BillingResponseCode.USER_CANCELED
        )
        return terribleErrors.contains(code)
    }

    /**
     * Only ITEM_ALREADY_OWNED qualifies.
     */
    val canFailGracefully: Boolean
        get() = code == BillingResponseCode.ITEM_ALREADY_OWNED

    fun isOk(): Boolean = code == BillingResponseCode.OK
}
