package com.solnedex.android.tv.common.cards

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

import com.solnedex.android.tv.data.repositories.commondatamodel.CardRow

/**
 * A leanback list row made from a CardRow.
 */
class CardListRow(header: HeaderItem?, adapter: ObjectAdapter, val cardRow: CardRow) : ListRow(header, adapter)
