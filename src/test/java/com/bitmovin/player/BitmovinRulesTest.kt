/*
 * Checks several player behaviours under Robolectric. Offline configuration and content objects
 * must rebuild equal from a Parcel, and numeric error codes must resolve to the right error enum.
 * The fullscreen-exit event must serialize as an empty JSON object. A PlayerView must take its
 * scaling mode and UI visibility from the StyleConfig and report scaling changes as events. The
 * tests share only the roundTrip helper and do not depend on one another.
 */
package com.bitmovin.player

import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.offline.DeviceStateRequirement
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineTweaksConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.core.serialization.FullscreenExitSerializer
import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BitmovinRulesTest {
    /**
     * Writes the value into a fresh Parcel, rewinds it and rebuilds the object with the given
     * creator. Without setDataPosition(0) the read would begin after the written data and find
     * nothing. The parcel is recycled after the copy is built.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun offlineConfigAndContentSurviveAParcel() {
        // The set holds two device-state requirements, so the round trip has to keep the whole
        // set, not just one value. The comparison uses OfflineConfig's equals.
        val config = OfflineConfig(2, 5, setOf(DeviceStateRequirement.NetworkUnmetered, DeviceStateRequirement.DeviceCharging),
            OfflineTweaksConfig(false))
        assertEquals(config, roundTrip(config, OfflineConfig.CREATOR))

        val source = SourceConfig("https://media.streamco.example/final.mpd", SourceType.Dash).apply {
            title = "Final"
            addSubtitleTrack(SubtitleTrack("https://media.streamco.example/en.vtt", "text/vtt", "English", "en", true, "en"))
        }
        val content = OfflineContent(source, "/data/offline", "final")
        // The whole content is compared first. Title and subtitle tracks are then checked on their
        // own, so the nested SourceConfig fields are covered even if OfflineContent's equals does
        // not look at them.
        val back = roundTrip(content, OfflineContent.CREATOR)
        assertEquals(content, back)
        assertEquals("Final", back.sourceConfig.title)
        assertEquals(source.subtitleTracks, back.sourceConfig.subtitleTracks)
    }

    @Test
    fun errorCodesMapByFamily() {
        // 2301 and 3301 both resolve to a DrmGeneral, but from different enums, so fromValue has
        // to use the full code. A code that belongs to no family, such as 4242, throws
        // IllegalArgumentException.
        assertEquals(SourceErrorCode.DrmGeneral, ErrorCode.fromValue(2301))
        assertEquals(OfflineErrorCode.DrmGeneral, ErrorCode.fromValue(3301))
        assertThrows(IllegalArgumentException::class.java) { ErrorCode.fromValue(4242) }
    }

    @Test
    fun fullscreenExitIsAnEmptyObject() {
        // The event carries no fields, so it encodes to {} and decodes from {}. A JSON object with
        // any key makes decoding throw rather than ignore the key.
        assertEquals("{}", Json.encodeToString(FullscreenExitSerializer, PlayerEvent.FullscreenExit()))
        assertTrue(Json.decodeFromString(FullscreenExitSerializer, "{}") is PlayerEvent.FullscreenExit)
        assertThrows(SerializationException::class.java) { Json.decodeFromString(FullscreenExitSerializer, """{"x":1}""") }
    }

    @Test
    @Suppress("DEPRECATION")
    fun playerViewTakesTheStyleConfigAndReportsScalingChanges() {
        val style = StyleConfig(isUiEnabled = false, scalingMode = ScalingMode.Zoom)
        // The view takes its first scaling mode and UI visibility from the style config of the
        // Player it wraps.
        val view = PlayerView(RuntimeEnvironment.getApplication(), Player(PlayerConfig(styleConfig = style)))
        val changes = mutableListOf<PlayerEvent.ScalingModeChanged>()
        view.on(PlayerEvent.ScalingModeChanged::class) { changes += it }
        assertEquals(ScalingMode.Zoom, view.getScalingMode())
        assertFalse(view.isUiVisible())

        view.setScalingMode(ScalingMode.Stretch)
        // The listener is added before setScalingMode, and the main looper is idled before the
        // list is read. Anything the change posted has then run, and exactly one Zoom-to-Stretch
        // event is expected.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ScalingMode.Stretch, view.getScalingMode())
        assertEquals(listOf(ScalingMode.Zoom to ScalingMode.Stretch), changes.map { it.from to it.to })
    }
}
