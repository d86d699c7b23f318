/*
 * Puts each quality name in its own TextView row and marks one of them. A tap only reports the
 * quality through the listener. The mark moves only when highlightSelectedQuality is called.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solnedex.android.R
import com.solnedex.android.mobile.utils.TemporaryStorage

/**
 * One row per quality; the chosen one (at first the current one) is drawn red. A tap reports the row's quality.
 */
class VideoQualityAdapter(
    private val context: Context,
    private val qualities: ArrayList<String>,
    private val listener: QualityPageInterface
) : RecyclerView.Adapter<VideoQualityAdapter.Row>() {
    /**
     * Starts from the quality stored in TemporaryStorage. Kotlin's == compares it to each row's
     * text by string content.
     */
    private var selected = TemporaryStorage.qualityType.value

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The platform's simple_list_item_1 has a TextView as its root, which is why the cast works.
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = qualities.size

    override fun onBindViewHolder(row: Row, position: Int) {
        val quality = qualities[position]
        row.text.text = quality
        row.text.setTextColor(if (quality == selected) ContextCompat.getColor(context, R.color.red) else Color.DKGRAY)
        row.text.setOnClickListener { listener.changeQualitySelection(quality) }
    }

    fun highlightSelectedQuality(quality: String) {
        selected = quality
        // Rebinds every row, so the row marked before turns gray again.
        notifyDataSetChanged()
    }
}
