/*
 * Binds a Card into a CardViewHolder, taking size, margins, placeholder, scale type and gradient
 * visibility from a fixed CardSpec. The spec's expandable and expanded flags choose both the
 * thumbnail URL and which group of text views is filled. Every setting is made before
 * super.onBindViewHolder is called, so the base bind runs only after this card's values are in
 * place.
 */
package com.solnedex.android.tv.common.cards.presenters

import android.view.View
import androidx.leanback.widget.Presenter

import com.solnedex.android.tv.common.cards.KeyListener
import com.solnedex.android.tv.data.repositories.commondatamodel.Card
import com.solnedex.android.tv.data.repositories.commondatamodel.CardRow

/**
 * The same cardSpec is applied on every bind, so all cards bound by one presenter share its size,
 * margins and mode.
 */
class SeriesCardViewPresenter(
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
        holder.gradient.visibility = cardSpec.gradient
        isExpandableCard = cardSpec.isExpandableCard
        isExpandedCard = cardSpec.isExpandedCard
        // Expandable is checked first, so a spec with both flags set gets the portrait thumbnail
        // and the expandable lines; with neither flag set, the MDB thumbnail and the plain title
        // are used.
        val requestUrl = if (isExpandableCard) {
            card.thumbnailPortrait
        } else if (isExpandedCard) {
            card.thumbnailHRB
        } else {
            card.thumbnailMDB
        }
        url = requestUrl
        if (isExpandableCard) {
            holder.expandableTextHolderFirst.text = card.title
            holder.expandableTextHolderMiddle.text = card.sub_title
            val seriesStartAndEndTime = card.seriesStartAndEndTime
            // When the time is null or empty, the last line is cleared, so no earlier card's text
            // stays.
            if (!seriesStartAndEndTime.isNullOrEmpty()) {
                holder.expandableTextHolderLast.text = seriesStartAndEndTime
            } else {
                holder.expandableTextHolderLast.text = ""
            }
            // The plain title is hidden in both text-holder modes and made visible only in the
            // last branch, so every branch sets its visibility and a recycled holder keeps none
            // from an earlier card.
            holder.title.visibility = View.GONE
        } else if (isExpandedCard) {
            holder.expandedTextHolderFirst.text = card.title
            holder.expandedTextHolderMiddle.text = card.sub_title
            val seriesStartAndEndTime = card.seriesStartAndEndTime
            // The same clearing rule applies to the expanded last line.
            if (!seriesStartAndEndTime.isNullOrEmpty()) {
                holder.expandedTextHolderLast.text = seriesStartAndEndTime
            } else {
                holder.expandedTextHolderLast.text = ""
            }
            holder.title.visibility = View.GONE
        } else {
            holder.title.text = card.title
            holder.title.visibility = View.VISIBLE
        }
        // Called last, after size, URL and flags are set.
        super.onBindViewHolder(viewHolder, item)
    }
}
