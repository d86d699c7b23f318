package unnamed

/**
 * Classifies a Google Play Billing response code.
 */
@JvmInline
value class BillingResponse(val code: Int) {
    /**
     * Each code matches at most one of these properties; any unlisted code makes all of them
     * false.
     */
    val isRecoverableError: Boolean
        get() = code in setOf(
            6,
            -1
        )

    val isNonrecoverableError: Boolean
        get() = code in setOf(
            2,
            3,
            5
        )

    val isTerribleFailure: Boolean
        get() = code in setOf(
            4,
            -2,
            8,
            1
        )

    val canFailGracefully: Boolean
        get() = code == 7

    val isOk: Boolean
        get() = code == 0
}
