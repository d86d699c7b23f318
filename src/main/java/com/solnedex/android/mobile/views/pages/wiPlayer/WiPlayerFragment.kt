/*
 * Plays a video inside a fragment that wraps a WiPlayerUI built with Bitmovin, and connects it to
 * Cast, ads, analytics, fullscreen and the settings sheet. The fragment creates the analytics
 * collector in onCreate, then builds the player, the cast button, the click listeners and the
 * settings observers in onActivityCreated. Callers hand over content through setMediaItem or its
 * wrappers. Each load picks an ad schedule from AdConfig, rebuilds the analytics metadata around a
 * detach and attach, and then loads the source. Orientation changes switch between the embedded
 * and fullscreen layouts through playerFullscreenInterface. Quality, speed and subtitle choices
 * reach the player only through the TemporaryStorage observers.
 */
package com.solnedex.android.mobile.views.pages.wiPlayer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solnedex.android.WillowApplication
import com.solnedex.android.databinding.WiPlayerFragmentBinding
import com.solnedex.android.mobile.configs.AdConfig
import com.solnedex.android.mobile.configs.WiConfig
import com.solnedex.android.mobile.models.auth.UserModel
import com.solnedex.android.mobile.models.video.VideoModel
import com.solnedex.android.mobile.utils.TemporaryStorage
import com.solnedex.android.mobile.utils.getRichText
import com.solnedex.android.mobile.utils.isCastApiAvailable
import com.solnedex.android.mobile.views.pages.playerSettings.PlayerSettingsBottomSheet
import com.solnedex.android.mobile.views.pages.videoDetailPage.VideoDetailPlaylistInterface
import com.solnedex.android.tv.utils.GlobalConstants
import com.solnedex.android.tv.utils.config.GlobalTVConfig
import com.solnedex.android.tv.utils.hide
import com.solnedex.android.tv.utils.show
import timber.log.Timber
import unnamed.AnalyticsData
import unnamed.sendPlayerAnalytics

class WiPlayerFragment : Fragment() {

    /**
     * Inflated once on first access, so onCreateView and the cast session callbacks always work on
     * the same view tree.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { WiPlayerFragmentBinding.inflate(layoutInflater) }

    /**
     * Created in onCreate and then attached to and detached from the player around every new
     * source; it stays null only if initBitmovinAnalytics never ran.
     */
    private var analyticsCollector: IBitmovinPlayerCollector? = null
    private lateinit var bitmovinAnalyticsConfig: AnalyticsConfig
    /**
     * The session most recently started or resumed, as the listener below reports it.
     */
    private var mCastSession: CastSession? = null
    private var castContext: CastContext? = null
    /**
     * Registered with the Cast session manager in initCastSession and removed in onDestroyView.
     */
    private val mSessionManagerListener: SessionManagerListener<CastSession> =
        MySessionManagerListener()

    /**
     * Every callback hides the cast overlay, whatever the session event was; only start, resume
     * and end change the stored session.
     */
    private inner class MySessionManagerListener : SessionManagerListener<CastSession> {
        // The stored session is cleared only when the ended session is the one being tracked, so
        // an unrelated session ending leaves it in place.
        override fun onSessionEnded(session: CastSession, error: Int) {
            if (session === mCastSession) {
                mCastSession = null
            }
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            mCastSession = session
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            mCastSession = session
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionStarting(session: CastSession) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionEnding(session: CastSession) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            viewBinding.castOverlay.root.visibility = View.GONE
        }
    }

    private var playerUi: WiPlayerUI? = null
    var livePlayerInterface: LivePlayerInterface? = null
    private var currentVideoModel: VideoModel? = null
    /**
     * These three flags are kept mutually exclusive by the update*Flags methods, which copy them
     * to playerUi as well.
     */
    private var isPlayingInAppPlayer = false
    private var isPlayingInCastPlayer = false
    private var isCastingFromPIP = false

