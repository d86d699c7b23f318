/*
 * Shows the player settings sheet with the current quality, playback speed and subtitle values,
 * and opens a picker sheet for each one. newInstance packs the option lists and the live flag into
 * the arguments Bundle, and onCreate reads them back. Tapping a row dismisses this sheet and hands
 * the matching list to QualityBottomSheet, PlaybackBottomSheet or SubtitlesBottomSheet. The values
 * shown come from LiveData fields in TemporaryStorage, observed for the view's lifetime, so a
 * value a picker writes there appears here the next time this sheet is shown.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnedex.android.R
import com.solnedex.android.databinding.SettingBottomSheetBinding
import com.solnedex.android.mobile.utils.TemporaryStorage

class PlayerSettingsBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: SettingBottomSheetBinding
    /**
     * Stays false when there are no arguments, and also when the Bundle has no "LIVE" key, because
     * getBoolean returns false for a missing key.
     */
    private var livestatus: Boolean = false
    /**
     * These three stay null without arguments, and tapping the matching row then only dismisses
     * the sheet.
     */
    private var qualityData: ArrayList<String>? = null
    private var subtitleData: ArrayList<String>? = null
    private var playbackData: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this@PlayerSettingsBottomSheet.setStyle(STYLE_NORMAL,R.style.DialogStyle)
        // The keys must match the ones newInstance writes, or the fields keep their defaults.
        arguments?.let {
            qualityData = it.getStringArrayList("qualityId")
            subtitleData = it.getStringArrayList("subtitleId")
            playbackData = it.getStringArray("playbackId")
            livestatus = it.getBoolean("LIVE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This inflates from the fragment's own layoutInflater, not the parameter, and replaces
        // the binding each time a view is created.
        binding = SettingBottomSheetBinding.inflate(layoutInflater)

        bindUI()

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create the dialog and open it fully expanded
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's container view is looked up only once the dialog is shown, because
        // design_bottom_sheet is Material's id for that container and it exists by then; forcing
        // STATE_EXPANDED stops the sheet from opening only partly.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    /**
     * The subtitle label and value are set to GONE in both branches; only the playback row
     * differs, hidden for live and visible otherwise.
     */
    private fun bindUI() {
        // live streams hide the playback speed options
        if (livestatus) {
            binding.textviewSubtitles.visibility = View.GONE
            binding.tvSubtitleValue.visibility = View.GONE
            binding.txtPlayback.visibility = View.GONE
            binding.tvPlaybackValue.visibility = View.GONE
        } else {
            binding.textviewSubtitles.visibility = View.GONE
            binding.tvSubtitleValue.visibility = View.GONE
            binding.txtPlayback.visibility = View.VISIBLE
            binding.tvPlaybackValue.visibility = View.VISIBLE
        }
        binding.tvQualityValue.setOnClickListener {
            // The picker is shown on the activity's supportFragmentManager, so it is not a child
            // of this sheet, which is being dismissed.
            dismiss()
            qualityData?.let {
                QualityBottomSheet.newInstance(it)
                    .show(requireActivity().supportFragmentManager, QualityBottomSheet.TAG)
            }
        }

        binding.tvPlaybackValue.setOnClickListener {
            dismiss()
            playbackData?.let {
                PlaybackBottomSheet.newInstance(it)
                    .show(requireActivity().supportFragmentManager, "PlaybackBottomSheet")
            }
        }

        binding.tvSubtitleValue.setOnClickListener {
            dismiss()
            subtitleData?.let {
                SubtitlesBottomSheet.newInstance(
                    it
                )
                    .show(requireActivity().supportFragmentManager, "SubtitlesBottomSheet")
            }
        }

        binding.ivCance.setOnClickListener {
            dismiss()

        }

        //quality
        TemporaryStorage.qualityType.observe(viewLifecycleOwner) {
            // This is an exact string match, so only "1080p HD" sets the red color, and other
            // values leave whatever color the text already has.
            if (TemporaryStorage.qualityType.value == "1080p HD") {
                context?.resources?.let {
                    binding.tvQualityValue.setTextColor(
                        it.getColor(R.color.red)
                    )
                }
            }
            binding.tvQualityValue.text = TemporaryStorage.qualityType.value
        }

        //speed

        TemporaryStorage.speedType.observe(viewLifecycleOwner) {
            // A speed of "1" is shown as "Normal", while any other value, such as "1.5", is shown
            // as it is.
            if (TemporaryStorage.speedType.value == "1")
                binding.tvPlaybackValue.text = "Normal"
            else
                binding.tvPlaybackValue.text = TemporaryStorage.speedType.value
        }


        TemporaryStorage.subtitleType.observe(viewLifecycleOwner) {
            binding.tvSubtitleValue.text = TemporaryStorage.subtitleType.value

        }
    }

    override fun onResume() {
        super.onResume()
        // Running bindUI again on resume re-applies row visibility and click listeners against the
        // current fields.
        bindUI()
    }

    companion object {
        const val TAG = "PlayerSettingsBottomSheet"

        /**
         * The Bundle keys written here are the ones onCreate reads. The arguments are kept when
         * the framework recreates the fragment.
         */
        fun newInstance(
            quality: ArrayList<String>,
            subtitle: ArrayList<String>,
            playback: Array<String>,
            live:Boolean
        ) =
            PlayerSettingsBottomSheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList("qualityId", quality)
                    putStringArrayList("subtitleId", subtitle)
                    putStringArray("playbackId", playback)
                    putBoolean("LIVE",live)
                }
            }
    }
}
