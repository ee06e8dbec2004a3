/*
 * Runs a feedback bottom sheet that shows a prompt's title and answer rows and lets the user reply
 * by typing or by recording a voice note. onCreate registers the sheet as the shared current sheet
 * and builds the attachment picker. onCreateView inflates the binding, and onViewCreated fills the
 * views, wires every button and starts coroutines tied to the view lifecycle. Reply state lives in
 * the view model, so typed text survives view recreation and is copied back into the input.
 * Teardown splits the same way: onDestroyView cancels and releases the recorder and drops the
 * binding, while onDestroy clears shared state unless the activity is only changing configuration.
 */
package de.blinkt.openvpn.feature.support.feedback

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.InputTextWatcher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.l_2

import de.blinkt.openvpn.activities.ToggleCheckListener
import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding
import de.blinkt.openvpn.feature.support.ui.conversation.AttachmentPickedReference
import de.blinkt.openvpn.feature.support.ui.conversation.NeedMicPermissionReference
import de.blinkt.openvpn.ui.PopupGate

import milebex.AppContextJob
import app.milebex.CancellableDialog
import milebex.DraftsDirectoryJob
import app.milebex.FeedbackClickListener
import app.milebex.FeedbackFactory
import app.milebex.MileBex
import milebex.FeedbackSheets
import milebex.PromptDone
import milebex.RecorderJob
import app.milebex.ReplyStage
import milebex.SheetUiJob
import milebex.TypingStarted
import app.milebex.UiAction

import io.securevpn.android.R

import java.io.File
import java.lang.ref.WeakReference
import java.text.Format
import java.text.NumberFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import picker.PickerAction

import results.PermissionResultCallback

import app.update.BackPressHandler
import app.update.DialogShowListener

import support.AttachmentDefaults
import app.attach.AttachmentPicker
import support.SupportAccessibilityDelegate
import support.SupportClickListener

import tasks.PostedTask

import voice.VoiceRecorder

/**
 * Feedback bottom sheet: shows a question with its answers and a reply composer that takes
 * typed text or a recorded voice note.
 */
class FeedbackSheetFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Helpers that can run outside that
     * window return early on null, while onViewCreated uses !! because it always runs inside it.
     */
    var binding: SupportFeedbackSheetBinding? = null

    /**
     * One recorder per view instance: created in onViewCreated, paused in onStop, and cancelled
     * and released in onDestroyView.
     */
    var recorder: VoiceRecorder? = null

    /**
     * Built in onCreate rather than with the view, so it outlives view recreation. It is cancelled
     * only in onDestroy when the activity is not changing configuration.
     */
    var attachmentPicker: AttachmentPicker? = null

    /** Set once the microphone permission has been requested from this sheet. */
    var micAsked = false

    /** Latched once the sheet has been expanded to full height. */
    var expandedFully = false

    var promptDone: PromptDone? = null

    var pendingAction: UiAction? = null

    val sheetArgument = lazy(FeedbackFactory(this, 0))

    /**
     * Resolved on first access in onViewCreated, where its title and answers fill the header and
     * answer list.
     */
    val prompt: Lazy<MileBex> = lazy(FeedbackFactory(this, 1))

    /**
     * Fragment-scoped view model whose composer state holds the message text restored in
     * onViewCreated. Its state and events are what switchToTyping updates.
     */
    val viewModel: FeedbackSheetViewModel by viewModels(factoryProducer = FeedbackFactory(this, 2))

    val backCallback = BackPressHandler(7, this)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. The callback receives the grant result for the request made
     * in onNeedMicPermission.
     */
    val micPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(26, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly so the shared holder does not keep a destroyed fragment alive. onDestroy
        // clears it only while it still points at this instance.
        FeedbackSheets.currentSheet = WeakReference(this)
        // The picker reports the chosen attachment back to this fragment's onAttachmentPicked
        // through the method reference passed last.
        attachmentPicker = AttachmentPicker(
            this,
            AttachmentDefaults,
            PickerAction(7),
            AttachmentPickedReference(
                1, this, FeedbackSheetFragment::class.java, "onAttachmentPicked",
                "onAttachmentPicked(Lde/blinkt/openvpn/feature/support/media/attach/AttachmentSelection;)V", 0, 0, 7,
            ),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = SupportFeedbackSheetBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroy() {
        // A configuration change keeps the pending picker and the open-sheet reference alive.
        if (activity?.isChangingConfigurations != true) {
            attachmentPicker?.cancel()
            // Clear the shared reference only while it still points at this instance.
            if (FeedbackSheets.currentSheet?.get() === this) FeedbackSheets.currentSheet = null
            // Runs only on a real dismissal, so a rotation does not report the sheet as closed.
            PopupGate.closed("feedback_sheet")
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The recorder belongs to this view, so it is stopped and freed here, and onViewCreated
        // makes a new one for the next view.
        recorder?.let {
            it.cancel()
            it.release()
        }
        recorder = null
        // Cleared so later callbacks such as hideKeyboard or showMicBlockedHint take their null
        // early return instead of touching dead views.
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        recorder?.pause()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.title.text = prompt.value.title
        val answersView = binding!!.answers
        // Removes any children already in the container before one row is added per answer, so
        // rows never pile up.
        answersView.removeAllViews()
        val inflater = LayoutInflater.from(answersView.context)
        val answerHint = getString(R.string.support_feedback_answer_hint)
        prompt.value.answers.forEachIndexed { index, answer ->
            val answerView = inflater.inflate(R.layout.support_feedback_answer, answersView, false) as TextView
            answerView.text = answer.text
            (answerView.layoutParams as LinearLayout.LayoutParams).topMargin =
                if (index == 0) 0 else resources.getDimensionPixelSize(R.dimen.st_gap_sm)
            ViewCompat.setAccessibilityDelegate(answerView, l_2(9, answerHint))
            // Each row's listener carries its own answer object, so a click identifies the chosen
            // answer without looking up the index.
            answerView.setOnClickListener(SupportClickListener(this, 25, answer))
            answersView.addView(answerView)
        }

        val b2 = binding!!
        // All buttons share one listener class, and the number passed with it selects the action:
        // close is 0, composer close is 1 and the composer toggle is 9.
        b2.closeButton.setOnClickListener(FeedbackClickListener(this, 0))
        b2.backButton.setOnClickListener(FeedbackClickListener(this, 2))
        b2.skipButton.setOnClickListener(FeedbackClickListener(this, 3))
        b2.doneButton.setOnClickListener(FeedbackClickListener(this, 4))
        val primaryButton = b2.primaryButton
        primaryButton.setOnClickListener(FeedbackClickListener(this, 5))
        val secondaryButton = b2.secondaryButton
        secondaryButton.setOnClickListener(FeedbackClickListener(this, 6))
        b2.attachButton.setOnClickListener(FeedbackClickListener(this, 7))
        val switchModeButton = b2.switchModeButton
        switchModeButton.setOnClickListener(FeedbackClickListener(this, 8))
        b2.optionToggle.setOnCheckedChangeListener(ToggleCheckListener(6, this))
        b2.composer.visibility = View.VISIBLE
        val composerToggle = b2.composerToggle
        ViewCompat.setAccessibilityDelegate(composerToggle, SupportAccessibilityDelegate(7))
        composerToggle.setOnClickListener(FeedbackClickListener(this, 9))
        b2.composerClose.setOnClickListener(FeedbackClickListener(this, 1))
        // Large font: stack the button rows vertically so labels are not cut off.
        if (isLargeFont()) {
            b2.buttonRow.orientation = LinearLayout.VERTICAL
            // In a vertical row the buttons get full width so that each label has the whole line.
            for (button in listOf(primaryButton, secondaryButton)) {
                button.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            b2.linkRow.orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            params.topMargin = resources.getDimensionPixelSize(R.dimen.st_gap_sm)
            switchModeButton.layoutParams = params
        }

        // Drafts live under noBackupFilesDir, which Android leaves out of automatic backup. The
        // job that works on the directory runs on Dispatchers.IO, off the main thread.
        val draftsDir = File(requireContext().noBackupFilesDir, "support/drafts")
        val voiceRecorder = VoiceRecorder.create(requireContext(), draftsDir)
        recorder = voiceRecorder
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            block = DraftsDirectoryJob(draftsDir, null) as suspend CoroutineScope.() -> Unit,
        )
        binding!!.recorderView.setRecordLabel(R.string.support_feedback_say_it)
        // Passing onNeedMicPermission lets the recorder view ask for the microphone when recording
        // starts without the permission.
        binding!!.recorderView.bind(voiceRecorder, viewLifecycleOwner, ::onNeedMicPermission)
        viewLifecycleOwner.lifecycleScope.launch(
            block = RecorderJob(this, null, voiceRecorder) as suspend CoroutineScope.() -> Unit,
        )

        val messageInput = binding!!.messageInput
        // Caps input at 2000 characters. The label below formats the same 2000, so the two numbers
        // must change together.
        messageInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
        val savedMessage = viewModel.composer.uiState.value.message
        // Text is set only when it differs from the saved message, so text the widget already
        // restored is not replaced and its cursor is not reset. The watcher is attached after this
        // step, so the restore never reaches it.
        if (messageInput.text?.toString() != savedMessage) {
            messageInput.setText(savedMessage)
        }
        messageInput.addTextChangedListener(InputTextWatcher(13, this))
        // Locale-aware integer format, so the limit shows with grouping separators, for example
        // 2,000 in an English locale.
        val integerFormat: Format = NumberFormat.getIntegerInstance()
        binding!!.messageLimit.text = getString(R.string.support_feedback_message_limit, integerFormat.format(2000))
        viewLifecycleOwner.lifecycleScope.launch(
            block = SheetUiJob(this, null) as suspend CoroutineScope.() -> Unit,
        )
        // The application context is passed so the job does not hold on to the activity.
        val appContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch(
            block = AppContextJob(this, appContext, null) as suspend CoroutineScope.() -> Unit,
        )
    }

    /**
     * The dialog receives a reference to mayCancel, a boolean method of this fragment, so it can
     * check the fragment before cancelling.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CancellableDialog(
            requireContext(), theme,
            NeedMicPermissionReference(0, this, FeedbackSheetFragment::class.java, "mayCancel", "mayCancel()Z", 0, 0, 11),
        ).apply {
            // Resizes the window when the keyboard opens, so the composer stays above it.
            window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
            // Registered with the fragment as lifecycle owner, so the back callback is removed
            // automatically when the fragment is destroyed.
            onBackPressedDispatcher.addCallback(this@FeedbackSheetFragment, backCallback)
            setOnShowListener(DialogShowListener(1, this@FeedbackSheetFragment))
        }

    /** Expands the sheet; once [fullHeight] was requested it stays at full height, else half the screen. */
    fun expandSheet(fullHeight: Boolean) {
        // Returns silently if the dialog is not a BottomSheetDialog or if its sheet container
        // cannot be found.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val sheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        if (fullHeight) {
            expandedFully = true
        }
        sheet.setBackgroundResource(R.drawable.support_feedback_sheet_bg)
        val screenHeight = resources.displayMetrics.heightPixels
        val layoutParams = sheet.layoutParams
        // The full-height latch wins over later half-height calls. On a 2400 px tall screen the
        // sheet gets 1200 px until expandedFully is set, and from then on MATCH_PARENT.
        layoutParams.height = if (expandedFully) ViewGroup.LayoutParams.MATCH_PARENT else screenHeight / 2
        sheet.layoutParams = layoutParams
        val behavior = sheetDialog.behavior
        // With skipCollapsed set, dragging the sheet down hides it instead of stopping at a
        // collapsed peek height.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheet.requestLayout()
    }

    fun hideKeyboard() {
        val root = binding?.root ?: return
        root.context.getSystemService(InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(root.windowToken, 0)
    }

    /**
     * A font scale of exactly 1.3 counts as large, while 1.15 does not.
     */
    fun isLargeFont(): Boolean = resources.configuration.fontScale >= 1.3f

    fun onNeedMicPermission() {
        val host = activity ?: return
        // Asked before, still denied and no rationale: the system dialog won't show again.
        if (micAsked &&
            ContextCompat.checkSelfPermission(host, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(host, "android.permission.RECORD_AUDIO")
        ) {
            showMicBlockedHint(true)
            return
        }
        // The flag is also saved in preferences, but this method decides only from the in-memory
        // field.
        micAsked = true
        requireContext().applicationContext.getSharedPreferences("support_compose_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("mic_asked", true).apply()
        micPermissionLauncher.launch("android.permission.RECORD_AUDIO")
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the dialog, for example with a tap outside it, still closes through the view
        // model, with null as the argument.
        viewModel.close(null)
    }

    fun switchToTyping() {
        val model = viewModel
        // The stage is updated before the event is sent, so a listener reacting to TypingStarted
        // already sees the TYPE stage.
        model.state.update { it.copy(stage = ReplyStage.TYPE) }
        model.events.trySend(TypingStarted)
        // The view model is updated even when no view exists; only the view changes below need the
        // binding.
        val b = binding ?: return
        val messageInput = b.messageInput
        b.typeComposer.visibility = View.VISIBLE
        // Posted to the input's message queue, so it runs after the composer's visibility change
        // has been handled.
        messageInput.post(PostedTask(27, messageInput))
    }

    fun showMicBlockedHint(show: Boolean) {
        val b = binding ?: return
        // GONE rather than INVISIBLE, so the hidden hint takes up no space in the layout.
        b.micPermissionHint.visibility = if (show) View.VISIBLE else View.GONE
    }
}
