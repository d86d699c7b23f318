/*
 * Hosts a player's video surface, poster image, ad container and optional web UI, and keeps them
 * in step with whichever Player is attached. Construction inflates the layout first and then calls
 * setPlayer. setPlayer detaches the previous player, registers listeners on the new one, hands it
 * the ad container and sets up a web UI or none on the main thread. Player events then drive the
 * view: a source load attaches the surface and shows its poster, time and ad events hide the
 * poster, and size changes reset the aspect ratio. Fullscreen, picture-in-picture and scaling
 * requests go to pluggable handlers and are reported through uiEventEmitter. The host Activity
 * must forward its lifecycle calls here and finally call onDestroy.
 */
package com.bitmovin.player

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.ui.FullscreenHandler
import com.bitmovin.player.api.ui.PictureInPictureHandler
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.BitmovinSurfaceListener
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.internal.vr.BitmovinSurfaceView
import com.bitmovin.player.core.internal.vr.TouchOrientationProvider
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.controller.ShutterViewController
import com.bitmovin.player.ui.web.controller.WebUiController
import com.bitmovin.player.ui.web.controller.resolvePlayerViewConfig
import com.bitmovin.player.ui.web.util.WebUiFactory
import com.bitmovin.player.ui.web.util.createWebUiFactory
import com.bitmovin.player.ui.web.util.loadImage
import com.bitmovin.player.ui.web.util.readPlayerViewAttributes
import com.bitmovin.player.ui.web.util.shouldInitializePlayer

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.reflect.KClass

/**
 * A view that renders a [Player] together with its web UI, poster image and ad container.
 */
