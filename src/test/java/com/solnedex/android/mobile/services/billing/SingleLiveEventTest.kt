/*
 * Checks that SingleLiveEvent hands each value to one observer only. The first observer gets "buy"
 * and then the null from call(). An observer added after the value was set gets nothing, not even
 * the stored value plain LiveData would replay. The owner is kept RESUMED, so both observers are
 * active.
 */
package com.solnedex.android.mobile.services.billing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun eachValueIsDeliveredOnce() {
        val event = SingleLiveEvent<String?>()
        val first = mutableListOf<String?>()
        val later = mutableListOf<String?>()
        event.observe(owner) { first.add(it) }
        event.value = "buy"
        event.observe(owner) { later.add(it) }
        event.call()
        assertEquals(listOf("buy", null), first)
        assertEquals(listOf<String?>(), later)
    }
}
