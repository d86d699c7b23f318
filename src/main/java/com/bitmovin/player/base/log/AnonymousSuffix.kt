package com.bitmovin.player.base.log

import java.util.regex.Pattern

/**
 * Takes care of trimming suffix used in log tags derived from anonymous class names.
 * Suffix is like $1 or $1$2, etc.
 */
internal object AnonymousSuffix {
    /**
     * Anchored at the end, so Outer$1$Inner keeps its $1.
     */
    val suffixPattern: Pattern = Pattern.compile("(\\$\\d+)+\$")
}