class PlayerView : FrameLayout,
    UserInterfaceApi,
    EventEmitter<Event> {

    /**
     * Used only by setupWebUi, which builds a controller the first time a WebUi config is applied.
     */
    private val webUiFactory: WebUiFactory = createWebUiFactory()

    /**
     * A Handler used to post UI updates to
     */
    private val mainHandler = createMainHandler()
    /**
     * Shared with each web UI controller created in setupWebUi, and also the source of mainScope.
     */
    private val scopeProvider = ScopeProvider.create()
    /**
     * Runs the poster image loads; each load cancels the previous one, so posterJob tracks at most
     * one load.
     */
    private val mainScope = scopeProvider.createMainScope()
    /**
     * A single instance, so the same listener can be attached to and detached from the surface
     * view; it forwards each new surface to onSurfaceAvailable.
     */
    private val surfaceListener = BitmovinSurfaceListener { surface: Surface? ->
        onSurfaceAvailable(surface)
    }
    /**
     * Created in initViews. Edit mode skips initViews, so nothing may emit through it there.
     */
    private lateinit var uiEventEmitter: InternalEventEmitter<Event>
    /**
     * Null while the UI is disabled; created by setupWebUi and destroyed by a Disabled config or
     * by onDestroy.
     */
    private var webUiController: WebUiController? = null
    private var player: Player? = null
    /**
     * The view-level settings as given; the public config getter merges them with the player's
     * style settings.
     */
    private var internalConfig: PlayerViewConfig

    private lateinit var contentFrame: AspectRatioFrameLayout
    private lateinit var adViewGroup: ViewGroup
    private lateinit var shutterViewController: ShutterViewController
    private lateinit var posterImageView: ImageView
    private var fullscreenHandler: FullscreenHandler? = null
    private var pictureInPictureHandler: PictureInPictureHandler? = null
    private var surfaceView: BitmovinSurfaceView? = null
    private var touchOrientationProvider: TouchOrientationProvider? = null
    /**
     * When true, time and ad events leave the poster visible; only setPosterImage changes it.
     */
    private var posterPersistent: Boolean = false
    private var posterJob: Job? = null

    /**
     * Returns the current configuration of the player UI.
     */
    val config: PlayerViewConfig get() {
        // Recomputed on every read, so a player swapped in later through setPlayer contributes its
        // style settings.
        val playerStylingConfig = player?.config?.styleConfig
        return resolvePlayerViewConfig(internalConfig, playerStylingConfig)
    }

    /**
     * Constructs a PlayerView for a given [context].
     */
    constructor(context: Context) : this(context, createPlayer(context))

    /**
     * Constructs a PlayerView for a given [context], associating it with the Player [player] and configuration [config]
     */
    @JvmOverloads
    constructor(
        context: Context,
        player: Player?,
        config: PlayerViewConfig = PlayerViewConfig(),
    ) : super(context) {
        internalConfig = config
        // In the layout preview no views are inflated and no player is attached, so the lateinit
        // views stay unset.
        if (!isInEditMode) {
            initViews()
            setPlayer(player)
        }
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0,
    ) : super(context, attrs, defStyle) {
        // The same XML attributes feed both the view config and, when a player is created here,
        // the player config.
        val attributes = readPlayerViewAttributes(context, attrs, defStyle)
        internalConfig = createPlayerViewConfig(attributes)
        if (!isInEditMode) {
            initViews()
            // Without this check the view starts with no player until setPlayer is called.
            if (shouldInitializePlayer(context, attrs, defStyle)) {
                val player = createPlayer(context, createPlayerConfig(attributes))
                setPlayer(player)
            }
        }
    }

    /**
     * Null or any unlisted mode falls back to FIT; getScalingMode is the reverse mapping, with
     * FILL mapping to Stretch.
     */
    private fun toResizeMode(scalingMode: ScalingMode?) = when (scalingMode) {
        ScalingMode.Fit -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        ScalingMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        ScalingMode.Stretch -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    private fun initViews() {
        // Created before anything else, because setPlayer and the handler setters emit through it.
        uiEventEmitter = InternalEventEmitter.create(Handler(Looper.getMainLooper()))
        setBackgroundColor(Color.BLACK)
        inflate(context, R.layout.view_bitmovin_player, this)
        // initViews runs before setPlayer, so the player passed here is still null; setPlayer
        // later hands the real one to the controller. The lambda is read on demand and hides the
        // first frame when there is no player or the config asks for it.
        shutterViewController = ShutterViewController(player, findViewById(R.id.bmp_shutter)) {
            // Whether the first frame should stay hidden
            player == null || config.hideFirstFrame
        }

        posterImageView = findViewById(R.id.poster_image)
        posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The poster starts visible and stays so until hidePosterImage runs.
        posterImageView.visibility = VISIBLE

        contentFrame = findContentFrame(this)

        adViewGroup = findViewById(R.id.ad_container)
        // Transparent so the video beneath stays visible around any ad views.
        adViewGroup.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun attachSurfaceView() {
        // The surface view is created once and then reused; later player changes go through
        // updateSurfaceView.
        if (surfaceView == null) {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // Receives the player current at creation time, so this path needs no separate
            // setPlayer call.
            val newSurfaceView = createSurfaceView(context, player)
            newSurfaceView.layoutParams = layoutParams
            surfaceView = newSurfaceView
            // Add SurfaceView at position 0, so it will be further back than the other views
            contentFrame.addView(surfaceView, 0)
        }
        // The surface listener is attached only while a player exists.
        if (player == null) {
            surfaceView?.setBitmovinSurfaceListener(null)
        } else {
            surfaceView?.setBitmovinSurfaceListener(surfaceListener)
        }
    }

    /**
     * Must mirror addPlayerListeners with the same event types and handlers. It acts on the
     * current player field, so setPlayer calls it before replacing that field.
     */
    private fun removePlayerListeners() {
        player?.apply {
            off(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
            off(SourceEvent.Load::class, ::onSourceLoad)
            off(PlayerEvent.TimeChanged::class, ::onTimeChanged)
            off(PlayerEvent.AdStarted::class, ::onAdStarted)
            off(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        }
    }

    /**
     * Hides the poster image.
     */
    private fun hidePosterImage() {
        // Cancelling first stops a load still in progress from making the poster visible again
        // afterwards.
        posterJob?.cancel()
        posterImageView.visibility = INVISIBLE
    }

    /**
     * The first call creates and attaches the view; later calls swap the listener and the player
     * on the existing view.
     */
    private fun updateSurfaceView() {
        val surfaceView = this.surfaceView
        if (surfaceView == null) {
            attachSurfaceView()
        } else {
            surfaceView.setBitmovinSurfaceListener(if (player == null) null else surfaceListener)
            surfaceView.setPlayer(player)
        }
    }

    override fun enterFullscreen() {
        // With no handler set this does nothing and emits no event; the event follows the handler
        // call.
        fullscreenHandler?.let {
            it.onFullscreenRequested()
            uiEventEmitter.emit(PlayerEvent.FullscreenEnter())
        }
    }

    override fun enterPictureInPicture() {
        // Entering is allowed only when PiP is available and not already active. The enter event
        // is emitted before the handler acts, while exit emits afterwards.
        if (!isPictureInPictureAvailable() || isPictureInPicture()) {
            return
        }
        uiEventEmitter.emit(PlayerEvent.PictureInPictureEnter())
        pictureInPictureHandler?.enterPictureInPicture()
    }

    override fun exitFullscreen() {
        fullscreenHandler?.let {
            it.onFullscreenExitRequested()
            uiEventEmitter.emit(PlayerEvent.FullscreenExit())
        }
    }

    override fun exitPictureInPicture() {
        if (!isPictureInPictureAvailable() || !isPictureInPicture()) {
            return
        }
        pictureInPictureHandler?.exitPictureInPicture()
        uiEventEmitter.emit(PlayerEvent.PictureInPictureExit())
    }

    override fun getPlayer(): Player? = player

    override fun getScalingMode(): ScalingMode {
        // Any resize mode set outside this class, such as a fixed-width one, is reported as Fit.
        return when (contentFrame.resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> ScalingMode.Fit
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> ScalingMode.Zoom
            AspectRatioFrameLayout.RESIZE_MODE_FILL -> ScalingMode.Stretch
            else -> ScalingMode.Fit
        }
    }

    /**
     * Without a handler these report false.
     */
    override fun isFullscreen(): Boolean = fullscreenHandler?.isFullscreen() ?: false

    override fun isPictureInPicture(): Boolean = pictureInPictureHandler?.isPictureInPicture() ?: false

    override fun isPictureInPictureAvailable(): Boolean = pictureInPictureHandler?.isPictureInPictureAvailable() ?: false

    override fun isUiVisible(): Boolean {
        return webUiController?.isUiVisible() ?: false
    }

    override fun <E : Event> next(type: Class<E>, listener: EventListener<in E>) {
        super.next(type, listener)
    }

    override fun <E : Event> off(listener: EventListener<in E>) {
        super.off(listener)
    }

    override fun <E : Event> on(type: Class<E>, listener: EventListener<in E>) {
        super.on(type, listener)
    }

    /**
     * Cleans up the PlayerView.
     */
    fun onDestroy() {
        // Teardown order: fullscreen handler, web UI, ad views, player, pending poster load, then
        // surface view. The player is destroyed here even when it came from outside.
        fullscreenHandler?.let {
            it.onDestroy()
            fullscreenHandler = null
        }
        webUiController?.destroy()
        webUiController = null
        adViewGroup.removeAllViews()
        player?.destroy()
        player = null
        posterJob?.cancel()
        surfaceView?.onDestroy()
        surfaceView = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Without a web UI, touches are never intercepted.
        val webUiController = this.webUiController ?: return false

        // Example: with uiTop 100 and uiBottom 700, a touch starting at y 50 is left to the child
        // views.
        if (ev.action == MotionEvent.ACTION_DOWN && (ev.y < webUiController.uiTop() || ev.y > webUiController.uiBottom())) {
            // Ignore events outside the UI boundary
            return false
        }
        // When the orientation provider consumed the event, every action except ACTION_UP is
        // intercepted. If it did not, or there is no provider outside VR, the default decision
        // applies.
        return touchOrientationProvider?.onTouchEvent(ev)?.let {
            if (it) {
                ev.action != MotionEvent.ACTION_UP
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } ?: super.onInterceptTouchEvent(ev)
    }

    /**
     * Forwards onPause from the parent Activity to the player.
     */
    fun onPause() {
        // Forwarded to the handler, then the player, then the surface view.
        fullscreenHandler?.onPause()
        player?.onPause()
        surfaceView?.onPause()
    }

    /**
     * This method is forwarded from Activity.onPictureInPictureModeChanged.
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        // Only the mode flag is passed on, and only when a web UI exists.
        webUiController?.setPictureInPicture(isInPictureInPictureMode)
    }

    /**
     * Forwards onResume from the parent Activity to the player.
     */
    fun onResume() {
        fullscreenHandler?.onResume()
        player?.onResume()
        surfaceView?.onResume()
    }

    /**
     * Forwards onStart from the parent Activity to the player.
     */
    fun onStart() {
        player?.onStart()
        surfaceView?.onStart()
    }

    /**
     * Forwards onStop from the parent Activity to the player.
     */
    fun onStop() {
        player?.onStop()
        surfaceView?.onStop()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In VR the provider's result decides whether the event is handled.
        return touchOrientationProvider?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    override fun setCustomMessageHandler(customMessageHandler: CustomMessageHandler?) {
        // Has no effect while no web UI controller exists; the handler is not kept for a later
        // one.
        webUiController?.setCustomMessageHandler(customMessageHandler)
    }

    /**
     * Sets the fullscreen handler and emits [PlayerEvent.FullscreenEnabled] or [PlayerEvent.FullscreenDisabled]
     * when a handler is set or removed.
     * @param fullscreenHandler The handler capable of managing a transition from standard view to fullscreen.
     */
    fun setFullscreenHandler(fullscreenHandler: FullscreenHandler?) {
        // Events fire only on a change between none and some. Replacing one handler with another
        // emits nothing.
        val wasDisabled = this.fullscreenHandler == null
        this.fullscreenHandler = fullscreenHandler
        if (wasDisabled && fullscreenHandler != null) {
            uiEventEmitter.emit(PlayerEvent.FullscreenEnabled())
        } else if (!wasDisabled && fullscreenHandler == null) {
            uiEventEmitter.emit(PlayerEvent.FullscreenDisabled())
        }
    }

    /**
     * Sets the Picture-in-Picture handler and emits [PlayerEvent.PictureInPictureAvailabilityChanged] when the
     * availability of Picture-in-Picture changes.
     * @param pipHandler The handler capable of managing a transition from standard view to Picture-in-Picture.
     */
    fun setPictureInPictureHandler(pipHandler: PictureInPictureHandler?) {
        // Availability, not the presence of a handler, is compared. Setting a handler that reports
        // unavailable in place of none emits nothing; one that reports available emits true.
        val wasDisabled = !(pictureInPictureHandler?.isPictureInPictureAvailable() ?: false)
        pictureInPictureHandler = pipHandler

        val isDisabled = !(pictureInPictureHandler?.isPictureInPictureAvailable() ?: false)
        if (wasDisabled != isDisabled) {
            uiEventEmitter.emit(PlayerEvent.PictureInPictureAvailabilityChanged(!isDisabled))
        }
    }

    override fun setPlayer(player: Player?) {
        // Detach from and clear any existing player
        val oldPlayer = this.player
        // Clearing the ad group and surface stops the old player from rendering into this view's
        // views.
        if (oldPlayer != null) {
            removePlayerListeners()
            oldPlayer.setAdViewGroup(null)
            // The cast selects the Surface overload of setSurface.
            oldPlayer.setSurface(null as Surface?)
        }

        shutterViewController.setPlayer(player)
        // Stored before config is read below, so the new player's style settings apply.
        this.player = player

        if (player == null) {
            // With no player the web UI is torn down, and updateSurfaceView drops the listener and
            // the player from the surface view.
            applyUiConfig(UiConfig.Disabled)
            updateSurfaceView()
        } else {
            addPlayerListeners()
            player.setAdViewGroup(adViewGroup)
            // Without a source the surface is attached later, in onSourceLoad.
            if (player.source != null) {
                updateSurfaceView()
            }
            applyUiConfig(config.uiConfig)
            // Every setPlayer resets the resize mode from config, overriding an earlier
            // setScalingMode.
            contentFrame.resizeMode = toResizeMode(config.scalingMode)
        }
    }

    override fun setPosterImage(url: String?, keepPersistent: Boolean) {
        posterPersistent = keepPersistent
        // A null url changes only the persistence flag and leaves the current poster as it is.
        if (url != null) {
            loadPosterImage(url)
        }
    }

    override fun setScalingMode(scalingMode: ScalingMode) {
        // Read before the change, so the event carries both modes; it is emitted even when they
        // are equal.
        val oldScalingMode = this.getScalingMode()
        contentFrame.resizeMode = toResizeMode(scalingMode)
        uiEventEmitter.emit(PlayerEvent.ScalingModeChanged(oldScalingMode, scalingMode))
    }

    override fun setUiVisible(visible: Boolean) {
        webUiController?.setUiVisible(visible)
    }

    private fun applyUiConfig(uiConfig: UiConfig) {
        // Routed through mainHandler because it creates or destroys web UI views.
        ThreadingUtil.runOnMainThread(mainHandler) {
            applyUiConfigOnMainThread(uiConfig, this)
        }
    }

    /**
     * Creates the web UI controller if there is none yet and loads the given configuration into it.
     */
    private fun setupWebUi(uiConfig: UiConfig.WebUi) {
        // An existing controller is reused. A new one receives the current PiP state before it is
        // stored.
        val controller = webUiController ?: webUiFactory.create(this, uiEventEmitter, scopeProvider, mainHandler).also {
            it.setPictureInPicture(isPictureInPicture())
            webUiController = it
        }
        // Called on every apply, so the controller always gets the current player.
        controller.load(player, uiConfig)
    }

    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) {
        // These KClass overloads register on uiEventEmitter, the emitter this view uses for
        // fullscreen, PiP and scaling events.
        uiEventEmitter.next(eventClass, action)
    }

    override fun <E : Event> off(type: Class<E>, listener: EventListener<in E>) {
        super.off(type, listener)
    }

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        uiEventEmitter.on(eventClass, action)
    }

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        uiEventEmitter.off(eventClass, action)
    }

    override fun <E : Event> off(action: (E) -> Unit) {
        uiEventEmitter.off(action)
    }

    private fun onSurfaceAvailable(surface: Surface?) {
        player?.apply {
            // A null surface is passed on as well, detaching the player from rendering.
            setSurface(surface)
            vr.setVrRenderer(surfaceView?.vrController)
        }

        // Touch-based orientation is only needed when the surface view renders VR content
        val vrEnabled = surfaceView?.vrController != null
        // A new provider is created and enabled on each surface callback. It is null when there is
        // no VR controller, and onTouchEvent then falls back to the default.
        touchOrientationProvider = if (vrEnabled) {
            TouchOrientationProvider().also { it.enable() }
        } else {
            null
        }

        player?.vr?.setTouchOrientationProvider(touchOrientationProvider)
    }

    private fun addPlayerListeners() {
        // Each handler here must be removed again in removePlayerListeners.
        player?.apply {
            on(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
            on(SourceEvent.Load::class, ::onSourceLoad)
            on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
            on(PlayerEvent.AdStarted::class, ::onAdStarted)
            on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        }
    }

    companion object {

        private fun applyUiConfigOnMainThread(uiConfig: UiConfig, view: PlayerView) {
            when (uiConfig) {
                is UiConfig.WebUi -> view.setupWebUi(uiConfig)
                is UiConfig.Disabled -> {
                    view.webUiController?.destroy()
                    view.webUiController = null
                }
                else -> {
                    // no-op
                }
            }
        }

        private fun updateViewOnMainThread(view: PlayerView) {
            view.surfaceView?.updateView()
        }
    }

    private fun onVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        // Keep the current aspect ratio when the video size is unknown
        if (event.width == VideoSize.UNKNOWN.width && event.height == VideoSize.UNKNOWN.height) {
            return
        }
        contentFrame.setAspectRatio(event.aspectRatio)
    }

    private fun onSourceLoad(event: SourceEvent.Load) {
        // Attaches the surface for players that had no source when setPlayer ran.
        updateSurfaceView()
        val sourceConfig = event.source.config
        val posterUrl = sourceConfig.posterSource
        val keepPersistent = sourceConfig.isPosterPersistent
        // Each source brings its own poster; a source without one hides the previous poster.
        if (posterUrl != null) {
            setPosterImage(posterUrl, keepPersistent)
        } else {
            hidePosterImage()
        }
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        if (requiresSurfaceViewUpdate(event)) {
            // The surface view refresh runs on mainHandler's thread.
            ThreadingUtil.runOnMainThread(mainHandler) {
                updateViewOnMainThread(this)
            }
        }
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            onTimeChangedOnMainThread(this, event)
        }
    }

    private fun onTimeChangedOnMainThread(view: PlayerView, event: PlayerEvent.TimeChanged) {
        // Example: time 0.0 keeps the poster, and time 0.5 outside an ad hides it unless it is
        // persistent. With no player, isAd is null and counts as not an ad.
        if (!view.posterPersistent && view.player?.isAd != true && event.time > 0) {
            view.hidePosterImage()
        }
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        // A persistent poster stays visible during ads.
        if (!posterPersistent) {
            hidePosterImage()
        }
    }

    private fun loadPosterImage(imageSource: String) {
        val imageView = this.posterImageView
        // Cancel any poster image that is still loading
        posterJob?.cancel()
        // The job is stored so hidePosterImage, onDestroy and the next load can cancel it.
        posterJob = mainScope.launch {
            val bitmap = loadImage(imageView.resources.assets, imageSource)
            // Only execute the rest of the code if the coroutine has not been canceled
            if (!isActive) {
                return@launch
            }
            if (bitmap == null) {
                // A failed load hides the poster instead of showing a stale image.
                imageView.visibility = INVISIBLE
                return@launch
            }
            imageView.setImageBitmap(bitmap)
            imageView.visibility = VISIBLE
        }
    }
}
