/*
 * Binds a Card into a CardViewHolder with size, margins, placeholder and scale type from a fixed
 * CardSpec. The spec's gradient and expand flags are ignored here: the gradient is always hidden
 * and the MDB thumbnail is always requested. No title or text lines are set before the base bind
 * runs.
 */
package com.solnedex.android.tv.common.cards.presenters

import android.view.View
import androidx.leanback.widget.Presenter

import com.solnedex.android.tv.common.cards.KeyListener
import com.solnedex.android.tv.data.repositories.commondatamodel.Card
import com.solnedex.android.tv.data.repositories.commondatamodel.CardRow

class TeamsCardViewPresenter(
    listener: KeyListener,
    private val cardSpec: PresenterSelector.CardSpec,
    type: CardRow
) : DefaultCardViewPresenter(listener, type) {


    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        setWidth(cardSpec.width)
        setHeight(cardSpec.height)
        setMarginStart(cardSpec.marginStart)
        setMarginEnd(cardSpec.marginEnd)
        setMarginTop(cardSpec.marginTop)
        setMarginBottom(cardSpec.marginBottom)
        setImagePlaceHolder(cardSpec.imagePlaceHolder)
        val holder = viewHolder as CardViewHolder
        val card = item as Card

        holder.cardview.scaleType = cardSpec.scaleType
        // Hidden even when the spec would show a gradient.
        holder.gradient.visibility = View.GONE

        url = card.thumbnailMDB

        super.onBindViewHolder(viewHolder, item)
    }
}
