/*
 * Callback through which VideoQualityAdapter reports the picked quality string to
 * QualityBottomSheet.
 */
package com.solnedex.android.mobile.views.pages.playerSettings

interface QualityPageInterface {
    fun changeQualitySelection(quality:String)
}
