package com.solnedex.android.common

import com.solnedex.android.WillowApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WillowApplication::class)
class CleverTapAnalyticsConfigTest {
    /** The real SDK loads in the app and, with no account in the manifest, has no instance: the events are dropped. */
    @Test
    fun mobileEventsRunWithoutAnAccount() {
        val analytics = CleverTapAnalyticsConfig.getInstance()
        analytics.sendUserLoginEventForMobile("7", false, false)
        analytics.sendPlayEventForMobile("home", "live", "1", "2", "3")
    }
}
