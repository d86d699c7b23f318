/*
 * Checks the presenters ShadowRowPresenterSelector returns. A CardListRow whose CardRow is built
 * with true gets a ListRowPresenter with shadows enabled. A CardRow built with false, or any other
 * item, gets shadows disabled. The selector's presenters list holds exactly two entries after the
 * three lookups.
 */
package com.solnedex.android.tv.common.cards.presenters

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import com.solnedex.android.tv.common.cards.CardListRow
import com.solnedex.android.tv.data.repositories.commondatamodel.CardRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShadowRowPresenterSelectorTest {
    @Test
    fun onlyShadowedCardRowsGetShadows() {
        val selector = ShadowRowPresenterSelector()
        fun shadow(item: Any?) = (selector.getPresenter(item) as ListRowPresenter).shadowEnabled
        assertEquals(true, shadow(CardListRow(null, ArrayObjectAdapter(), CardRow(true))))
        assertEquals(false, shadow(CardListRow(null, ArrayObjectAdapter(), CardRow(false))))
        assertEquals(false, shadow("not a card row"))
        assertEquals(2, selector.presenters.size)
    }
}
