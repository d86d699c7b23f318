/*
 * Cue holds one subtitle sample's timing, its content (plain text, HTML or a bitmap) and its
 * layout settings. Each layout enum turns an integer code back into a constant through fromValue,
 * which gives TypeUnset for any code it does not list. The public secondary constructors fill only
 * timing and content, and pass through a private constructor that sets every layout field to an
 * unset marker.
 */
package com.bitmovin.player.api.media.subtitle

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Layout

/**
 * A representation of the contents of a subtitle sample.
 */
class Cue(
    val start: Double,
    val end: Double,
    val text: String?,
    val html: String?,
    val image: Bitmap?,
    val textAlignment: Layout.Alignment?,
    val line: Float,
    val lineType: LineType,
    val lineAnchor: AnchorType,
    val fractionalPosition: Float,
    val positionAnchor: AnchorType,
    val size: Float,
    val bitmapHeight: Float,
    val isWindowColorSet: Boolean,
    val windowColor: Int,
    val verticalType: VerticalType
) {
    /**
     * Represents the type of line in a cue.
     */
    enum class LineType(val value: Int) {
        /**
         * fromValue never matches Int.MIN_VALUE directly, but it falls to the else branch, so
         * TypeUnset still round-trips through value.
         */
        TypeUnset(Int.MIN_VALUE),
        LineTypeFraction(0),
        LineTypeNumber(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): LineType {
                // Example: fromValue(1) returns LineTypeNumber, and fromValue(7) returns
                // TypeUnset.
                return when (value) {
                    0 -> LineTypeFraction
                    1 -> LineTypeNumber
                    else -> TypeUnset
                }
            }
        }
    }

    /**
     * Represents the type of anchor in a cue.
     */
    enum class AnchorType(val value: Int) {
        TypeUnset(Int.MIN_VALUE),
        AnchorTypeStart(0),
        AnchorTypeMiddle(1),
        AnchorTypeEnd(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): AnchorType {
                return when (value) {
                    0 -> AnchorTypeStart
                    1 -> AnchorTypeMiddle
                    2 -> AnchorTypeEnd
                    else -> TypeUnset
                }
            }
        }
    }

    /**
     * Represents the type of vertical writing layout in a cue.
     */
    enum class VerticalType(val value: Int) {
        TypeUnset(Int.MIN_VALUE),
        /**
         * The constants are declared in a different order from their codes, and fromValue maps by
         * code, so 2 gives LeftToRight and 1 gives RightToLeft.
         */
        VerticalTypeLeftToRight(2),
        VerticalTypeRightToLeft(1);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): VerticalType {
                return when (value) {
                    1 -> VerticalTypeRightToLeft
                    2 -> VerticalTypeLeftToRight
                    else -> TypeUnset
                }
            }
        }
    }

    /**
     * The private constructor also uses DIMEN_UNSET for size and bitmapHeight, not only for line
     * and fractionalPosition.
     */
    companion object {
        /** A value for [line] and [fractionalPosition] indicating that a default positioning strategy should be used. */
        const val DIMEN_UNSET = -Float.MAX_VALUE
    }

    /**
     * The text form leaves image null.
     */
    constructor(start: Double, end: Double, text: String?, html: String?) :
        this(start, end, text, html, null)

    /**
     * The bitmap form leaves both text and html null.
     */
    constructor(
        start: Double,
        end: Double,
        image: Bitmap?,
    ) : this(start, end, null, null, image)

    /**
     * Alignment is null and every line, anchor and vertical type is TypeUnset; isWindowColorSet is
     * false, while windowColor is still Color.BLACK.
     */
    private constructor(
        start: Double,
        end: Double,
        text: String?,
        html: String?,
        image: Bitmap?
    ) : this(
            start,
            end,
            text,
            html,
            image,
            null,
            DIMEN_UNSET,
            LineType.TypeUnset,
            AnchorType.TypeUnset,
            DIMEN_UNSET,
            AnchorType.TypeUnset,
            DIMEN_UNSET,
            DIMEN_UNSET,
            false,
            Color.BLACK,
            VerticalType.TypeUnset
        )
}
