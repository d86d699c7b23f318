/*
 * Parcelable wrapper around one VastMacroScope whose parcel form is just that scope's own
 * encoding.
 */
package com.bitmovin.player.api.advertising.vast.macro

import android.os.Parcel
import android.os.Parcelable

public data class VastMacroContext(
    public val scope: VastMacroScope
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Delegating keeps the layout identical to a bare scope, so createFromParcel can read it
        // back with VastMacroScope.CREATOR.
        scope.writeToParcel(dest, flags)
    }

    public companion object CREATOR : Parcelable.Creator<VastMacroContext> {
        override fun createFromParcel(parcel: Parcel): VastMacroContext {
            return VastMacroContext(
                scope = VastMacroScope.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VastMacroContext?> = arrayOfNulls(size)
    }
}
