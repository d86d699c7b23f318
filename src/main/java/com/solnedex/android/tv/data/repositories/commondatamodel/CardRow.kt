package com.solnedex.android.tv.data.repositories.commondatamodel

/**
 * A row of cards; shadow tells whether its cards are drawn with shadows.
 */
class CardRow(private val shadow: Boolean) {
    fun useShadow(): Boolean = shadow
}
