// Stand-in for the player SDK's serializers (not served): codes as their numbers, VTT line and position as
// "auto" or a number.
package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.media.subtitle.vtt.VttLine
import com.bitmovin.player.media.subtitle.vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.float

abstract class CodeSerializer<T : Any>(name: String, private val value: (T) -> Int, private val of: (Int) -> T?) :
    KSerializer<T> {
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(value(value))
    override fun deserialize(decoder: Decoder) =
        decoder.decodeInt().let { of(it) ?: throw SerializationException("Unknown code $it") }
}

object OfflineErrorCodeSerializer : CodeSerializer<OfflineErrorCode>("OfflineErrorCode", { it.value }, OfflineErrorCode::fromValue)
object OfflineWarningCodeSerializer : CodeSerializer<OfflineWarningCode>("OfflineWarningCode", { it.value }, OfflineWarningCode::fromValue)
object PlayerErrorCodeSerializer : CodeSerializer<PlayerErrorCode>("PlayerErrorCode", { it.value }, PlayerErrorCode::fromValue)
object PlayerWarningCodeSerializer : CodeSerializer<PlayerWarningCode>("PlayerWarningCode", { it.value }, PlayerWarningCode::fromValue)
object SourceErrorCodeSerializer : CodeSerializer<SourceErrorCode>("SourceErrorCode", { it.value }, SourceErrorCode::fromValue)

abstract class AutoOrNumberSerializer<T : Any>(name: String, private val auto: T, private val number: (T) -> Float?,
    private val of: (Float) -> T) : KSerializer<T> {
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: T) {
        number(value)?.let { encoder.encodeFloat(it) } ?: encoder.encodeString("auto")
    }

    override fun deserialize(decoder: Decoder): T {
        val element = (decoder as JsonDecoder).decodeJsonElement() as JsonPrimitive
        return if (element.isString) auto else of(element.float)
    }
}

object VttLineSerializer : AutoOrNumberSerializer<VttLine>("VttLine", VttLine.Auto,
    { (it as? VttLine.LineValue)?.number }, VttLine::LineValue)
object VttPositionSerializer : AutoOrNumberSerializer<VttPosition>("VttPosition", VttPosition.Auto,
    { (it as? VttPosition.PositionValue)?.number }, VttPosition::PositionValue)
