/*
 * Parcelable holder for an optional VastMacroValueProvider. Both directions go through
 * ForcedSubtitleCallbackSerializer.instance: write stores the provider, and create reads it back
 * before the cast.
 */
package com.bitmovin.player.api.advertising.vast.macro

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.core.parcel.ForcedSubtitleCallbackSerializer

/**
 * VAST macro config.
 */
public data class VastMacroConfig @JvmOverloads constructor(
    public val macroValueProvider: VastMacroValueProvider? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ForcedSubtitleCallbackSerializer.instance.apply {
            write(macroValueProvider, dest, flags)
        }
    }

    public companion object CREATOR : Parcelable.Creator<VastMacroConfig> {
        override fun createFromParcel(source: Parcel): VastMacroConfig {
            return ForcedSubtitleCallbackSerializer.instance.run {
                // A null result stays null; an object of any other type makes the cast throw
                // ClassCastException.
                VastMacroConfig(create(source) as VastMacroValueProvider?)
            }
        }

        override fun newArray(size: Int): Array<VastMacroConfig?> = arrayOfNulls(size)
    }
}
