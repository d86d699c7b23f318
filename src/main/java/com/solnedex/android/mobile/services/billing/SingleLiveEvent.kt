/*
 * Delivers each set value at most once: setValue raises a shared pending flag, and each observer's
 * wrapper clears it atomically before forwarding the value.
 */
package com.solnedex.android.mobile.services.billing

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // With several observers, only the first to win compareAndSet receives the value; the rest
        // see false and skip it.
        super.observe(owner) { t -> if (pending.compareAndSet(true, false)) observer.onChanged(t) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Emits a null value.
     */
    fun call() {
        // Assigning through setValue still arms the flag, so a null reaches one observer.
        value = null
    }
}
