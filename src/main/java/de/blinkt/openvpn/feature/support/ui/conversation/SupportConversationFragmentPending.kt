// SupportConversationFragment's lines that wait: the clear of the view model's event flow, its
// menu call (the fragment opens the menu itself: ConversationMenuHandler) and reply-wanted switch (this view model has none),
// the account read before the adapter (the keyboard on the first ui emission is back). The recorder's reset and stop on leaving, the push prompt, the back
// question, the saved tray's restore, retry, upload cancel, rating and the video viewer are back.
// This file is on left-out.txt; each piece goes back at the place named.

// onPause, before super.onPause
        // Pending one-shot events are dropped while the screen is paused.
        viewModel.eventFlow.clear()

// onViewCreated, after the back tooltip
        binding!!.more.setOnClickListener { viewModel.onMoreOptions() }

// onViewCreated, before the adapter (which took the account first)
        val account = AuthState.instance.get(requireContext())

// onViewCreated, after the recycler set-up (its retry, upload cancel and rating buttons, the new-conversation button and the tray's video viewer are back)
        footerBinding!!.replyWanted.setOnCheckedChangeListener { _, checked ->
            viewModel.setReplyWanted(checked)
            refreshSendButton()
        }

// functions, after leaveConversation (submitRating is back)


// functions, after styleBubbleButton

