/*
 * Wraps a Bitmovin player and its PlayerView in a RelativeLayout with custom controls: play/pause,
 * 10-second skip buttons, mute, a seek bar with position and duration labels, and a loading
 * spinner. Construction creates the player, inflates the binding, puts the PlayerView beneath the
 * controls and subscribes handlePlayerEvent to player events; load adds a one-time Loaded
 * subscription for each source. Each subscribed event goes through handlePlayerEvent, which
 * toggles the spinner and controller and mostly calls updateUI to redraw the seek bar, labels and
 * buttons on the UI thread. A java.util.Timer task hides the controls after five seconds without
 * interaction, with lastUiInteraction shared between touch handling and the timer thread. The host
 * forwards its lifecycle callbacks; onDestroy removes listeners and cancels the timer and spinner
 * animation.
 */
package com.solnedex.android.mobile.views.pages.wiPlayer

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.solnedex.android.R
import com.solnedex.android.databinding.WiPlayerUiBinding
import com.solnedex.android.tv.utils.hide
import com.solnedex.android.tv.utils.show
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

@SuppressLint("ViewConstructor")
class WiPlayerUI(context: Context, playerConfig: PlayerConfig) : RelativeLayout(context) {
    val player: Player
    private val playerView: PlayerView
    /**
     * Runs the auto-hide task on its own thread; destroy cancels it, after which java.util.Timer
     * refuses new tasks, so startUiHiderTask must not run after onDestroy.
     */
    private var uiHideTimer = Timer()
    var binding: WiPlayerUiBinding
    /**
     * Wall-clock millis of the last touch or visibility request, written on the UI thread and read
     * by the timer task to measure the five-second idle period.
     */
    private var lastUiInteraction: Long = 0
    /**
     * Live state last applied to the views; updateUI rebuilds the live or VOD layout only when
     * this differs from player.isLive.
     */
    private var live = false
    var isPlayingInPIP = false
    var isPlayingInAppPlayer = false
    var isPlayingInCastPlayer = false
    var isCastingFromPIP = false
    /**
     * True once a Play event arrives for the current source; reset by SourceEvent.Loaded and used
     * while casting to override an early pause.
     */
    private var isPlayed = false
    private var isPlayerReady = false
    /**
     * While false, setMediaControlVisible moves focus to the play button.
     */
    private var isFlag = false
    private var uiHideTask: TimerTask? = null
    private lateinit var spinnerAnimator: ObjectAnimator

    companion object {
        /**
         * Companion-level, so shared by every instance: while true, each TimeChanged event pauses
         * and stops the PlayerView, and the next Play event clears it.
         */
        var isForceStop = false
    }

    /**
     * Hides the control view, then subscribes with next so only the first Loaded event of this
     * source reaches handlePlayerEvent; the subscription is in place before player.load starts
     * loading.
     */
    fun load(source: Source) {
        hidePlayerControls()
        source.next(SourceEvent.Loaded::class, ::handlePlayerEvent)
        player.load(source)
    }