    var playerFullscreenInterface: PlayerFullscreenInterface? = null
    var videoDetailPlaylistInterface: VideoDetailPlaylistInterface? = null

    /**
     * Set by toggleFullscreen and by the landscape handling, and cleared when the device returns
     * to portrait.
     */
    private var isPlayerFullscreen = false

    /**
     * Runs before the view exists, which is why only Cast context and analytics set-up happen
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Cast manager gets the activity only when the Cast API is available; otherwise Cast
        // is left untouched.
        if (context?.let { isCastApiAvailable(it) } == true) {
            BitmovinCastManager.getInstance().updateContext(activity)
        }
        // Must run before any setMediaItem call, because updateOptionalParams dereferences
        // analyticsCollector with !!.
        initBitmovinAnalytics()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated by the lazy viewBinding and not from the supplied inflater.
        return viewBinding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The player is built here, after onCreateView, because attachSettingsOptions needs
        // viewLifecycleOwner to exist.
        initializePlayer()
    }

    override fun onPause() {
        super.onPause()
        playerUi?.onPause()
    }

    override fun onStop() {
        super.onStop()
        playerUi?.onStop()
    }

    /**
     * The session listener added by initializePlayer for this view goes with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        castContext?.sessionManager?.removeSessionManagerListener(mSessionManagerListener, CastSession::class.java)
    }

    /**
     * The analytics collector is detached after playerUi has been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerUi?.onDestroy()
        detachAnalytics()
        uprightListener.disable()
    }

    /**
     * The local flags and the UI flags are updated before the framework callback runs.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        updatePIPPlaybackFlags(isInPictureInPictureMode)
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    /**
     * The Bitmovin built-in UI is turned off because WiPlayerUI supplies its own controls, and the
     * video is scaled with Fit.
     */
    private fun initializePlayer() {
        val playerConfig = PlayerConfig(
            styleConfig = StyleConfig(isUiEnabled = false, scalingMode = ScalingMode.Fit),
        )

        // playerUi must exist before the calls that follow, because they all go through playerUi?.
        // and would silently do nothing if it were null.
        playerUi = WiPlayerUI(requireActivity(), playerConfig)
        playerUi?.let { viewBinding.playerRootLayout.addView(it) }
        drawCastButton()
        initCastSession()
        addPlayerEventListeners()
        attachSettingsOptions()

        // Lets the user rotate freely. A fragment created while already in landscape gets no
        // configuration change, so the fullscreen layout is applied directly below.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE)
            updateFullscreenUIForLandscape()
    }

    /**
     * Builds a new LiveConfig on every read, with NTP time synchronization and a low-latency
     * target of 0.5.
     */
    private val liveConfig: LiveConfig
        get() {
            val liveConfig = LiveConfig()
            liveConfig.addSynchronizationEntry(
                "time.akamai.com",
                LiveSynchronizationMethod.Ntp
            )
            val targetOffset = 0.5
            val lowLatencyConfig =
                LowLatencyConfig(targetLatency = targetOffset)
            lowLatencyConfig.catchupConfig = LowLatencySynchronizationConfig(0.075, 5.0, 1.2f)
            lowLatencyConfig.fallbackConfig = LowLatencySynchronizationConfig(0.075, 5.0, 0.95f)
            liveConfig.lowLatencyConfig = lowLatencyConfig
            return liveConfig
        }

    /**
     * With isAd true this returns a single pre-roll slot served through IMA from WiConfig.dfpTag.
     * With isAd false it returns a config with no ad items.
     */
    private fun getAdvertisingConfig(isAd: Boolean = true): AdvertisingConfig {
        val adSource = AdSource(AdSourceType.Ima, WiConfig.dfpTag, 3.0)
        val adItem = AdItem("pre", arrayOf(adSource))
        return if (isAd)
            AdvertisingConfig(adItem)
        else
            AdvertisingConfig(null)

    }

