// Stand-in for the player SDK's offline error texts and warning mapping (not served): the code with its details;
// a source warning becomes the offline warning of the same number, else the general one.
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.error.ErrorMessageFormatter as Formatter

object ErrorMessageFormatter {
    fun getOfflineErrorMessage(context: Context, code: OfflineErrorCode, detail: String) =
        Formatter.format(context, code, detail)

    fun getDefaultOfflineErrorMessage(context: Context, code: OfflineErrorCode) = Formatter.format(context, code)

    fun getSourceErrorMessage(context: Context, code: SourceErrorCode) = Formatter.format(context, code)

    fun getFormattedSourceErrorMessage(context: Context, code: SourceErrorCode, detail: String) =
        Formatter.format(context, code, detail)
}

object SourceWarningMapper {
    fun toOfflineWarningCode(code: Int) = OfflineWarningCode.fromValue(code) ?: OfflineWarningCode.General
}
