// Stand-in for the player SDK's error message texts (not served): the code with its details.
package com.bitmovin.player.core.error

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode

object ErrorMessageFormatter {
    fun format(context: Context, code: ErrorCode, vararg replacements: String) =
        "$code (${code.value})" + replacements.joinToString(prefix = ": ").takeIf { replacements.isNotEmpty() }.orEmpty()
}