    /**
     * Wires the fullscreen, back and settings buttons of the custom player UI; it does nothing if
     * playerUi is null.
     */
    private fun addPlayerEventListeners() {

        playerUi?.let {
            // The fullscreen icon hides itself after a click and comes back only when the device
            // returns to portrait.
            it.binding.wiSeekbar.icFullscreen.setOnClickListener { view ->
                toggleFullscreen()
                view.hide()
            }
        }

        playerUi?.let {
            it.binding.icBack.setOnClickListener {
                activity?.onBackPressed()
            }
        }

        playerUi?.let {
            it.binding.imageviewSetting.setOnClickListener {
                showSettingsSheet()
            }
        }
    }

    /**
     * Registers the session listener with the shared Cast context. Any exception is only logged to
     * Crashlytics and castContext then stays null, so playback goes on without Cast.
     */
    private fun initCastSession() {
        try {
            CastContext.getSharedInstance()?.also {
                castContext = it
                castContext?.sessionManager?.addSessionManagerListener(
                    mSessionManagerListener,
                    CastSession::class.java
                )
            }
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Exception from initCastSession > " + e.message)
        }
    }

    /**
     * Hooks the player's cast button up as a media route button; this is skipped when playerUi or
     * its binding is null.
     */
    private fun drawCastButton() {
        playerUi?.binding?.playerCastButton?.let {
            CastButtonFactory.setUpMediaRouteButton(
                requireActivity(),
                it
            )
        }
    }

    /**
     * Switches to in-app playback: the app-player flag is set and the cast and cast-from-PIP flags
     * are cleared, both locally and on playerUi.
     */
    fun updateAppPlayerPlaybackFlags() {
        isPlayingInAppPlayer = true
        isPlayingInCastPlayer = false
        isCastingFromPIP = false
        playerUi?.isPlayingInAppPlayer = true

        playerUi?.isPlayingInCastPlayer = false
        playerUi?.isPlayingInCastPlayer = false
        playerUi?.isCastingFromPIP = false
    }

