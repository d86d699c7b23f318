/*
 * Shows the subtitle names passed to newInstance as a plain list and stores the tapped one before
 * closing. The list travels in the Bundle as a string array list under the "subtitleId" key,
 * written by newInstance and read back in onCreateView.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnedex.android.mobile.utils.TemporaryStorage

/**
 * Picker listing the subtitles ("Off" first). A choice is written to TemporaryStorage.subtitleType, which the
 * player and the settings sheet observe.
 */
class SubtitlesBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments requireArguments throws, and an absent list fails at !!; an empty list
        // shows no rows, so nothing is stored.
        val subtitles = requireArguments().getStringArrayList("subtitleId")!!
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, subtitles)
            setOnItemClickListener { _, _, position, _ ->
                TemporaryStorage.subtitleType.value = subtitles[position]
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(subtitles: ArrayList<String>) =
            SubtitlesBottomSheet().apply { arguments = Bundle().apply { putStringArrayList("subtitleId", subtitles) } }
    }
}
