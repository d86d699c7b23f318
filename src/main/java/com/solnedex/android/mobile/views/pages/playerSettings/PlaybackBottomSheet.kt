/*
 * Shows the speeds passed to newInstance as a plain list and records the tapped one. newInstance
 * stores the array under the "playbackId" key and onCreateView reads it back, so both places must
 * use the same key.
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
 * Picker listing the playback speeds. A choice is written to TemporaryStorage.speedType, which the player and the
 * settings sheet observe.
 */
class PlaybackBottomSheet : BottomSheetDialogFragment(), SpeedPageInterface {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws for a sheet not made by newInstance, and !! throws if the key
        // holds no array.
        val speeds = requireArguments().getStringArray("playbackId")!!
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, speeds)
            // position indexes the same array the adapter shows, so the stored value is the exact
            // string displayed.
            setOnItemClickListener { _, _, position, _ -> changePlaybackSpeed(speeds[position]) }
        }
    }

    override fun changePlaybackSpeed(speed: String) {
        TemporaryStorage.speedType.value = speed
        dismiss()
    }

    companion object {
        fun newInstance(speeds: Array<String>) =
            PlaybackBottomSheet().apply { arguments = Bundle().apply { putStringArray("playbackId", speeds) } }
    }
}
