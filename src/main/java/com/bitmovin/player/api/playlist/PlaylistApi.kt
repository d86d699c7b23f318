package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/**
 * Playlist APIs are used to manage playlist entries.
 */
public interface PlaylistApi {

    /**
     * Returns the [Source]s in this playlist at the time this method is called.
     * The order of the list is the sequence that the sources will be played.
     *
     * 播放列表 [Source] 按照播放列表顺序
     */
    public val sources: List<Source>

    /**
     * Adds a [Source] to the end of the playlist.
     *
     * @param source The Source object to add to the playlist
     */
    public fun add(source: Source)

    /**
     * Adds a [Source] to the playlist at the given position.
     *
     * @param source The Source object to add to the playlist
     * @param index The position in the playlist at which the source is added
     */
    public fun add(source: Source, index: Int)

    /**
     * Removes the [Source] at the given position from the playlist.
     *
     * @param index The position of the source to remove
     */
    public fun remove(index: Int)

    /**
     * Removes the given [Source] from the playlist.
     *
     * @param source The Source object to remove
     */
    public fun remove(source: Source)

    /**
     * Seeks to the given time in the given [Source].
     *
     * @param source The Source object to seek in
     * @param time The target time in seconds
     */
    public fun seek(source: Source, time: Double)
}
