/*
 * Shows a voice-message panel built from RecorderState values and turns taps into calls on a bound
 * VoiceRecorder. After bind, a lifecycle-scoped collector passes every emitted state to render.
 * render switches the cards on or off, then hands off to per-state helpers. Those helpers compare
 * the new state with lastState so each accessibility announcement fires once per transition, not
 * on every tick. Taps go through onHeroTapped, onRecordTapped, recordAgain and keepRecording. Each
 * checks RECORD_AUDIO, then either drives the controller or calls the permission callback. Until
 * bind runs, every tap that needs the controller does nothing.
 */
package de.blinkt.openvpn.feature.support.ui.voice

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.databinding.ViewSupportVoicePanelBinding
import app.voice.AmplitudeSampler
import app.voice.ErrorState
import app.voice.IdleState
import app.voice.InterruptedState
import app.voice.MessageEntry
import app.voice.PausedDraftState
import app.voice.PlayingDraftState
import app.voice.RecorderState
import app.voice.RecordingState
import app.voice.ReviewState
import app.voice.VoiceDraft
import app.voice.VoiceRecorder
import app.voice.ui.DurationFormat
import io.securevpn.android.R
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The voice message panel. It renders the recorder's [RecorderState] and
 * forwards taps to the bound [VoiceRecorder]; [render] is the single
 * rendering entry point, so the panel can be driven with any state.
 */
class VoicePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the layout's views become children of this
     * FrameLayout.
     */
    val binding = ViewSupportVoicePanelBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_support_voice_panel, this, true))

    /**
     * Set from the current remaining time whenever recording starts. A time-left announcement
     * fires only when a later bucket falls below this value.
     */
    private var lastTimeLeftBucket = Int.MAX_VALUE
    /**
     * Index of the highlighted prompt; -1 means none. Non-recording states also compute -1, so the
     * first idle render leaves the prompts as the layout styled them.
     */
    private var litPrompt = -1
    /**
     * Null until bind; every action that needs it returns early while it is null.
     */
    private var controller: VoiceRecorder? = null
    /**
     * Kept so a second bind cancels the first collector before starting a new one.
     */
    private var collectJob: Job? = null
    /**
     * The last rendered state. render uses it to detect transitions, and setTypingChosen and
     * useMicFirst use it to re-render.
     */
    private var lastState: RecorderState? = null
    /**
     * Set by both showPermissionRefused and useMicFirst; whichever ran last is the one invoked.
     */
    private var onTypeInstead: (() -> Unit)? = null
    private var onNeedPermission: (() -> Unit)? = null
    /**
     * The running pulse animator on the recording dot, or null when the dot is steady.
     */
    private var pulse: ObjectAnimator? = null
    private var typingChosen = false
    /**
     * When true, the hero group replaces the idle group and the prompts and type-instead row can
     * appear.
     */
    private var micFirst = false

    init {
        with(binding) {
            // Checks the controller's live flow and elapsed time again, so a stop tap below the
            // minimum does nothing even if the button were enabled.
            voiceBtnStop.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                val c = controller ?: return@setOnClickListener
                if (c.stateFlow.value is RecordingState && c.elapsedMs() >= c.minDurationMs) {
                    c.finishRecording()
                }
            }
            // Resumes an interrupted recording; see keepRecording for the permission and
            // audio-focus checks.
            voiceBtnKeepRecording.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                keepRecording()
            }
            // Acts as a toggle: pauses while a draft is playing, otherwise plays the current
            // draft's file. A tap with no draft does nothing.
            voiceBtnPlay.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                val c = controller ?: return@setOnClickListener
                val player = c.player
                when {
                    c.state.value is PlayingDraftState ->
                        if (c.stateFlow.value is PlayingDraftState) player.pause()
                    else -> c.currentDraft()?.let { draft ->
                        if (c.stateFlow.value !is PlayingDraftState) {
                            player.play(draft.file)
                        }
                    }
                }
            }
            // The review card and the interrupted card share the same discard-and-restart handler.
            voiceBtnRecordAgain.setOnClickListener { recordAgain(it) }
            voiceBtnInterruptedAgain.setOnClickListener { recordAgain(it) }
            // Delete and try-again both hand control back through controller.stop(). The next
            // state comes from the controller's flow.
            voiceBtnDelete.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                controller?.stop()
            }
            voiceBtnTryAgain.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                controller?.stop()
            }
            // The refused card is hidden first, so it is gone before the caller switches to
            // typing.
            voiceBtnTypeInstead.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                hidePermissionRefused()
                onTypeInstead?.invoke()
            }
            voiceBtnTypeInsteadLink.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                onTypeInstead?.invoke()
            }
            // Opens this app's system details screen, where the microphone permission can be
            // granted. FLAG_ACTIVITY_NEW_TASK is added because the view's context need not be an
            // Activity.
            voiceBtnOpenSettings.setOnClickListener {
                performHaptic(it, HapticFeedbackConstants.VIRTUAL_KEY)
                try {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) {
                    // No settings screen to open; the panel stays as it is.
                }
            }
            // The hero mic and the plain record button take different paths; the hero tap also
            // handles stop and resume.
            voiceHeroMic.setOnClickListener { onHeroTapped(it) }
            voiceBtnRecord.setOnClickListener { onRecordTapped(it) }
            // Give TalkBack a spoken label for the click action on both record controls.
            ViewCompat.setAccessibilityDelegate(voiceBtnRecord, object : AccessibilityDelegateCompat() {
                // Adds a labelled click action, so TalkBack says "record" instead of a generic
                // activate hint.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            resources.getString(R.string.support_voice_record)
                        )
                    )
                }
            })
            ViewCompat.setAccessibilityDelegate(voiceHeroMic, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            context.getString(R.string.support_voice_record)
                        )
                    )
                }
            })
        }

        // Past the large-text threshold, stack the action rows vertically.
        if (resources.configuration.fontScale >= LARGE_FONT_SCALE) {
            // Checked only at construction, so a font scale change applies only when the panel is
            // built again.
            stack(binding.voiceReviewActions)
            stack(binding.voiceRefusedActions)
        }

        // Renders idle before any controller exists so every card starts in a consistent
        // visibility.
        render(IdleState)
    }

    /**
     * Wires the recorder controller. [owner] only scopes the state
     * collection.
     */
    fun bind(
        controller: VoiceRecorder,
        owner: LifecycleOwner,
        onNeedPermission: () -> Unit
    ) {
        // Stored before collection starts, so taps delivered by the first render already reach
        // this controller.
        this.controller = controller
        this.onNeedPermission = onNeedPermission
        // Name only the limit the recorder actually enforces.
        binding.voiceIdleLimit.setText(
            if (controller.maxDurationMs > ONE_MINUTE_MS) {
                // Example: maxDurationMs 120_000 is above ONE_MINUTE_MS and gets the long text;
                // exactly 60_000 gets the short one.
                R.string.support_voice_limit_long
            } else {
                R.string.support_voice_limit
            }
        )
        // Cancelling first means two controllers never render into the same panel.
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            // Collection stops when the owner drops below STARTED and restarts when it returns. On
            // restart the panel is rendered again with the current state.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                controller.state.collect(::render)
            }
        }
    }

    /** Hidden by default; the fragment shows it when RECORD_AUDIO is denied. */
    fun showPermissionRefused(onTypeInstead: () -> Unit) {
        // Replaces any callback set earlier by useMicFirst.
        this.onTypeInstead = onTypeInstead
        binding.voiceRefusedCard.isVisible = true
        // The refused card offers its own type-instead action.
        binding.voiceTypeInsteadRow.isGone = true
        // Announced once per call, so TalkBack users learn why recording did not start.
        announceForAccessibility(context.getString(R.string.support_voice_mic_refused))
    }

    fun hidePermissionRefused() {
        // Does not re-render; the type-instead row, which depends on this card, updates on the
        // next render.
        binding.voiceRefusedCard.isGone = true
    }

    fun setRecordLabel(label: Int) {
        // Takes a string resource id, not text.
        binding.voiceBtnRecord.setText(label)
    }

    /** Re-renders the current state when the typing choice changes. */
    fun setTypingChosen(chosen: Boolean) {
        // Returns early when nothing changed; with no state rendered yet, only the flag is stored.
        if (typingChosen == chosen) return
        typingChosen = chosen
        // Nothing is rendered if no state has been received yet.
        lastState?.let(::render)
    }

    // --- render -----------------------------------------------------------

    fun render(state: RecorderState) {
        // Captured before lastState is overwritten, so the helpers can tell a fresh transition
        // from a repeated tick.
        val previous = lastState
        lastState = state
        val inDraft = state is ReviewState ||
            state is PlayingDraftState ||
            state is PausedDraftState
        val recording = state is RecordingState

        // In mic-first mode the hero group stays visible in every state; otherwise the idle group
        // shows only in IdleState.
        binding.voiceHeroGroup.isVisible = micFirst
        binding.voiceIdleGroup.isVisible = !micFirst && state is IdleState
        binding.voiceRecordingCard.isVisible = recording
        binding.voiceInterruptedCard.isVisible = state is InterruptedState
        binding.voiceReviewCard.isVisible = inDraft
        binding.voiceFailureCard.isVisible = state is ErrorState
        binding.voicePromptsCard.isVisible = micFirst && !inDraft
        // Example: mic-first, typing not chosen, refused card hidden, ErrorState gives a visible
        // row. The same in RecordingState hides it.
        binding.voiceTypeInsteadRow.isVisible = micFirst && !typingChosen &&
            !binding.voiceRefusedCard.isVisible &&
            (state is IdleState || state is ErrorState)

        // The hero is only updated while it is shown.
        if (micFirst) renderHero(state)

        when (state) {
            is RecordingState -> renderRecording(state, previous)
            is InterruptedState -> renderInterrupted(state, previous)
            is ReviewState -> renderReview(state.draft, 0L, false, previous)
            is PlayingDraftState -> renderReview(state.draft, state.positionMs, true, previous)
            is PausedDraftState -> renderReview(state.draft, state.positionMs, false, previous)
            is ErrorState -> {
                // Announced only on entry into ErrorState, not on repeated error emissions.
                if (previous !is ErrorState) {
                    announceForAccessibility(context.getString(R.string.support_voice_failed))
                }
            }
            IdleState -> {}
        }
        // Called for every state so the highlight is cleared once recording ends.
        lightPrompt(state)
        // Stops the pulse in every state that is not recording.
        setPulsing(recording)
    }

    /**
     * Chooses icon, status text, spoken label, progress and accent colour for the large mic button
     * from the state. Recording, interrupted, any draft state and everything else each get their
     * own look.
     */
    private fun renderHero(state: RecorderState) {
        val res = resources
        val mic = binding.voiceHeroMic
        val progress = binding.voiceHeroRing
        val recording = state is RecordingState
        val inDraft = state is ReviewState ||
            state is PlayingDraftState ||
            state is PausedDraftState
        val status: String
        val colorRes: Int
        val hint: String?
        if (state is RecordingState) {
            // The stop icon appears only once the minimum duration is reached; before that the
            // button shows a waveform.
            mic.setImageResource(
                if (state.canStop()) R.drawable.support_voice_ic_stop else R.drawable.support_voice_ic_waveform
            )
            status = if (state.canStop()) {
                res.getString(R.string.support_voice_listening)
            } else {
                // The remaining time to the minimum is rounded up to a 15 s step. Example: minimum
                // 30_000, elapsed 8_000 gives 22_000, rounded to 30_000, 30 seconds, shown as
                // "0:30".
                val left = timeLeftMs((state.minimumMs - state.elapsedMs).coerceAtLeast(0L))
                    .coerceAtLeast(0L)
                val seconds = (left / 1000L).toInt()
                // Locale.ROOT keeps the minutes and seconds in ASCII digits whatever the device
                // locale.
                res.getString(
                    R.string.support_voice_keep_going,
                    String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
                )
            }
            // The spoken label uses the same rounded time as the visible status, read as a
            // duration.
            mic.contentDescription = if (state.canStop()) {
                res.getString(R.string.support_voice_stop)
            } else {
                res.getString(
                    R.string.support_voice_keep_going,
                    DurationFormat.formatVoiceDuration(
                        res,
                        timeLeftMs((state.minimumMs - state.elapsedMs).coerceAtLeast(0L))
                    )
                )
            }
            // Before the minimum, the bar fills toward minimumMs on the 0..1000 scale.
            progress.setProgress(progressPermille(state.elapsedMs, state.minimumMs))
            colorRes = R.color.error_color
            hint = null
        } else if (state is InterruptedState) {
            mic.setImageResource(R.drawable.support_voice_ic_mic)
            status = res.getString(R.string.support_voice_interrupted_title)
            mic.contentDescription = res.getString(R.string.support_voice_keep_recording)
            // Keeps the progress at the point the recording was interrupted.
            progress.setProgress(progressPermille(state.elapsedMs, state.minimumMs))
            colorRes = R.color.vpn_status_medium
            hint = null
        } else if (inDraft) {
            // All three draft states show a check. The mic is disabled below, so a tap cannot
            // start a new recording over the draft.
            mic.setImageResource(R.drawable.ic_check)
            status = res.getString(R.string.support_voice_ready)
            mic.contentDescription = status
            hint = res.getString(R.string.support_voice_ready_thanks)
            colorRes = R.color.status_active
        } else {
            mic.setImageResource(R.drawable.support_voice_ic_mic)
            status = res.getString(R.string.support_voice_tap_to_talk)
            mic.contentDescription = res.getString(R.string.support_voice_record)
            hint = res.getString(R.string.support_voice_minimum_hint)
            colorRes = R.color.brand_bright_blue
        }
        // One colour drives both the mic background and the progress indicator.
        val color = context.getColor(colorRes)
        mic.backgroundTintList = ColorStateList.valueOf(color)
        mic.isEnabled = !inDraft
        // The progress ring is visible only while recording or interrupted.
        progress.visibility = if (!recording && state !is InterruptedState) View.GONE else View.VISIBLE
        progress.setIndicatorColor(color)
        binding.voiceHeroStatus.text = status
        binding.voiceHeroStatus.setTextColor(
            context.getColor(if (recording) R.color.error_color else R.color.textPrimary)
        )
        // Only idle and draft states carry a hint; recording and interrupted states hide it.
        binding.voiceHeroDetail.visibility = if (hint == null) View.GONE else View.VISIBLE
        if (hint != null) {
            binding.voiceHeroDetail.text = hint
        }
    }

    /**
     * Moves the highlight across three prompts every PROMPT_STEP_MS while recording. Example:
     * elapsed 13_000 gives 13_000 / 6_000 = 2, then 2 % 3 = 2, lighting the third. Elapsed 19_000
     * gives 3 % 3 = 0, back to the first.
     */
    private fun lightPrompt(state: RecorderState) {
        val step = (state as? RecordingState)
            ?.let { ((it.elapsedMs / PROMPT_STEP_MS) % PROMPT_COUNT).toInt() } ?: -1
        // Skips restyling when the step has not changed, which is most ticks.
        if (step == litPrompt) return
        litPrompt = step
        listOf(binding.voicePrompt1, binding.voicePrompt2, binding.voicePrompt3).forEachIndexed { i, t ->
            light(t, i == step)
        }
    }

    /**
     * Restyles one prompt as lit or dim through its weight, text colour and drawable tint.
     */
    private fun light(t: TextView, on: Boolean) {
        t.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
        t.setTextColor(context.getColor(if (on) R.color.textPrimary else R.color.textSecondary))
        t.compoundDrawableTintList = ColorStateList.valueOf(
            context.getColor(if (on) R.color.brand_bright_blue else R.color.textSecondary)
        )
    }

    /**
     * Updates the recording card for each tick and announces start, minimum reached and time-left
     * steps once each.
     */
    private fun renderRecording(state: RecordingState, previous: RecorderState?) {
        // Entering recording from any other state hides the refused card and seeds the time-left
        // bucket. Seeding means the first announcement comes only after the next bucket crossing.
        if (previous !is RecordingState) {
            hidePermissionRefused()
            lastTimeLeftBucket = DurationFormat.countFifteenSecondSteps(state.remainingMs)
            // Resuming after an interruption is not a fresh start.
            if (previous !is InterruptedState) {
                announceForAccessibility(
                    resources.getString(R.string.support_voice_started)
                )
            }
        } else if (state.canStop() && !previous.canStop()) {
            announceForAccessibility(resources.getString(R.string.support_voice_can_stop))
        }

        // Visible text uses the compact duration, while the contentDescription below carries the
        // spoken form.
        binding.voiceRecordingElapsed.text = resources.getString(
            R.string.support_voice_recording_elapsed,
            DurationFormat.formatClock(state.elapsedMs)
        )
        // Read the elapsed time as a spoken duration instead of "00:15".
        binding.voiceRecordingElapsed.contentDescription = resources.getString(
            R.string.support_voice_recording_elapsed,
            DurationFormat.formatVoiceDuration(resources, state.elapsedMs)
        )
        // Feeds the recent amplitude samples to the live waveform on every tick.
        binding.voiceLiveWaveform.setAmplitudes(state.amplitudes)

        val canStop = state.canStop()
        // Below the minimum, the progress row and unlock hint are shown. Once stopping is allowed,
        // they give way to the can-stop text and time left.
        binding.voiceRecordingProgress.visibility = if (!canStop) View.VISIBLE else View.GONE
        binding.voiceRecordingProgressText.visibility = if (!canStop) View.VISIBLE else View.GONE
        binding.voiceStopHint.visibility = if (!canStop) View.VISIBLE else View.GONE
        binding.voiceRecordingCanStop.visibility = if (canStop) View.VISIBLE else View.GONE
        binding.voiceRecordingTimeLeft.visibility = if (canStop) View.VISIBLE else View.GONE
        binding.voiceBtnStop.isEnabled = canStop
        // The dimmed alpha gives a visual cue alongside the disabled state.
        binding.voiceBtnStop.alpha = if (canStop) 1f else DISABLED_ALPHA

        if (!canStop) {
            binding.voiceRecordingProgress.setProgress(
                progressPermille(state.elapsedMs, state.minimumMs)
            )
            binding.voiceRecordingProgressText.text = resources.getString(
                R.string.support_voice_progress,
                DurationFormat.formatClock(state.elapsedMs),
                DurationFormat.formatClock(state.minimumMs)
            )
            binding.voiceStopHint.text = resources.getString(
                R.string.support_voice_stop_unlocks,
                DurationFormat.formatClock(state.minimumMs)
            )
        } else {
            // Time left is rounded up to a 15 s step. Example: 47_000 remaining is shown as 1:00.
            binding.voiceRecordingTimeLeft.text = resources.getString(
                R.string.support_voice_time_left_shown,
                DurationFormat.formatClock(timeLeftMs(state.remainingMs))
            )
            // Highlight only once the user is really near the cap.
            val close = state.canStop() && state.remainingMs <= 30_000L
            binding.voiceRecordingTimeLeft.setTextColor(
                context.getColor(if (close) R.color.textPrimary else R.color.textSecondary)
            )
            binding.voiceRecordingTimeLeft.setTypeface(
                null,
                if (close) Typeface.BOLD else Typeface.NORMAL
            )
        }

        // Announce the time left once each time a new bucket is reached.
        val bucketNow = DurationFormat.countFifteenSecondSteps(state.remainingMs)
        // Only a drop in bucket triggers, so repeated ticks in the same bucket stay silent.
        if (bucketNow < lastTimeLeftBucket) {
            lastTimeLeftBucket = bucketNow
            // A bucket of 0 updates the stored value but announces nothing.
            if (bucketNow >= 1) {
                announceForAccessibility(
                    resources.getString(
                        R.string.support_voice_time_left,
                        DurationFormat.formatVoiceDuration(resources, bucketNow * TIME_LEFT_STEP_MS)
                    )
                )
            }
        }
    }

    /**
     * Announces the interruption once, then shows how far the recording got toward the minimum.
     */
    private fun renderInterrupted(state: InterruptedState, previous: RecorderState?) {
        if (previous !is InterruptedState) {
            announceForAccessibility(
                resources.getString(R.string.support_voice_interrupted_title)
            )
        }
        binding.voiceInterruptedProgress.setProgress(
            progressPermille(state.elapsedMs, state.minimumMs)
        )
        binding.voiceInterruptedProgressText.text = resources.getString(
            R.string.support_voice_progress,
            DurationFormat.formatClock(state.elapsedMs),
            DurationFormat.formatClock(state.minimumMs)
        )
    }

    /**
     * Renders review, playing and paused drafts. positionMs and playing decide how much of the
     * waveform is marked and what the play button says.
     */
    private fun renderReview(
        draft: VoiceDraft,
        positionMs: Long,
        playing: Boolean,
        previous: RecorderState?
    ) {
        // previous is Recording only on the first draft render after stopping, so the stop message
        // with the draft length is spoken once.
        if (previous is RecordingState) {
            // Fires once, on the transition out of Recording.
            announceForAccessibility(
                resources.getString(
                    R.string.support_voice_stopped,
                    DurationFormat.formatVoiceDuration(resources, draft.durationMs)
                )
            )
        }
        binding.voiceReviewDuration.text = DurationFormat.formatClock(draft.durationMs)
        // Read the duration as a spoken duration instead of "00:05".
        binding.voiceReviewDuration.contentDescription = DurationFormat.formatVoiceDuration(resources, draft.durationMs)
        // Example: position 2_500 of a 10_000 draft gives 0.25. A stopped draft at position 0
        // gives 1f, so the whole waveform is marked. coerceAtLeast(1) keeps a zero-length draft
        // from dividing by zero.
        val progress = if (playing || positionMs > 0) {
            positionMs.toFloat() / draft.durationMs.coerceAtLeast(1L)
        } else {
            1f
        }
        binding.voiceReviewWaveform.setAmplitudes(draft.amplitudes, progress)
        // Label and icon both follow playing, so pause shows only during playback.
        binding.voiceBtnPlay.setText(
            if (playing) R.string.support_voice_pause else R.string.support_voice_play
        )
        binding.voiceBtnPlay.setIconResource(
            if (playing) R.drawable.ic_baseline_pause_24 else R.drawable.ic_baseline_play_arrow_24
        )
    }

    /**
     * Turns a horizontal action row into a vertical one. Each child gets new full-width params
     * with a gap above all but the first, replacing any weights or margins from the layout.
     */
    private fun stack(layout: LinearLayout) {
        layout.orientation = LinearLayout.VERTICAL
        val gap = resources.getDimensionPixelSize(R.dimen.st_gap_sm)
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = if (i == 0) 0 else gap }
        }
    }

    // --- recording dot ----------------------------------------------------

    /**
     * Steady dot + text is the recording cue; the pulse is decoration and is
     * dropped entirely when system animations are off.
     */
    private fun setPulsing(recording: Boolean) {
        // Pulsing needs both a recording state and system animations turned on; otherwise the dot
        // stays steady.
        val enabled = recording && ValueAnimator.areAnimatorsEnabled()
        val animator = pulse
        if (enabled) {
            // Keeps a running pulse instead of restarting it on every recording tick.
            if (animator != null && animator.isRunning) return
            pulse = ObjectAnimator.ofFloat(
                binding.voiceRecordingDot,
                View.ALPHA,
                1f,
                PULSE_MIN_ALPHA
            ).apply {
                // Each fade takes 800 ms and REVERSE plays it back, so one full pulse lasts 1.6 s.
                duration = PULSE_MS
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        } else {
            // Resets alpha so the dot is not left half-faded when the pulse stops mid-cycle.
            animator?.cancel()
            pulse = null
            binding.voiceRecordingDot.alpha = 1f
        }
    }

    /** Animations must not outlive the panel. */
    override fun onDetachedFromWindow() {
        // Cancelled before the superclass detaches, so the animator holds no reference to a
        // detached view.
        pulse?.cancel()
        pulse = null
        super.onDetachedFromWindow()
    }

    // --- actions ----------------------------------------------------------

    private fun onHeroTapped(v: View?) {
        // Reads the controller's state value, so the tap acts on the same state the hero is
        // showing.
        val c = controller ?: return
        when (val state = c.state.value) {
            is RecordingState -> {
                if (!state.canStop()) {
                    // Under the minimum: explain instead of stopping.
                    performHaptic(v, HapticFeedbackConstants.LONG_PRESS)
                    // The unrounded gap to the minimum. It is rounded up to a 15 s step for
                    // speech, matching the hero status text.
                    val left = (state.minimumMs - state.elapsedMs).coerceAtLeast(0L)
                    announceForAccessibility(
                        resources.getString(
                            R.string.support_voice_keep_going,
                            DurationFormat.formatVoiceDuration(resources, timeLeftMs(left))
                        )
                    )
                    return
                }
                performHaptic(v, HapticFeedbackConstants.VIRTUAL_KEY)
                // The live flow and elapsed time are checked again before finishing, as in the
                // stop button handler.
                if (c.stateFlow.value is RecordingState && c.elapsedMs() >= c.minDurationMs) {
                    c.finishRecording()
                }
            }
            is InterruptedState -> {
                // A tap on an interrupted hero resumes recording.
                performHaptic(v, HapticFeedbackConstants.VIRTUAL_KEY)
                keepRecording()
            }
            else -> {
                // Draft states fall through here and do nothing; the hero mic is disabled in them
                // anyway.
                if (state == IdleState || state is ErrorState) {
                    onRecordTapped(v)
                }
            }
        }
    }

    /**
     * Haptic feedback comes before the controller check, so the tap is felt even before bind.
     */
    private fun onRecordTapped(v: View?) {
        performHaptic(v, HapticFeedbackConstants.VIRTUAL_KEY)
        val c = controller ?: return
        // The keyboard is hidden before recording or the permission request takes over the screen.
        hideKeyboard()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            c.startRecording()
        } else {
            // Without the permission, the caller decides how to ask; nothing else changes here.
            onNeedPermission?.invoke()
        }
    }

    /**
     * Discards the current draft or interruption and starts a fresh recording. Without permission,
     * it stops and asks instead.
     */
    private fun recordAgain(v: View?) {
        performHaptic(v, HapticFeedbackConstants.VIRTUAL_KEY)
        val c = controller ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            hideKeyboard()
            // The current recording or draft is ended before the flow is reset.
            c.discardOrFinish()
            // Back to Idle before starting the new recording.
            c.stateFlow.value = IdleState
            c.startRecording()
        } else {
            // Stopping first means the panel does not keep showing the old draft while permission
            // is requested.
            c.stop()
            onNeedPermission?.invoke()
        }
    }

    /**
     * Resumes an InterruptedState in place. The order is: check permission, regain audio focus,
     * resume the recorder, account for the pause, publish RecordingState, restart the ticker.
     */
    private fun keepRecording() {
        val c = controller ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            onNeedPermission?.invoke()
            return
        }
        // Resume the interrupted recording: take audio focus back, resume the
        // recorder and return to RecordingState.
        val stateFlow = c.stateFlow
        // Any state other than InterruptedState is left untouched.
        val interrupted = stateFlow.value as? InterruptedState ?: return
        // If focus is refused, the state stays interrupted and the user can tap again.
        if (!c.audioFocus.requestFocus(4, 2) { VoiceRecorder.onRecordingFocusLost(c) }) {
            return
        }
        // If resuming throws, the recorder is stopped, the partial file is deleted in the
        // background and the panel moves to RecordFailed.
        try {
            (c.recorderHolder.recorder ?: error("not recording")).resume()
        } catch (e: Exception) {
            val lost = c.currentFile
            c.stopRecorder()
            lost?.let(c::deleteFileAsync)
            stateFlow.value = ErrorState(MessageEntry.RecordFailed)
            return
        }
        // Example: paused at 100_000 ms and resumed at 104_500 adds 4_500 to pausedTotalMs. A
        // negative difference adds 0.
        val pausedFor = SystemClock.elapsedRealtime() - c.pauseStartedAtMs
        c.pausedTotalMs += if (pausedFor < 0L) 0L else pausedFor
        // Continues from the interrupted elapsed time. Example: max 120_000 and elapsed 45_000
        // leave remainingMs 75_000.
        stateFlow.value = RecordingState(
            elapsedMs = interrupted.elapsedMs,
            remainingMs = c.maxDurationMs - interrupted.elapsedMs,
            amplitudes = AmplitudeSampler.lastSamples(c.amplitudes),
            minimumMs = c.minDurationMs
        )
        // The ticker starts last, so its first tick sees RecordingState.
        c.ticker.start { VoiceRecorder.sampleAmplitude(c) }
    }

    /**
     * Switches the panel to the hero layout and re-renders at once, so the change shows without
     * waiting for a new state.
     */
    fun useMicFirst(headline: CharSequence, onTypeInstead: () -> Unit) {
        micFirst = true
        this.onTypeInstead = onTypeInstead
        binding.voiceHeroHeadline.text = headline
        // Falls back to IdleState when nothing has been rendered yet.
        val initial = lastState ?: IdleState
        render(initial)
    }

    private fun hideKeyboard() {
        // Returns early when the context chain has no Activity.
        val activity = findActivity(context) ?: return
        activity.currentFocus?.clearFocus()
        // Hides the IME through the activity window, with this view as the anchor.
        WindowInsetsControllerCompat(activity.window, this).hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. It returns null if the chain ends
     * in a context that is not a wrapper.
     */
    private fun findActivity(context: Context): Activity? {
        var current = context
        while (current !is Activity) {
            if (current !is ContextWrapper) return null
            current = current.baseContext
        }
        return current
    }

    /**
     * Performs haptic feedback; a SecurityException is logged to Crashlytics
     * instead of crashing.
     */
    private fun performHaptic(v: View?, feedbackConstant: Int) {
        // A null view or one with haptics turned off gets no feedback.
        if (v == null || !v.isHapticFeedbackEnabled) return
        try {
            v.performHapticFeedback(feedbackConstant)
        } catch (e: SecurityException) {
            try {
                FirebaseCrashlytics.getInstance().log(
                    "[VMP][Haptic] SecurityException on performHapticFeedback(constant=$feedbackConstant)"
                )
            } catch (t: Throwable) {
                Result.failure<Unit>(t)
            }
        } catch (e: Exception) {
            // Intentionally ignored.
        }
    }

    private companion object {
        /**
         * Alpha of the stop button while the minimum is not yet reached.
         */
        const val DISABLED_ALPHA = 0.4f
        /**
         * Font scales at or above 1.3 stack the review and refused action rows.
         */
        const val LARGE_FONT_SCALE = 1.3f
        const val ONE_MINUTE_MS = 60_000L
        /**
         * All progress bars use a 0..1000 scale.
         */
        const val PROGRESS_MAX = 1000

        /** One prompt lights per this many milliseconds. */
        const val PROMPT_STEP_MS = 6_000L
        /**
         * Must match the three prompt views listed in lightPrompt.
         */
        const val PROMPT_COUNT = 3
        const val PULSE_MIN_ALPHA = 0.35f
        const val PULSE_MS = 800L
        /**
         * Rounding step for time-left text and the unit for time-left announcements.
         */
        const val TIME_LEFT_STEP_MS = 15_000L

        /** Progress of [elapsedMs] toward [targetMs] in 0..[PROGRESS_MAX]. */
        fun progressPermille(elapsedMs: Long, targetMs: Long): Int {
            // A zero or negative target counts as complete. Example: 12_000 of 30_000 gives 400;
            // 40_000 of 30_000 clamps to 1000.
            if (targetMs <= 0L) return PROGRESS_MAX
            return (elapsedMs * PROGRESS_MAX / targetMs)
                .coerceIn(0L, PROGRESS_MAX.toLong())
                .toInt()
        }

        /** Time left rounded up to the next [TIME_LEFT_STEP_MS] step. */
        fun timeLeftMs(remainingMs: Long): Long {
            // Example: 1 ms becomes 15_000, 15_000 stays 15_000 and 15_001 becomes 30_000. Zero or
            // negative gives 0.
            if (remainingMs <= 0L) return 0L
            return (remainingMs + TIME_LEFT_STEP_MS - 1L) / TIME_LEFT_STEP_MS * TIME_LEFT_STEP_MS
        }
    }
}
