// SupportComposerFragment's lines that wait on the composer's other view model version (its
// voiceController; the tray's video viewer is back, through the picker). This file is on left-out.txt; each piece goes back at
// the place named. The title field waits too: neither the tree's binding (composerTitle is the
// screen's heading; it has the contact email instead) nor the ticket (NewTicketDraft,
// CreateTicketRequest) has a title.

// onPause, before super.onPause
        // Voice capture is cleaned up on every pause. The controller may be null, in which case
        // nothing happens.
        viewModel.voiceController?.cleanup()

// onViewCreated, after the description's watcher
        binding.cetTitle.filters = arrayOf(InputFilter.LengthFilter(286))
        binding.cetTitle.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    viewModel.titleChanged(s?.toString().orEmpty())
                }
            },
        )
        binding.cetTitle.setOnFocusChangeListener { _, hasFocus ->
            viewModel.titleFocusChanged(hasFocus)
        }
        // Returns requestFocus's result, so the editor action counts as handled only if focus
        // actually moved to the description.
        binding.cetTitle.setOnEditorActionListener { _, _, _ ->
            binding.cetDescription.requestFocus()
        }

// btnSend's click, the send's first argument
                binding.cetTitle.text?.toString().orEmpty().trim(),

