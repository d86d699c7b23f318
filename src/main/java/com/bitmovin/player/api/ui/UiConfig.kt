package com.bitmovin.player.api.ui

/**
 * Being sealed, a when over UiConfig can cover Disabled and WebUi without an else branch.
 */
sealed interface UiConfig {
    data object Disabled : UiConfig

    /**
     * The default CSS and JS locations are the same bundled assets that StyleConfig defaults to.
     */
    data class WebUi(
        /**
         * Defines url which overrides original Player UI CSS file.
         */
        val cssLocation: String = "file:///android_asset/bitmovinplayer-ui.css",

        /**
         * Defines url of a supplemental CSS file,
         * which serves to style elements missing from the original UI.
         */
        val supplementalCssLocation: String? = null,

        /**
         * Defines url which overrides original Player UI JS file.
         */
        val jsLocation: String = "file:///android_asset/bitmovinplayer-ui.js",

        /**
         * Configures if playback speed selection button should be visible or not.
         */
        val playbackSpeedSelectionEnabled: Boolean = true,

        /**
         * Whether subtitles are forced into the view container.
         */
        val forceSubtitlesIntoViewContainer: Boolean = true,
    ) : UiConfig
}
