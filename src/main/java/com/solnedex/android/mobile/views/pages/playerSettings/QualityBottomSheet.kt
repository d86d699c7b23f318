/*
 * Lets the user pick a video quality from a list of strings in a bottom sheet. newInstance stores
 * the list under "qualityId", and onCreateView reads it and builds a VideoQualityAdapter with this
 * sheet as its QualityPageInterface callback. When the adapter reports a choice through
 * changeQualitySelection, the sheet highlights it, writes it to TemporaryStorage.qualityType,
 * which PlayerSettingsBottomSheet observes for its quality text, and dismisses itself.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnedex.android.R
import com.solnedex.android.databinding.QualityBottomSheetBinding
import com.solnedex.android.mobile.utils.TemporaryStorage

class QualityBottomSheet : BottomSheetDialogFragment(), QualityPageInterface {
    private lateinit var binding: QualityBottomSheetBinding
    private var qualityData: ArrayList<String>? = null
    private var videoQualityAdapter: VideoQualityAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this@QualityBottomSheet.setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // The safe calls make this do nothing whenever no dialog exists yet; when one does, its
        // width is set to 300 pixels and its height matches the parent.
        dialog?.window?.setLayout(
            300,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QualityBottomSheetBinding.inflate(layoutInflater)
        // Read at view creation. Without a list the adapter stays null and the recycler shows no
        // rows.
        arguments?.let {
            qualityData = it.getStringArrayList("qualityId")
        }

        videoQuality()
        binding.ivCance.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create the dialog and open it fully expanded
        val dialog = BottomSheetDialog(requireContext(), theme)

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

    private fun videoQuality() {
        // With a null list the adapter stays null, yet the layout manager below is still set on
        // the recycler.
        videoQualityAdapter = qualityData?.let {
            VideoQualityAdapter(
                requireContext(),
                it,this
            )
        }
        binding.videoQualityRecycler.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.videoQualityRecycler.adapter = videoQualityAdapter
    }

    /**
     * The adapter highlights the row before the choice is published and the sheet closes.
     */
    override fun changeQualitySelection(quality: String) {
        videoQualityAdapter?.highlightSelectedQuality(quality)
        TemporaryStorage.qualityType.value = quality
        dismiss()

    }

    companion object {
        const val TAG = "QualityBottomSheet"

        /**
         * Uses the same "qualityId" key that onCreateView reads and that PlayerSettingsBottomSheet
         * passes its list under.
         */
        fun newInstance(quality: ArrayList<String>) =
            QualityBottomSheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList("qualityId", quality)
                }
            }
    }


}
