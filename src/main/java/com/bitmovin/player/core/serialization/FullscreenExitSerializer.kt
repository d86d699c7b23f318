/*
 * Converts a fullscreen-exit player event to and from a structure that has no fields, so encoding
 * writes only an empty structure and decoding rebuilds the event from nothing but a well-formed
 * empty structure.
 */
package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.event.PlayerEvent.FullscreenExit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

object FullscreenExitSerializer : KSerializer<FullscreenExit> {
    /**
     * No elements are added to this descriptor, so decoders see a class with zero elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.FullscreenExit"
    )

    override fun serialize(encoder: Encoder, value: FullscreenExit) {
        // Opening and then closing the structure still marks the event's place in the output, even
        // though nothing is written in between.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FullscreenExit {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // When the format decodes sequentially, no index calls are made, and with zero elements
        // there is nothing to read.
        @Suppress("ControlFlowWithEmptyBody")
        if (compositeDecoder.decodeSequentially()) {
        } else {
            // The event has no fields, so any element index other than DECODE_DONE is unknown
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("Unknown element index $index")
                }
            }
        }
        // Closing the structure consumes its end marker, so the caller's decoder is left
        // positioned after this value.
        compositeDecoder.endStructure(descriptor)
        // Each call returns a new event instance.
        return FullscreenExit()
    }
}
