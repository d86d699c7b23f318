package com.solnedex.android.common

import android.database.sqlite.SQLiteDatabase
import com.clevertap.android.sdk.CleverTapAPI
import com.solnedex.android.WillowApplication
import com.tv.willow.MainLooperWait
import com.tv.willow.WillowUtils
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Another config is another Robolectric sandbox (class loader): the singleton is first built here, with an account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WillowApplication::class, instrumentedPackages = ["com.solnedex.android.common"])
class CleverTapAnalyticsConfigTest {
    /** The real SDK, handed an account, queues a play event for the play log only, not for the login log before it. */
    @Test
    fun onlyPlayLogsPushThePlayEvent() {
        CleverTapAPI.changeCredentials("TEST-000-000-000Z", "test-token")
        val app = RuntimeEnvironment.getApplication()
        WillowUtils.WillowLog("APP", "LOGIN", "", 0, 7, 0, app)
        WillowUtils.WillowVideoLog("LIVE", "PLAY_LIVE", "CHOOSE_SOURCE 1", 3, 7, 0, app, "0")
        // the SDK queues on one background thread, in order: once the play event is stored, the login's log was handled
        val db = app.getDatabasePath("clevertap")
        var plays = listOf<String>()
        MainLooperWait.until({
            plays = runCatching { // no events table yet: nothing queued yet
                SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
                    it.rawQuery("SELECT data FROM events", null).use { rows ->
                        generateSequence { if (rows.moveToNext()) JSONObject(rows.getString(0)) else null }
                            .filter { e -> e.optString("evtName") == "AN_PLAY" }
                            .map { e -> e.getJSONObject("evtData").getString("content_type") }.toList()
                    }
                }
            }.getOrDefault(listOf())
            plays.isNotEmpty()
        }, Duration.ofSeconds(10))
        assertEquals(listOf("PLAY_LIVE"), plays)
    }
}
