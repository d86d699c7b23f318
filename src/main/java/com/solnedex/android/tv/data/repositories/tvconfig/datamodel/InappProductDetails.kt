package com.solnedex.android.tv.data.repositories.tvconfig.datamodel

/**
 * An in-app product of the configuration: the store's term SKU (productId) and its subscription SKU.
 */
data class InappProductDetails(val productId: String?, val sku: String?)
