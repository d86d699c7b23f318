package com.bitmovin.player.api.casting

/**
 * Defines the interface of a class that allows remote control of a video over a casting connection.
 */
interface RemoteControlApi {
    /**
     * Returns `true` if the player is connected to a remote device for casting, `false` otherwise.
     */
    val isCasting: Boolean

    /**
     * Starts casting the current video source from the local device to the remote receiver device.
     */
    fun castVideo()

    /**
     * Stops casting on either the local or remote device.
     */
    fun castStop()

    /**
     * Checks if the cast feature is currently available.
     *
     * @return `true` if the cast feature is available, `false` otherwise
     */
    fun isCastAvailable(): Boolean
}
