// SupportConversationFragment's lines that wait: the recorder's reset on leaving (app.voice.VoiceRecorder
// has no reset() nor cancelOrStop(); its failed state is app.voice.FailedState), the push prompt (app.push.PushPermissionPrompt), the back callback's
// conversation kind (BackPressCallback is merged with other screens' kinds) and the view model's
// menu call. The saved tray's restore, retry, upload cancel and rating are back in the fragment.
// This file is on left-out.txt; each piece goes back at the place named.



// imports
import app.push.PushPermissionPrompt


// class body, after the viewModel property
    private val backCallback = BackPressCallback(this)


// class body, after adapter
    private val nudgeController =
        PushPermissionPrompt(this)

// onDestroy, before super.onDestroy (the unsent tray's file cleanup after it is back)
        // The recorder is reset before release, so any draft it holds is dropped along with it.
        draftStore?.apply {
            reset()
        }

// onDestroyView, after the recycler's adapter is detached
        // Drops the reference to the destroyed nudge view.
        nudgeController.view = null

// onResume, after super.onResume
        nudgeController.onHostResumed()

// onPause, before super.onPause
        // Stop (do not reset) a live recording when leaving the screen; reset happens in onDestroy.
        draftStore?.cancelOrStop()
        // Pending one-shot events are dropped while the screen is paused.
        viewModel.eventFlow.clear()

// onViewCreated, at its start
        val nudgeView = view.findViewById<View>(R.id.supportPushNudge)
        nudgeController.view = nudgeView
        nudgeView.findViewById<View>(R.id.supportPushNudgeAction).setOnClickListener {
            nudgeController.openNotificationSettings()
        }
        nudgeController.updateVisibility()
        // Enable the nudge once, then refresh its visibility.
        if (!nudgeController.pushEnabled) {
            nudgeController.pushEnabled = true
            nudgeController.updateVisibility()
        }
        val activity = requireActivity()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

// onViewCreated, after the back tooltip
        binding!!.more.setOnClickListener { viewModel.onMoreOptions() }

// onViewCreated, before the adapter (which took the account first)
        val account = AuthState.instance.get(requireContext())

// onViewCreated, after the recycler set-up (its retry, upload cancel and rating buttons and the tray's video viewer are back)
        footerBinding!!.replyWanted.setOnCheckedChangeListener { _, checked ->
            viewModel.setReplyWanted(checked)
            refreshSendButton()
        }
        footerBinding!!.newConversation.setOnClickListener { leaveConversation() }

// onViewCreated, in the ui collector at its end
                    // The flag is used up on the first emission, so the keyboard opens at most
                    // once.
                    if (focusReplyOnStart) {
                        focusReplyOnStart = false
                        showKeyboard()
                    }

// leaveConversation, at its start
        // Disable the callback first so the pop is not intercepted.
        backCallback.isEnabled = false

// functions, after leaveConversation (submitRating is back)


// functions, after styleBubbleButton


    private fun updateSendButton(ui: ConversationUi) {
        // (its other lines are back in SupportConversationFragment.updateSendButton)
        val voiceState = draftStore?.state?.value
        // Back is intercepted while the reply holds unsent text, voice or media.
        val hasVoiceContent = voiceState != null && voiceState !is IdleState && voiceState !is FailedState
        backCallback.isEnabled = currentText.isNotBlank() || hasVoiceContent ||
            replyState.hasAttachments() || replyState.isPreparing()
    }
