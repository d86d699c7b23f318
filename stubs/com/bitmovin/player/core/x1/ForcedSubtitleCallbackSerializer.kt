// Stand-in for the player SDK's callback parceller as the VAST macro config names it (not served): the same
// keyed parcelling as core.parcel's.
package com.bitmovin.player.core.x1

import android.os.Parcel
import com.bitmovin.player.core.parcel.ForcedSubtitleCallbackSerializer as Keyed

object ForcedSubtitleCallbackSerializer {
    fun write(value: Any?, parcel: Parcel, flags: Int) = Keyed.instance.write(value, parcel, flags)

    @Suppress("UNCHECKED_CAST")
    fun <T> create(parcel: Parcel): T? = Keyed.instance.create(parcel) as T?
}
