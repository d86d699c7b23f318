package com.solnedex.android.tv.common.cards.presenters

import android.graphics.Typeface
import android.view.View
import androidx.leanback.widget.Presenter

import com.solnedex.android.tv.common.cards.KeyListener
import com.solnedex.android.tv.data.repositories.commondatamodel.Card
import com.solnedex.android.tv.data.repositories.commondatamodel.CardRow

class VideoCardViewPresenter(
    listener: KeyListener,
    private val cardSpec: PresenterSelector.CardSpec,
    private val type: CardRow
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

        holder.title.text = card.title
        holder.cardview.scaleType = cardSpec.scaleType
        holder.gradient.visibility = cardSpec.gradient

        // A recycled holder may have shown a live card, so the tag is hidden again otherwise.
        if (card.isShowLiveTag) {
            holder.liveTag?.visibility = View.VISIBLE
        } else {
            holder.liveTag?.visibility = View.GONE
        }
        // Uses case-insensitive substring matching. A content_type containing "LIVE" shows
        // short_name and a bold title. Duration is shown only when the type contains neither
        // "MATCH" nor "AD", so "HEADLINE" gets no duration. A null content_type does get the
        // duration. Subtitle, duration and title style are cleared first, as the holder may have
        // shown another card.
        holder.subTitle?.text = ""
        holder.time.text = ""
        holder.title.typeface = Typeface.create(holder.title.typeface, Typeface.NORMAL)
        if (card.content_type?.contains("LIVE", true) == true) {
            holder.subTitle?.text = card.short_name
            // Keeps the current font family and only adds bold.
            holder.title.setTypeface(holder.title.typeface, Typeface.BOLD)
        } else if (card.content_type?.contains("MATCH", true) != true &&
            card.content_type?.contains("AD", true) != true
        ) {
            holder.time.text = card.duration
        }

        isExpandableCard = cardSpec.isExpandableCard
        isExpandedCard = cardSpec.isExpandedCard
        // Expandable takes priority over expanded: portrait when expandable, HRB when only
        // expanded, and MDB otherwise.
        val requestUrl = if (isExpandableCard) {
            card.thumbnailPortrait
        } else if (isExpandedCard) {
            card.thumbnailHRB
        } else {
            card.thumbnailMDB
        }
        url = requestUrl

        // The title text was already set above. Nothing in this presenter sets the title back to
        // VISIBLE.
        if (isExpandableCard) {
            holder.expandableTextHolderFirst.text = card.title
            holder.expandableTextHolderMiddle.text = card.sub_title
            val seriesStartAndEndTime = card.seriesStartAndEndTime
            // When the time is null or empty, the last line is cleared.
            if (!seriesStartAndEndTime.isNullOrEmpty()) {
                holder.expandableTextHolderLast.text = seriesStartAndEndTime
            } else {
                holder.expandableTextHolderLast.text = ""
            }
            holder.title.visibility = View.GONE
        } else if (isExpandedCard) {
            holder.expandedTextHolderFirst.text = card.title
            holder.expandedTextHolderMiddle.text = card.sub_title
            val seriesStartAndEndTime = card.seriesStartAndEndTime
            if (!seriesStartAndEndTime.isNullOrEmpty()) {
                holder.expandedTextHolderLast.text = seriesStartAndEndTime
            } else {
                holder.expandedTextHolderLast.text = ""
            }
            holder.title.visibility = View.GONE
        }

        super.onBindViewHolder(viewHolder, item)
    }
}
