/*
 * Process-wide singleton holding observable speed, quality and subtitle string values.
 */
package com.solnedex.android.mobile.utils

import androidx.lifecycle.MutableLiveData

object TemporaryStorage {

    var speedType=MutableLiveData<String>()
    var qualityType=MutableLiveData<String>()
    var subtitleType=MutableLiveData<String>()
}
