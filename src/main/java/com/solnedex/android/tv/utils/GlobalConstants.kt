package com.solnedex.android.tv.utils

/**
 * What the user has chosen, kept for the screens that follow.
 */
object GlobalConstants {
    /** The name of the content being played. */
    var selectedContentName: String? = null
}
