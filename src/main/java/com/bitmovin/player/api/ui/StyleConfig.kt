package com.bitmovin.player.api.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Player style configuration, defining visual properties of the player.
 */
@Deprecated("Use `PlayerViewConfig` on the `PlayerView` instead.")
data class StyleConfig(
    /**
     * Defines if standard Web UI should be enabled or not.
     * By default the Web UI is enabled.
     *
     * Use [PlayerViewConfig.uiConfig] instead.
     */
    @Deprecated("Use `PlayerViewConfig.uiConfig = UiConfig.Disabled` instead.")
    var isUiEnabled: Boolean = true,

    /**
     * Defines url which overrides original player ui css file.
     *
     * Use [PlayerViewConfig.uiConfig] instead.
     */
    @Deprecated("Use `PlayerViewConfig.uiConfig = UiConfig.WebUi(supplementalCssLocation: String?)` instead.")
    var playerUiCss: String = "file:///android_asset/bitmovinplayer-ui.css",

    /**
     * Defines url of a supplemental css file, which serves to style elements missing from the original UI.
     *
     * Use [PlayerViewConfig.uiConfig] instead.
     */
    @Deprecated("Use `PlayerViewConfig.uiConfig = UiConfig.WebUi(cssLocation: String)` instead.")
    var supplementalPlayerUiCss: String? = null,

    /**
     * Defines url which overrides original player ui js file.
     *
     * Use [PlayerViewConfig.uiConfig] instead.
     */
    @Deprecated("Use `PlayerViewConfig.uiConfig = UiConfig.WebUi(jsLocation: String)` instead.")
    var playerUiJs: String = "file:///android_asset/bitmovinplayer-ui.js",

    /**
     * Hides the first video frame.
     *
     * Use [PlayerViewConfig.hideFirstFrame] instead.
     */
    @Deprecated("Use `PlayerViewConfig.hideFirstFrame` instead.")
    var isHideFirstFrame: Boolean = false,

    /**
     * Defines the scaling mode to be used for the video.
     *
     * Use [PlayerViewConfig.scalingMode] instead.
     */
    @Deprecated("Use `PlayerViewConfig.scalingMode` instead.")
    var scalingMode: ScalingMode = ScalingMode.Fit

) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the positional read order in createFromParcel. Booleans are
     * written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isUiEnabled) 1 else 0)
        parcel.writeString(playerUiCss)
        // This is the only field that may be written as null. The reader asserts that the other
        // strings are non-null.
        parcel.writeString(supplementalPlayerUiCss)
        parcel.writeString(playerUiJs)
        parcel.writeInt(if (isHideFirstFrame) 1 else 0)
        // Stored by name, so renaming a ScalingMode constant breaks reading older parcels.
        parcel.writeString(scalingMode.name)
    }

    companion object CREATOR : Parcelable.Creator<StyleConfig> {
        override fun createFromParcel(parcel: Parcel): StyleConfig {
            // Arguments are read in the exact order writeToParcel wrote them. Any nonzero int
            // reads as true.
            return StyleConfig(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                ScalingMode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<StyleConfig?> {
            return arrayOfNulls(size)
        }
    }
}