    /**
     * Entering PIP clears all three local flags and marks the UI as playing in PIP. Leaving PIP
     * restores in-app playback. The controls are hidden in both cases.
     */
    private fun updatePIPPlaybackFlags(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            isPlayingInAppPlayer = false
            isPlayingInCastPlayer = false
            isCastingFromPIP = false
            playerUi?.isPlayingInPIP = true
            playerUi?.isPlayingInAppPlayer = false
            playerUi?.isPlayingInCastPlayer = false
            playerUi?.isCastingFromPIP = false

        } else {
            playerUi?.isPlayingInPIP = false
            isPlayingInAppPlayer = true
            playerUi?.isPlayingInAppPlayer = true
        }
        playerUi?.hidePlayerControls()
    }

    /**
     * Switches to cast playback and clears the app, PIP and cast-from-PIP states on the UI, then
     * hides the controls.
     */
    fun updateCastPlaybackFlags() {
        isPlayingInCastPlayer = true
        isPlayingInAppPlayer = false
        isCastingFromPIP = false
        playerUi?.isPlayingInCastPlayer = true
        playerUi?.isPlayingInAppPlayer = false

        playerUi?.isPlayingInPIP = false
        playerUi?.isCastingFromPIP = false
        playerUi?.hidePlayerControls()
    }

    /**
     * Marks casting that began from PIP, clears every other playback state and hides the controls.
     */
    fun updateCastFromPIPFlags() {
        isCastingFromPIP = true
        isPlayingInAppPlayer = false
        isPlayingInCastPlayer = false
        playerUi?.isCastingFromPIP = true
        playerUi?.isPlayingInAppPlayer = false
        playerUi?.isPlayingInPIP = false
        playerUi?.isPlayingInCastPlayer = false
        playerUi?.hidePlayerControls()
    }

    /**
     * Loads a new video. It resets speed and quality, chooses the ad schedule, refreshes the
     * analytics metadata and then loads the source.
     */
    fun setMediaItem(videoModel: VideoModel) {
        // postValue delivers the reset values to the observers later, on the main thread, not
        // during this call.
        resetPlaybackSpeed()
        currentVideoModel = videoModel
        //in case player has gone for PIP mode, dont hit the call to ima sdk
        if (shouldShowAds(videoModel) == true && playerUi != null && !playerUi!!.isPlayingInPIP)
            playerUi?.player?.config?.advertisingConfig = getAdvertisingConfig()
        else
            playerUi?.player?.config?.advertisingConfig = getAdvertisingConfig(false)

        // A source is built only when the model has a stream URL; without one, nothing is loaded,
        // but the model and the ad config are still updated.
        val source = currentVideoModel?.streamUrl?.let { SourceConfig.fromUrl(it)?.let { sourceConfig ->
            Source.create(
                sourceConfig
            )
        } }
        if (source != null) {
            currentVideoModel?.let {
                // Detaching first and reattaching after the metadata update ties the new analytics
                // data to the new source.
                detachAnalytics()
                updateOptionalParams(source, it)
                attachAnalytics()
            }
            playerUi?.load(source)
        }
    }

    /**
     * Landscape applies the fullscreen layout. Portrait undoes it: it clears the title, returns to
     * the embedded player, shows the status bar and shows the fullscreen icon again. Any other
     * orientation value is ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateFullscreenUIForLandscape()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerUi?.binding?.playerContentTitle?.text = ""
            playerFullscreenInterface?.showEmbeddedPlayer()
            showStatusBar()
            isPlayerFullscreen = false
            playerUi?.binding?.wiSeekbar?.icFullscreen?.show()
        }

    }

    /**
     * Hides system bars, asks the host for the fullscreen player and shows the current title as
     * rich text.
     */
    private fun updateFullscreenUIForLandscape() {
        hideStatusBar()
        playerFullscreenInterface?.showFullscreenPlayer()
        playerUi?.binding?.playerContentTitle?.text =
            currentVideoModel?.title?.let { getRichText(it) }
        isPlayerFullscreen = true
        playerUi?.binding?.wiSeekbar?.icFullscreen?.hide()
    }

    /**
     * Only the switch into fullscreen forces sensor landscape. Leaving fullscreen relies on the
     * portrait configuration change, which resets the flag; uprightListener lets it arrive.
     */
    private fun toggleFullscreen() {
        isPlayerFullscreen = !isPlayerFullscreen
        if (isPlayerFullscreen) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            uprightListener.enable()
        }
    }

    /**
     * While the fullscreen icon holds the screen in landscape, hands the rotation back to the user
     * once the device has been turned sideways and then upright again.
     */
    private val uprightListener by lazy(LazyThreadSafetyMode.NONE) {
        object : OrientationEventListener(requireContext()) {
            var sideways = false
            override fun onOrientationChanged(degrees: Int) {
                if (degrees in 45..135 || degrees in 225..315) sideways = true
                else if (sideways && (degrees in 0..44 || degrees > 315)) {
                    sideways = false
                    disable()
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                }
            }
        }
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE clears every flag that hideStatusBar set.
     */
    private fun showStatusBar() {
        val decorView = activity?.window?.decorView
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Immersive sticky mode hides both the status bar and the navigation bar, and a swipe shows
     * them only for a moment.
     */
    private fun hideStatusBar() {
        val decorView = activity?.window?.decorView
        val uiOptions =
            (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView?.systemUiVisibility = uiOptions
    }

    fun pausePlayer() {
    }


    /**
     * Loads the chosen playlist item exactly as setMediaItem does.
     */
    fun playSelectedPlaylistItem(videoModel: VideoModel) {
        setMediaItem(videoModel)

    }

    fun reloadLiveStream(videoModel: VideoModel) {
    }

    /**
     * Expects a non-empty list; only the first item is loaded.
     */
    fun setPlaylistItems(clipsList: List<VideoModel>) {
        setMediaItem(clipsList[0])
    }

    /**
     * Live content follows the live flags and everything else follows the VOD flags; see the
     * worked case in shouldShowAdForLive.
     */
    private fun shouldShowAds(videoModel: VideoModel): Boolean? {
        return if (videoModel.isLive) shouldShowAdForLive() else shouldShowAdForVod()
    }

    /**
     * If the main flag is false, the result is false. If it is true, the user-category flag
     * decides. If the main flag is missing or throws, the result is true. Example: main true and
     * user category false gives false; main key missing gives true.
     */
    private fun shouldShowAdForLive(): Boolean? {
        try {
            val mainConfig = AdConfig.mainConfig
            val enableAdsForLive =
                mainConfig.getBoolean("enable_ads_for_live")
            // The user-category check is reached only when the main config allows live ads.
            return if (enableAdsForLive) shouldShowAdForLiveAsPerUserConfig()
            else {
                return false
            }
        } catch (nullException: Exception) {
            Timber.e("enable_ads_for_live main_config missing")
        }
        return true
    }

    /**
     * Starts from true, so a missing ads category or a missing key both leave ads on, and only an
     * explicit false turns them off.
     */
    private fun shouldShowAdForLiveAsPerUserConfig(): Boolean? {
        var shouldShowAdForLive = true
        try {
            val userConfigCategory = AdConfig.userConfig
                .getJSONObject(UserModel.ads_category)

            shouldShowAdForLive = try {
                userConfigCategory.getBoolean(
                    "enable_ads_for_live"
                )
            } catch (nullException: Exception) {
                Timber.e("user_category enableAdsForLive missing from Ad Config")
                true
            }
        } catch (nullException: Exception) {
            Timber.e("user_category missing from Ad Config")
        }
        return shouldShowAdForLive
    }

    /**
     * Mirrors the live path: an explicit false in the main config gives false, a missing key gives
     * true, and otherwise the user category decides.
     */
    private fun shouldShowAdForVod(): Boolean? {
        return try {
            val adConfigMainCategory = AdConfig.mainConfig
            val enableAdsForVod = adConfigMainCategory.getBoolean("enable_ads_for_vod")
            if (enableAdsForVod)
                shouldShowAdForVodAsPerUserConfig()
            else {
                return false
            }
        } catch (nullException: Exception) {
            Timber.e("enable_ads_for_vod main_config missing")
            true
        }
    }

    /**
     * Uses the same defaulting as the live version: the result is true unless the user category
     * explicitly sets enable_ads_for_vod to false.
     */
    private fun shouldShowAdForVodAsPerUserConfig(): Boolean? {
        var shouldShowAdForVod = true
        try {
            val userConfigCategory = AdConfig.userConfig
                .getJSONObject(UserModel.ads_category)

            shouldShowAdForVod = try {
                userConfigCategory.getBoolean("enable_ads_for_vod")
            } catch (nullException: Exception) {
                Timber.e("user_category enableAdsForVod missing from Ad Config")
                true
            }
        } catch (nullException: Exception) {
            Timber.e("user_category missing from Ad Config")
        }
        return shouldShowAdForVod
    }

    /**
     * Builds the option lists for the settings sheet from the current source. "Auto" and "Off"
     * always come first. The sheet is shown only when a player exists.
     */
    private fun showSettingsSheet() {

        var reslist = ArrayList<String>()
        reslist.add("Auto")
        // A missing source or quality list gives an empty result, so the resolution list holds
        // only "Auto".
        val maxBitRates =
            getMaxBitRatesInDiffCategories(playerUi?.player?.source?.availableVideoQualities)
        for ((_, bitrate) in maxBitRates) {
            reslist.add(convertBitrateToStandard(bitrate))
        }
        var sublist = ArrayList<String>()
        sublist.add("Off")
        // Subtitle tracks without a label are skipped.
        playerUi?.player?.source?.availableSubtitleTracks?.forEach { it ->
            it.label?.let { sublist.add(it) }
        }
        playerUi?.player?.let {
            PlayerSettingsBottomSheet.newInstance(
                quality = reslist,
                subtitle = sublist,
                playback = arrayOf("0.25", "0.5", "0.75", "Normal", "1.25", "1.5", "1.75", "2"),
                live = it.isLive
            ).show(requireActivity().supportFragmentManager, "PlayerSettingsBottomSheet")
        }
    }

    /**
     * Keeps the highest-bitrate quality for each height and returns the heights in descending
     * order. Example: 720 at 2 Mbps, 720 at 3 Mbps and 1080 at 5 Mbps give 1080 at 5 Mbps, then
     * 720 at 3 Mbps.
     */
    private fun getMaxBitRatesInDiffCategories(bitrates: List<VideoQuality>?): List<Pair<String, VideoQuality>> {
        val map = mutableMapOf<String, VideoQuality>()
        if (bitrates != null) {
            for (bitrate in bitrates) {
                // The height is the map key as a string, so two qualities with the same height
                // count as the same category.
                if (map.get(bitrate.height.toString()) != null) {
                    val value = map.get(bitrate.height.toString())
                    if (value?.bitrate!! < bitrate.bitrate) {
                        map.put(bitrate.height.toString(), bitrate)
                    }
                } else {
                    map.put(bitrate.height.toString(), bitrate)
                }
            }
        }
        map.toSortedMap()
        // Sorting is by the height of the stored quality, not by the string key, so 1080 comes
        // before 720.
        return map.toList().sortedByDescending { it.second.height }
    }

    // Maps a video quality's height to a display label
    private fun convertBitrateToStandard(bitrate: VideoQuality): String {
        // Thresholds are checked from largest to smallest. Example: 2160 gives "4K", 1440 gives
        // "2K", 1080 gives "1080p HD" and 720 gives "720p".
        return if (bitrate.height >= 4320)
            "8K"
        else if (bitrate.height >= 2880)
            "5K"
        else if (bitrate.height >= 2160)
            "4K"
        else if (bitrate.height >= 1440)
            "2K"
        else if (bitrate.height >= 1080)
            "${bitrate.height}p HD"
        else
            "${bitrate.height}p"
    }

    /**
     * Does nothing when either the collector or playerUi is null.
     */
    private fun attachAnalytics() {
        analyticsCollector?.let {
            playerUi?.let { ui -> it.attachPlayer(ui.player) }
            Timber.d("BitmovinAnalytics attachAnalytics impressionId >> " + it.impressionId)
        }
    }

    private fun detachAnalytics() {
        analyticsCollector?.let {
            Timber.d("BitmovinAnalytics detachAnalytics")
            it.detachPlayer()
        }
    }

    /**
     * Reads the analytics key from resources and tags every session with the user id, which is
     * null when none is set.
     */
    private fun initBitmovinAnalytics() {
        bitmovinAnalyticsConfig =
            AnalyticsConfig(resources.getString(com.solnedex.android.R.string.ANALYTICS_LICENSE_KEY))
        val customUserId = if (UserModel.userId != null) UserModel.userId else null
        val defaultMetadata = DefaultMetadata(customUserId = customUserId)
        analyticsCollector = IBitmovinPlayerCollector.Factory.create(
            WillowApplication.instance.applicationContext, bitmovinAnalyticsConfig, defaultMetadata
        )
        Timber.d("BitmovinAnalytics ANALYTICS_LICENSE_KEY and PLAYER_LICENSE_KEY loaded")
        Timber.d("BitmovinAnalytics --------------------------------------------------------------------------")
    }

    /**
     * The customer type goes into userType; a user id of "0" stands for nobody signed in.
     */
    private fun updateOptionalParams(source: Source, videoModel: VideoModel) {
        val data = AnalyticsData(
            title = videoModel.title,
            userId = UserModel.userId ?: "0",
            videoId = videoModel.contentId,
            cdnProvider = getCDNProvider(videoModel),
            isLive = videoModel.isLive, //is_live
            currentPage = if (!videoModel.isLive) GlobalTVConfig.currentPage else "no experiment name", //communication_provider
            isSubscribed = UserModel.isSubscribed(), //is_logged_in
            contentType = videoModel.contentType,  //cd3
            teamOneName = videoModel.team_one_fname,
            teamTwoName = videoModel.team_two_fname,
            shortName = videoModel.short_name,
            seriesName = videoModel.series_name,
            matchSName = videoModel.match_s_name,
            userType = getCustomerType(),
            selectedContentDetailName = GlobalConstants.selectedContentName)

        // Requires initBitmovinAnalytics to have run first, because the collector is
        // force-unwrapped here.
        sendPlayerAnalytics(source, analyticsCollector!!, data = data)
    }


    /**
     * A TVE user takes precedence over login state. Example: a logged-in user who is not TVE and
     * not subscribed gives "digital_customer_free", and a logged-out user gives "digital".
     */
    private fun getCustomerType(): String {

        val isLoggedIn = UserModel.isLoggedIn()

        val isUserTVE = UserModel.isTVEUser()

        val isSubscribed = UserModel.isSubscribed()

        val customerType = if (isUserTVE)
            "tv_customer_${UserModel.getTveProvider()}"
        else if (isLoggedIn) {

            if (isSubscribed)
                "digital_customer_subscribed"

            else
                "digital_customer_free"

        } else

            "digital"

        Timber.d("getCustomerType >>> $customerType")

        return customerType

    }

    /**
     * Chooses the CDN label only by whether the content is live.
     */
    private fun getCDNProvider(videoModel: VideoModel): String {
        return if (videoModel.isLive) "akamai" else "bitgravity"
    }

    /**
     * Posts the same speed and quality defaults that the settings observers read, so every new
     * video starts at speed 1 with Auto quality.
     */
    private fun resetPlaybackSpeed() {
        TemporaryStorage.speedType.postValue("1")
        TemporaryStorage.qualityType.postValue("Auto")
    }

    /**
     * Applies settings-sheet choices through observers tied to the view lifecycle, so they stop
     * when the view is destroyed.
     */
    private fun attachSettingsOptions() {

        // The quality label is passed to setVideoQuality as the id of the quality it names; "Auto"
        // after a reset names none, which lets the quality adapt.
        TemporaryStorage.qualityType.observe(viewLifecycleOwner) {
            if (TemporaryStorage.qualityType.value != null)
                playerUi?.player?.source?.let { s -> s.setVideoQuality(getMaxBitRatesInDiffCategories(s.availableVideoQualities)
                    .firstOrNull { q -> convertBitrateToStandard(q.second) == it }?.second?.id ?: it) }

        }

        // "Normal" maps to 1f and any other value is parsed as a number. Example: "1.25" gives
        // 1.25f, the reset value "1" gives 1f, and null falls back to 1f.
        TemporaryStorage.speedType.observe(viewLifecycleOwner) {
            if (TemporaryStorage.speedType.value == "Normal") {
                playerUi?.player?.playbackSpeed = 1f

            } else {
                playerUi?.player?.playbackSpeed =
                    TemporaryStorage.speedType.value?.toFloat() ?: (1).toFloat()
            }
        }

        // The subtitle label is passed to setSubtitleTrack as the id of the track it names; "Off"
        // names none.
        TemporaryStorage.subtitleType.observe(viewLifecycleOwner) {
            playerUi?.player?.source?.let { s -> s.setSubtitleTrack(s.availableSubtitleTracks.firstOrNull { t -> t.label == it }?.id ?: it) }

        }
    }


}
