package com.solnedex.android.mobile.views.pages.videoDetailPage

/**
 * A page that hands the player a playlist.
 */
interface VideoDetailPlaylistInterface