    /**
     * Called once from init: caches the icons, wires the listeners, adds the PlayerView at index 0
     * so it draws beneath the inflated controls, subscribes to player events, starts the spinner
     * rotation and draws the initial state.
     */
    private fun initButtons() {
        playDrawable = ContextCompat.getDrawable(context, R.drawable.mobile_player_icon_anim)
        pauseDrawable = ContextCompat.getDrawable(context, R.drawable.mobile_pause_icon_anim)
        replayDrawable = ContextCompat.getDrawable(context, R.drawable.ic_start_over)
        muteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_mute_icon)
        unMuteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_unmute_icon)
        fullScreenDrawable = ContextCompat.getDrawable(context, R.drawable.ic_minimize_screen)
        smallScreenDrawable = ContextCompat.getDrawable(context, R.drawable.ic_full_screen_icon)

        binding.wiSeekbar.seekbar.setOnSeekBarChangeListener(seekBarChangeListener)
        binding.wiSeekbar.icVolume.setOnClickListener(onClickListener)
        binding.wiPlayer.exoPlay.setOnClickListener(onClickListener)
        binding.wiPlayer.btForward.setOnClickListener(onClickListener)
        binding.wiPlayer.ivBackward.setOnClickListener(onClickListener)
        this.setOnTouchListener(onTouchListener)

        this.addView(playerView, 0)
        addPlayerListener()
        initSpinner()
        updateUI()
    }

    /**
     * Types with no matching branch in handlePlayerEvent, such as Destroy, fall to its else branch
     * and trigger updateUI.
     */
    private fun addPlayerListener() {
        player.on(PlayerEvent.SourceAdded::class, ::handlePlayerEvent)
        player.on(PlayerEvent.AdManifestLoaded::class, ::handlePlayerEvent)
        player.on(PlayerEvent.AdBreakStarted::class, ::handlePlayerEvent)
        player.on(PlayerEvent.AdBreakFinished::class, ::handlePlayerEvent)
        player.on(PlayerEvent.TimeChanged::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Ready::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Play::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Paused::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Destroy::class, ::handlePlayerEvent)
        player.on(PlayerEvent.StallStarted::class, ::handlePlayerEvent)
        player.on(PlayerEvent.StallEnded::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Seek::class, ::handlePlayerEvent)
        player.on(PlayerEvent.Seeked::class, ::handlePlayerEvent)
        player.on(PlayerEvent.PlaybackFinished::class, ::handlePlayerEvent)
    }

    private fun removePlayerListener() {
        // Removes only the player-level subscriptions; destroy removes the source's Loaded
        // subscription separately.
        player.off(::handlePlayerEvent)
    }

    /**
     * Counts as an interaction, so showing restarts the five-second countdown from now.
     */
    fun setVisible(visible: Boolean) {
        lastUiInteraction = System.currentTimeMillis()
        setControlsVisible(visible)
    }

    // Function to set the control view
    private fun setControlsVisible(visible: Boolean) {
        // Posted because the hide task calls this from the timer thread; the visibility change and
        // task start or stop then happen on the UI thread. Hiding uses INVISIBLE, unlike GONE in
        // hidePlayerControls.
        post {
            if (visible) {
                startUiHiderTask()
            } else {
                stopUiHiderTask()
            }
            binding.controlView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    //LifeCycle
    fun onStart() {
        // The host screen forwards its lifecycle callbacks to the PlayerView through these
        // methods.
        playerView.onStart()
    }

    fun onResume() {
        playerView.onResume()
    }

    fun onPause() {
        playerView.onPause()
    }

    fun onStop() {
        playerView.onStop()
    }

    fun onDestroy() {
        // The PlayerView is torn down first, then destroy drops this class's subscriptions, hide
        // timer and spinner animation.
        playerView.onDestroy()
        destroy()
    }

    private fun destroy() {
        // Skipped when the player has no source; otherwise removes the Loaded subscription that
        // load registered.
        player.source?.off(::handlePlayerEvent)
        removePlayerListener()
        uiHideTimer.cancel()
        spinnerAnimator.cancel()
    }

    //PlayerControls
    private fun setMediaControlVisible(visible: Boolean) {
        // Ignored until the Ready event; afterwards it behaves like setVisible and, while isFlag
        // is false, focuses the play button.
        if (isPlayerReady) {
            lastUiInteraction = System.currentTimeMillis()
            setControlsVisible(visible)
            if (!isFlag) {
                binding.wiPlayer.exoPlay.requestFocus()
            }
        }
    }

    /**
     * The parameter defaults to null; null and any unmatched type take the else branch and call
     * updateUI.
     */
    internal fun handlePlayerEvent(event: Event? = null) {
        when (event) {
            is PlayerEvent.SourceAdded -> {
                // The controller stays hidden while a new source loads and reappears on the first
                // Play event.
                binding.playerController.hide()
                showSpinner()
            }

            is PlayerEvent.TimeChanged -> {
                // Checked on every tick, so playback is paused and stopped for as long as the
                // shared flag stays set.
                if (isForceStop) {
                    onPause()
                    onStop()
                }
                updateUI()
            }


            is PlayerEvent.StallStarted, is PlayerEvent.Seek -> showSpinner()
            is PlayerEvent.StallEnded -> hideSpinner()
            is PlayerEvent.Seeked -> {
                hideSpinner()
                updateUI()
            }

            is PlayerEvent.Ready -> {
                // Enables setMediaControlVisible and starts playback automatically once the player
                // can play.
                isPlayerReady = true
                player.play()
            }

            is SourceEvent.Loaded -> {
                isPlayed = false
                if (player.isCasting) {
                    player.play()
                }
            }

            is PlayerEvent.Paused -> {
                // While casting, a pause that arrives before the source's first Play event is
                // answered with play; after Play has been seen, pauses stand.
                if (!isPlayed && player.isCasting) {
                    player.play()
                }
                updateUI()
            }

            is PlayerEvent.Play -> {
                if (isForceStop) {
                    isForceStop = false
                }
                binding.playerController.show()
                hideSpinner()
                isPlayed = true
                updateUI()
            }

            is PlayerEvent.PlaybackFinished -> {
                // Stores the opposite of the real live state so the next updateUI sees a mismatch
                // and reruns its layout branch; for VOD, live becomes true, then updateUI resets
                // it to false and re-enables the seek bar and skip buttons disabled below.
                live = !player.isLive
                // Each change is posted to its view so it runs on the UI thread after this event;
                // the controls appear only if the player is already ready.
                binding.wiPlayer.exoPlay.post {
                    binding.wiPlayer.exoPlay.setImageDrawable(replayDrawable)
                    binding.wiPlayer.exoPlay.requestFocus()
                    setMediaControlVisible(true)
                }
                binding.wiPlayer.ivBackward.post {
                    binding.wiPlayer.ivBackward.disabled()
                }
                binding.wiPlayer.btForward.post {
                    binding.wiPlayer.btForward.disabled()
                }
                binding.wiSeekbar.seekbar.post {
                    binding.wiSeekbar.seekbar.disabled()
                }
            }

            is PlayerEvent.AdManifestLoaded -> { // Ad Manifest Load event
                showSpinner()
                Timber.d("PlayerEvent: Ad Manifest Load ")
            }

            is PlayerEvent.AdBreakStarted -> {
                // During an ad break the spinner and custom controller stay hidden until
                // AdBreakFinished shows the controller again.
                hideSpinner()
                binding.playerController.hide()
            }

            is PlayerEvent.AdBreakFinished -> {
                binding.playerController.show()
            }

            else -> updateUI()
        }
    }

    /**
     * Posted to the seek bar so the redraw runs on the UI thread. The live or VOD layout is
     * reapplied only when player.isLive changes; live shows a red bar labelled Live and hides the
     * transport buttons.
     */
    private fun updateUI() {
        binding.wiSeekbar.seekbar.post {
            if (live != player.isLive) {
                live = player.isLive
                if (live) {
                    binding.wiSeekbar.playPosition.visibility = GONE
                    binding.wiSeekbar.playDuration.text = "Live"
                    binding.wiSeekbar.playDuration.setTextColor(Color.RED)
                    binding.wiPlayer.ivBackward.visibility = INVISIBLE
                    binding.wiPlayer.btForward.visibility = INVISIBLE
                    binding.wiPlayer.exoPlay.visibility = INVISIBLE
                    binding.wiSeekbar.seekbar.disabled()
                    binding.wiSeekbar.seekbar.progressDrawable.setColorFilter(
                        ContextCompat.getColor(context, R.color.red),
                        PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.wiPlayer.ivBackward.visibility = VISIBLE
                    binding.wiPlayer.btForward.visibility = VISIBLE
                    binding.wiPlayer.exoPlay.visibility = VISIBLE
                    binding.wiSeekbar.playPosition.visibility = VISIBLE
                    binding.wiSeekbar.seekbar.enabled()
                    binding.wiSeekbar.seekbar.progressDrawable.setColorFilter(
                        ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                    binding.wiSeekbar.playDuration.setTextColor(Color.WHITE)
                }
            }
            val position: Int
            val max: Int
            if (live) {
                // Live streams pin the bar at 100 of 100 so it reads as full.
                position = 100
                max = 100
            } else {
                // currentTime and duration are in seconds and are converted to whole milliseconds,
                // e.g. 75.5 s becomes 75500 and is labelled 01:15.
                val playPosition = (player.currentTime * 1000).toInt()
                val playDuration = (player.duration * 1000).toInt()
                binding.wiSeekbar.playPosition.text = playPosition.milliseconds()
                binding.wiSeekbar.playDuration.text = playDuration.milliseconds()
                position = playPosition
                max = playDuration
            }
            binding.wiSeekbar.seekbar.progress = position
            binding.wiSeekbar.seekbar.max = max
            enableDisableInstantReplay(position, max)
            // Runs on every redraw, so it also replaces any icon set elsewhere, such as the replay
            // icon.
            renderPlaybackIcon(player.isPlaying)
        }
    }

    // Disable/Enable Instant Replay Icons at once
    private fun enableDisableInstantReplay(playPosition: Int, playDuration: Int) {
        // Works in milliseconds; the 10000 ms margins match the 10-second default step of
        // seekRewind and seekForward. The isEnabled checks avoid reapplying the same state on
        // every tick; e.g. position 5000 is below 10000, so rewind is disabled.
        if (!live) {
            if (playPosition < 10000) {
                if (binding.wiPlayer.ivBackward.isEnabled) {
                    binding.wiPlayer.ivBackward.disabled()
                }
            } else {
                if (!binding.wiPlayer.ivBackward.isEnabled) {
                    binding.wiPlayer.ivBackward.enabled()
                }
            }

            // E.g. with duration 600000, position 595000 exceeds 590000, so forward is disabled.
            if (playPosition > (playDuration - 10000)) {
                if (binding.wiPlayer.btForward.isEnabled) {
                    binding.wiPlayer.btForward.disabled()
                }
            } else {
                if (!binding.wiPlayer.btForward.isEnabled) {
                    binding.wiPlayer.btForward.enabled()
                }
            }
        }
    }

    /**
     * Shows MM:SS, or HH:MM:SS once a full hour is reached; e.g. 3725000 gives 1 h, 2 min, 5 s,
     * shown as 01:02:05. Hours wrap modulo 24, so 25 hours shows as 01.
     */
    private fun Int.milliseconds(): String {
        val seconds: Int = this / 1000 % 60
        val minutes: Int = this / (60 * 1000) % 60
        val hours: Int = this / (60 * 60 * 1000) % 24
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * These initialisers run before the init block, so the nulls do not overwrite the drawables
     * that initButtons loads.
     */
    private var playDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null
    private var replayDrawable: Drawable? = null
    private var muteDrawable: Drawable? = null
    private var unMuteDrawable: Drawable? = null
    private var fullScreenDrawable: Drawable? = null
    private var smallScreenDrawable: Drawable? = null

    /**
     * Replaces any running hide task with one that polls every 100 ms from now; once
     * lastUiInteraction is more than 5000 ms old it hides the controls, and that hide cancels the
     * task through stopUiHiderTask.
     */
    private fun startUiHiderTask() {
        stopUiHiderTask()
        val task = object : TimerTask() {
            override fun run() {
                if (System.currentTimeMillis() - lastUiInteraction > 5000) {
                    setControlsVisible(false)
                }
            }
        }
        uiHideTask = task
        uiHideTimer.scheduleAtFixedRate(task, 0, 100)
    }

    private fun stopUiHiderTask() {
        // Cancelling only the task keeps the shared timer usable for the next one.
        uiHideTask?.cancel()
        uiHideTask = null
    }

    /**
     * Inside the lambda, this is the WiPlayerUI itself, so a click delivered for the layout also
     * toggles playback.
     */
    private val onClickListener: OnClickListener = OnClickListener { view ->
        when (view) {
            binding.wiPlayer.exoPlay, this -> {
                togglePlayback(player)
            }

            binding.wiSeekbar.icVolume -> {
                toggleVolume(player)
            }

            binding.wiPlayer.ivBackward -> {
                seekRewind(player)
            }

            binding.wiPlayer.btForward -> {
                seekForward(player)
            }
        }
    }

    /**
     * Down and move events show the controls, which restarts the hide task; ACTION_UP only
     * restarts the countdown. Returning false lets onTouchEvent run, and because it returns true
     * the layout keeps receiving the gesture through ACTION_UP.
     */
    private val onTouchListener = OnTouchListener { _, event ->
        lastUiInteraction = System.currentTimeMillis()
        if (event.action == MotionEvent.ACTION_UP) {
            startUiHiderTask()
        } else {
            setControlsVisible(true)
        }
        false
    }

    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set by updateUI reports fromUser as false, so redraws never trigger seeks.
            if (fromUser) {
                seekOrTimeShift(player, progress, seekBar)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    // Runs after the listeners and drawables above have been initialised
    init {
        // The player comes first because the PlayerView and the subscriptions in initButtons use
        // it; the binding is attached to this layout before the PlayerView is added beneath it.
        player = Player.create(context, playerConfig)
        binding = WiPlayerUiBinding.inflate(LayoutInflater.from(context), this, true)
        playerView = PlayerView(context, player).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        initButtons()
    }

    private fun hideVODControls() {
    }

    /**
     * The icon changes before the mute state flips: unmuting shows the unmute icon, muting shows
     * the mute icon.
     */
    private fun toggleVolume(player: Player) {
        if (player.isMuted) {
            binding.wiSeekbar.icVolume.setImageDrawable(unMuteDrawable)
            Timber.d("load: unmute ")
            player.unmute()
        } else {
            Timber.d("load: mute ")
            binding.wiSeekbar.icVolume.setImageDrawable(muteDrawable)
            player.mute()
        }
    }

    /**
     * time is in seconds, like player.currentTime, so the default step is 10 s, the margin
     * enableDisableInstantReplay checks in milliseconds.
     */
    private fun seekForward(player: Player, time: Int = 10) {
        player.seek((player.currentTime + time))
    }

    private fun seekRewind(player: Player, time: Int = 10) {
        player.seek((player.currentTime - time))
    }

    private fun initSpinner() {
        // The rotation is started once and repeats until destroy cancels it. showSpinner and
        // hideSpinner only toggle visibility.
        spinnerAnimator = ObjectAnimator.ofFloat(
            binding.loadingview.progressBar,
            View.ROTATION, 359F
        )
        spinnerAnimator.apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
            start()
        }
        Log.e("SpinnerError", "Show Spinner")
    }

    //Loader
    private fun showSpinner() {
        binding.loadingview.progressBar.visibility = VISIBLE
        binding.loadingview.image.visibility = VISIBLE
    }

    private fun hideSpinner() {
        binding.loadingview.progressBar.visibility = GONE
        binding.loadingview.image.visibility = GONE
    }

    fun showPlayerControls() {
        // Sets visibility directly, without updating lastUiInteraction or the hide task.
        binding.controlView.visibility = VISIBLE
    }

    fun hidePlayerControls() {
        binding.controlView.visibility = GONE
    }

    private fun togglePlayback(player: Player) {
        // The icon is drawn from player.isPlaying right after the call; the later Play or Paused
        // event runs updateUI, which redraws it from the player's state.
        if (player.isPlaying) {
            player.pause()
        } else {
            player.play()
        }
        renderPlaybackIcon(player.isPlaying)
    }

    private fun renderPlaybackIcon(isPlaying: Boolean) {
        if (isPlaying) binding.wiPlayer.exoPlay.setImageDrawable(pauseDrawable)
        else binding.wiPlayer.exoPlay.setImageDrawable(playDrawable)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch that reaches the layout, so the gesture is not passed on to the
        // parent.
        return true
    }
}
