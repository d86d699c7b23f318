/*
 * Picks one of two list-row presenters per row. Rows that are not a CardListRow, or whose cardRow
 * does not ask for a shadow, get the shadow-disabled presenter. Both presenters are built once in
 * init without focus zoom.
 */
package com.solnedex.android.tv.common.cards.presenters

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import com.solnedex.android.tv.common.cards.CardListRow

class ShadowRowPresenterSelector : PresenterSelector() {
    private val mShadowEnabledRowPresenter: ListRowPresenter
    private val mShadowDisabledRowPresenter: ListRowPresenter
    override fun getPresenter(item: Any?): Presenter {
        if (item !is CardListRow) {
            return mShadowDisabledRowPresenter
        }
        return if (item.cardRow.useShadow()) mShadowEnabledRowPresenter else mShadowDisabledRowPresenter
    }

    /**
     * Lists the same two instances that getPresenter can return.
     */
    override fun getPresenters(): Array<Presenter> =
        arrayOf(mShadowDisabledRowPresenter, mShadowEnabledRowPresenter)

    init {
        mShadowEnabledRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE)
        // Only the shadow-enabled presenter is limited to one row.
        mShadowEnabledRowPresenter.setNumRows(1)
        mShadowDisabledRowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE)
        // Only this presenter turns shadows off; the other keeps the default setting.
        mShadowDisabledRowPresenter.shadowEnabled = false
    }
}
