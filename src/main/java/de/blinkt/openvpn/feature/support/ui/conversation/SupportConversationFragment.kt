/*
 * Shows one support conversation as a list of messages, with a reply footer as the last row. The
 * footer holds text, a photo or video tray, a voice take and a rating row. While the view is
 * STARTED, the view model's ui flow drives the list, the send button and the rating row, and its
 * events flow clears the footer after a reply is queued or closes the screen after a delete. The
 * tray lives in the fragment field replyState, which is saved to the Bundle and rebuilt in
 * onCreate. Its files are deleted after a queued reply, or when the fragment is destroyed other
 * than for a configuration change. updateSendButton also switches the back callback on whenever
 * the reply holds unsent content.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.databinding.FragmentSupportConversationBinding
import de.blinkt.openvpn.databinding.SupportConvFooterBinding
import app.voice.VoiceRecorder
import app.voice.RecordingState
import app.voice.IdleState
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import io.securevpn.android.R
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.playback.Recording
import app.attach.AttachmentTrayState
import app.attach.AttachmentPicker
import app.attach.AttachmentSelection
import app.attach.Limits
import app.attach.DeleteTempFilesJob
import auth.AuthState
import app.push.PushState
import app.push.PushPermissionPrompt
import app.startup.SupportRouter
import androidx.core.os.bundleOf
import de.blinkt.openvpn.feature.support.ui.viewer.SupportPhotoViewerFragment
import app.voice.FailedState
import app.support.list.AnalyticsTracker
import app.support5.VideoAttachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

class SupportConversationFragment : Fragment() {

    /**
     * Read from the arguments on first use, which happens when the view model factory first runs;
     * a missing key gives null.
     */
    private val conversationId by lazy { requireArguments().getString(ARG_CONVERSATION_ID) }
    private val conversationSubject by lazy { requireArguments().getString(ARG_SUBJECT) }
    /**
     * The factory runs only on the first access of viewModel, and the view model is then kept for
     * this fragment across configuration changes.
     */
    internal val viewModel: SupportConversationViewModel by viewModels {
        SupportConversationViewModel.Factory(conversationId, conversationSubject)
    }
    /**
     * Registered against the view lifecycle in onViewCreated; its enabled flag is set by
     * updateSendButton and cleared by leaveConversation.
     */
    private val backCallback = BackPressCallback(0, this)

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started; onNeedMicPermission launches it.
     */
    private val micPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ConversationMenuHandler(this))

    /**
     * Both bindings are set in onCreateView and nulled in onDestroyView, so the `!!` uses hold
     * only while a view exists.
     */
    private var binding: FragmentSupportConversationBinding? = null
    internal var footerBinding: SupportConvFooterBinding? = null

    var viewLogged = false

    /**
     * Kept from onResume so that onStop clears exactly the value this screen wrote.
     */
    private var activeConversationId: String? = null
    private var attachmentPicker: AttachmentPicker? = null
    /**
     * Created in onCreate and stopped, released and nulled in onDestroy; replyDrafts shares it
     * with other classes in this package.
     */
    private var draftStore: VoiceRecorder? = null
    internal val replyDrafts get() = draftStore
    /**
     * Replaced as a whole on each change, never mutated, and every change is followed by
     * refreshFooter.
     */
    private var replyState: AttachmentTrayState = AttachmentTrayState()

    /**
     * Mirrors the reply input through the text watcher, so the send and back rules can read it
     * without touching the view.
     */
    private var currentText: String = ""
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * A fragment field rather than saved state, so a view rebuilt for the same instance does not
     * jump to the bottom again.
     */
    private var initialScrollDone = false

    private lateinit var adapter: ConversationAdapter
    private val nudgeController =
        PushPermissionPrompt(this)

    /**
     * Consumed by the first ui emission, so the keyboard opens at most once.
     */
    private var focusReplyOnStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drafts go under noBackupFilesDir; mkdirs runs off the main thread and does nothing if
        // the directory already exists.
        val draftDir = File(requireContext().noBackupFilesDir, DRAFT_DIR)
        draftStore = VoiceRecorder.create(requireContext(), draftDir)
        lifecycleScope.launch(Dispatchers.IO) { draftDir.mkdirs() }
        // Only a fresh start honours the argument, so a restore after rotation does not reopen the
        // keyboard.
        focusReplyOnStart = savedInstanceState == null && requireArguments().getBoolean(ARG_FOCUS_REPLY)
        viewLogged = savedInstanceState?.getBoolean(STATE_VIEW_LOGGED, false) ?: false
        attachmentPicker = AttachmentPicker(
            this,
            Limits.instance,
            // The picker reports its progress while it prepares a pick, null once done.
            { percent -> replyState = replyState.run { AttachmentTrayState(photos, video, percent, notices, error) }; refreshFooter() },
            ::onAttachmentPicked,
        )
        // The restore reverses onSaveInstanceState; the progress, notices and error of the tray
        // are not saved and start empty.
        replyState = if (savedInstanceState == null) AttachmentTrayState() else {
            val photos = savedInstanceState.getStringArrayList(STATE_REPLY_PHOTOS).orEmpty()
                .map(::File)
            val videoPath = savedInstanceState.getString(STATE_REPLY_VIDEO)
            // A video is rebuilt only if its path was saved; a saved width or height of 0 becomes
            // null again, and a missing duration becomes 1.
            val video = videoPath?.let {
                VideoAttachment(
                    file = File(it),
                    posterFile = savedInstanceState.getString(STATE_REPLY_POSTER)?.let(::File),
                    durationSec = savedInstanceState.getInt(STATE_REPLY_VIDEO_DURATION, 1),
                    width = savedInstanceState.getInt(STATE_REPLY_VIDEO_WIDTH).takeIf { it > 0 },
                    height = savedInstanceState.getInt(STATE_REPLY_VIDEO_HEIGHT).takeIf { it > 0 },
                )
            }
            // Photos and video exclude each other: with, say, two photos and a saved video path,
            // the video is dropped.
            AttachmentTrayState(photos = photos, video = if (photos.isEmpty()) video else null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSupportConversationBinding.bind(
            inflater.inflate(R.layout.fragment_support_conversation, container, false)
        )
        this.binding = binding
        val footerBinding = SupportConvFooterBinding.bind(
            inflater.inflate(R.layout.support_conv_footer, binding.recycler, false)
        )
        this.footerBinding = footerBinding
        return binding.root
    }

    override fun onDestroy() {
        val config = activity
        // On a configuration change the new instance restores the same paths, so the files must
        // stay; otherwise the unsent reply's files are removed.
        if (config == null || !config.isChangingConfigurations) {
            val files = replyState.photos +
                listOfNotNull(replyState.video?.file, replyState.video?.posterFile)
            if (files.isNotEmpty()) {
                // Outlives the fragment: the unsent reply's files are removed in the background.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    files.forEach { (it as File).delete() }
                }
            }
        }
        // The take is stopped before the recorder is released, and the field is nulled so that
        // later calls through draftStore?. do nothing.
        draftStore?.apply {
            stop()
        }
        draftStore?.apply {
            release()
        }
        draftStore = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter field outlives the view; clearing the recycler's adapter cuts the view
        // tree's link to it.
        binding!!.recycler.adapter = null
        nudgeController.view = null
        // The footer root sits inside a FooterAdapter FrameLayout and is detached from it before
        // the binding is dropped.
        footerBinding!!.root.parent?.let { parent ->
            if (parent is ViewGroup) {
                parent.removeView(footerBinding!!.root)
            }
        }
        footerBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Clears the shared value under the PushState.INSTANCE lock, and only if it still names
        // this conversation, so a value written by another screen stays.
        activeConversationId?.let { cid ->
            synchronized(PushState.INSTANCE) {
                if (PushState.cachedToken == cid) PushState.cachedToken = null
            }
        }
        activeConversationId = null
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        nudgeController.refresh()
        // Nothing is recorded when the view model has no conversation id yet.
        val cid = viewModel.conversationId
        activeConversationId = cid
        cid?.let { PushState.cachedToken = cid }
    }

    override fun onSaveInstanceState(state: Bundle) {
        // Paths only; onCreate rebuilds File objects from them.
        state.putStringArrayList(STATE_REPLY_PHOTOS, ArrayList(replyState.photos.map { (it as File).path }))
        replyState.video?.let { video ->
            state.putString(STATE_REPLY_VIDEO, video.file.path)
            state.putString(STATE_REPLY_POSTER, video.posterFile?.path)
            state.putInt(STATE_REPLY_VIDEO_DURATION, video.durationSec)
            // A null width or height is stored as 0, which onCreate maps back to null.
            state.putInt(STATE_REPLY_VIDEO_WIDTH, video.width ?: 0)
            state.putInt(STATE_REPLY_VIDEO_HEIGHT, video.height ?: 0)
        }
        state.putBoolean(STATE_VIEW_LOGGED, viewLogged)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing the screen changes whether back is intercepted, which updateSendButton
        // works out.
        refreshSendButton()
    }

    override fun onPause() {
        // Stop (do not reset) a live recording when leaving the screen; reset happens in onDestroy.
        draftStore?.let { VoiceRecorder.onRecordingFocusLost(it) }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val nudgeView = view.findViewById<View>(R.id.supportPushNudge)
        nudgeController.view = nudgeView
        nudgeView.findViewById<View>(R.id.supportPushNudgeAction).setOnClickListener {
            PushPermissionPrompt.openNotificationSettings(requireContext())
        }
        nudgeController.updateVisibility()
        // Enable the nudge once, then refresh its visibility.
        if (!nudgeController.pushEnabled) {
            nudgeController.pushEnabled = true
            nudgeController.updateVisibility()
        }
        val activity = requireActivity()
        // Tied to viewLifecycleOwner, so the callback is removed with the view and added again
        // when a new view is made.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        selectedPosition = RecyclerView.NO_POSITION
        binding!!.back.setOnClickListener { leaveConversation() }
        TooltipCompat.setTooltipText(binding!!.back, getString(R.string.support_list_back))
        TooltipCompat.setTooltipText(binding!!.more, getString(R.string.support_list_more_options))
        // The "more" menu holds the delete entry (id 1, which ConversationMenuHandler handles).
        binding!!.more.setOnClickListener { more ->
            PopupMenu(requireContext(), more).apply {
                menu.add(0, 1, 0, R.string.support_list_delete)
                setOnMenuItemClickListener(ConversationMenuHandler(this@SupportConversationFragment))
            }.show()
        }

        // Row taps record their position here, and photo rows open the viewer through openPhotos.
        adapter = ConversationAdapter({ position -> selectedPosition = position }, ::openPhotos)
        binding!!.recycler.layoutManager = LinearLayoutManager(requireContext())
        // The footer is placed after the messages, so the last adapter position is always the
        // footer row.
        binding!!.recycler.adapter = ConcatAdapter(
            adapter,
            FooterAdapter(footerBinding!!.root),
        )
        binding!!.recycler.setHasFixedSize(true)
        binding!!.recycler.itemAnimator = null
        val input = footerBinding!!.replyInput
        // Input beyond 2000 characters is cut off by the filter itself.
        input.filters = arrayOf(InputFilter.LengthFilter(MAX_MESSAGE_LENGTH))
        // Seeds currentText from any text the view restored before the watcher is attached.
        currentText = input.text?.toString().orEmpty()
        input.addTextChangedListener(afterTextChanged = {
            currentText = it?.toString().orEmpty(); refreshSendButton()
        })
        val reply = footerBinding!!.replyAttach
        reply.visibility = View.VISIBLE
        // The picker is given the tray's photo count and whether a video is already attached.
        reply.setOnClickListener { attachmentPicker?.showAttachMenu(it, true, replyState.photos.size, replyState.video != null) }
        TooltipCompat.setTooltipText(reply, getString(R.string.support_attach_hint))
        val tray = footerBinding!!.attachTray
        // Removing an item rebuilds the tray state and re-renders both the tray and the send
        // button.
        tray.setOnRemovePhoto { photo ->
            replyState = replyState.removePhoto(photo as Int)
            refreshFooter()
        }
        tray.setOnRemoveVideo {
            replyState = replyState.copy(video = null)
            refreshFooter()
        }
        tray.setOnCancelPreparing { attachmentPicker?.cancel() }
        refreshFooter()
        tray.setOnOpenVideo { video -> attachmentPicker?.openVideo(video as VideoAttachment) }
        val voice = footerBinding!!.voicePanel
        // Opening the voice panel may change the back rule, so the send state is recomputed.
        footerBinding!!.replyVoice.setOnClickListener {
            voice.visibility = View.VISIBLE
            refreshSendButton()
        }
        draftStore?.let {
            voice.setRecordLabel(R.string.support_conv_voice_record)
            voice.bind(
                it,
                viewLifecycleOwner,
                ::onNeedMicPermission
            )
            // A recorder that is not idle, for example one holding a take after recreation, keeps
            // the panel visible.
            if (it.state.value !is IdleState) voice.visibility = View.VISIBLE
        }
        // The send button follows the take: a finished take can be sent, a live one can't.
        draftStore?.let { recorder ->
            viewLifecycleOwner.lifecycleScope.launch { recorder.state.collect { refreshSendButton() } }
        }
        // The footer is not cleared here; that waits for the ReplyQueued event, so a failed send
        // keeps the draft.
        footerBinding!!.send.setOnClickListener {
            viewModel.sendReply(currentText, replyState, draftStore?.currentDraft())
        }
        footerBinding!!.errorRetry.setOnClickListener { viewModel.retry() }
        footerBinding!!.uploadCancel.setOnClickListener { viewModel.cancelUpload() }
        footerBinding!!.csatYes.setOnClickListener { submitRating(SupportRating.UP) }
        footerBinding!!.csatNo.setOnClickListener { submitRating(SupportRating.DOWN) }
        footerBinding!!.newConversation.setOnClickListener { leaveConversation() }

        // repeatOnLifecycle cancels the collector on stop and restarts it on start, so events are
        // handled only while the view is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    if (event is ReplyQueued) onReplyQueued()
                    if (event === ConversationEvent.Deleted) {
                        VmpToast.show(requireContext(), R.string.support_list_delete_done, VmpToastType.SUCCESS)
                        leaveConversation()
                    }
                    if (event === ConversationEvent.DeleteFailed) VmpToast.show(requireContext(), R.string.support_list_delete_failed, VmpToastType.ERROR)
                }
            }
        }
        // A reply from the team shows while the screen is open: the conversation reloads every 10 s.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, PollingRefreshJob(this@SupportConversationFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each ui emission updates the list, the send button and the rating row together.
                viewModel.ui.collect { ui ->
                    adapter.submitList(ui.messages)
                    updateSendButton(ui)
                    renderRating(ui)
                    // Scrolls once, on the first non-empty message list.
                    if (!initialScrollDone && ui.messages.isNotEmpty()) {
                        initialScrollDone = true
                        scrollToBottom()
                    }
                    if (focusReplyOnStart) {
                        focusReplyOnStart = false
                        showKeyboard()
                    }
                }
            }
        }
    }

    internal fun focusReplyBox() = showKeyboard()

    private fun showKeyboard() {
        // Returns quietly when the view is already gone.
        val binding = footerBinding ?: return
        val input = binding.replyInput
        binding.voicePanel.hidePermissionRefused()
        scrollToBottom()
        input.requestFocus()
        // Focus is requested before the IME is shown, and scrollToBottom brings the input into
        // view.
        WindowInsetsControllerCompat(requireActivity().window, input)
            .show(WindowInsetsCompat.Type.ime())
    }

    private fun leaveConversation() {
        // Disable the callback first so the pop is not intercepted.
        backCallback.isEnabled = false
        // popBackStack after the state is saved would throw, so the pop is skipped then and the
        // screen stays, with back no longer intercepted.
        if (isAdded && !parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack()
    }

    /** A photos row's photos in the viewer, over this screen (back returns). */
    private fun openPhotos(urls: ArrayList<String>) {
        // The viewer opens on the first photo of the row.
        SupportRouter.replaceFragment(this, SupportPhotoViewerFragment().apply { arguments = bundleOf("urls" to urls, "index" to 0) })
    }

    /** Back's question: whether the reply holds unsent text, voice or media (the callback is on then). */
    fun hasUnsavedDraft(): Boolean = backCallback.isEnabled

    /** Back's question answered "discard": the reply's voice take and text go, and the screen closes. */
    fun onDiscard() {
        // Clearing the input fires the text watcher, which resets currentText and recomputes the
        // send and back state.
        draftStore?.stop()
        footerBinding?.replyInput?.setText("")
        leaveConversation()
    }

    private fun submitRating(rating: SupportRating) {
        AnalyticsTracker.trackUiTap(
            if (rating == SupportRating.UP) "support_csat" else "support_csat",
            if (rating == SupportRating.UP) "up" else "down"
        )
        val model = viewModel
        val current = model.uiState.value
        // Ignored while a rating is in flight or while replying is not available, so a double tap
        // sends only once.
        if (!current.isReplyAvailable() || current.ratingSending != null) return
        // Marked as in flight before the request starts, so renderRating disables both buttons at
        // once; the request runs in the view model's scope and outlives this screen.
        model.uiState.update { it.copy(ratingSending = rating, ratingFailed = false) }
        model.viewModelScope.launch { model.sendRating(rating) }
    }

    private fun onNeedMicPermission() {
        // The registered result handler gets the grant result.
        micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun refreshFooter() {
        footerBinding?.attachTray?.render(replyState)
        refreshSendButton()
    }

    private fun onAttachmentPicked(selection: AttachmentSelection) {
        // The picked photos or video are merged into the tray state.
        replyState = replyState.plus(selection)
        refreshFooter()
    }

    /** A queued reply leaves the footer empty: its text, its voice take and its tray (the outbox keeps copies). */
    private fun onReplyQueued() {
        draftStore?.stop()
        footerBinding?.replyInput?.setText("")
        // The paths are taken before the tray is reset, so onDestroy will not see them again.
        val sent = replyState.photos + listOfNotNull(replyState.video?.file, replyState.video?.posterFile)
        replyState = AttachmentTrayState()
        if (sent.isNotEmpty()) {
            // The deletion runs on its own scope so it finishes even if the screen closes.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(block = DeleteTempFilesJob(ArrayList(sent), null)
                as suspend CoroutineScope.() -> Unit)
        }
        refreshFooter()
    }

    private fun refreshSendButton() {
        // Uses the last ui value for updates that do not come from the ui flow.
        updateSendButton(viewModel.ui.value)
    }

    private fun updateSendButton(ui: ConversationUi) {
        val binding = footerBinding ?: return
        val reply = binding.send
        val voiceState = draftStore?.state?.value
        val isRecording = voiceState is RecordingState
        val hasVoice = draftStore?.currentDraft() != null
        // For example, with text "hi", nothing preparing, no send in flight and no live recording,
        // the button is enabled; with empty text and no media it is enabled only when a reply is
        // wanted on a closed conversation, since && binds tighter than ||.
        val enabled =
            !replyState.isPreparing() && !ui.sending && !isRecording &&
                (currentText.isNotBlank() || hasVoice || replyState.hasAttachments() || ui.replyWanted && ui.isClosed())
        reply.isEnabled = enabled
        // Dimmed only when disabled for a reason other than an ongoing send.
        reply.alpha = if (!enabled && !ui.sending) 0.4f else 1.0f
        reply.setText(if (ui.sending) R.string.support_conv_sending else R.string.support_conv_send)
        binding.replyInput.isEnabled = !ui.sending
        binding.replyAttach.isEnabled = !ui.sending && !replyState.isPreparing()
        // Back is intercepted while the reply holds unsent text, voice or media.
        val hasVoiceContent = voiceState != null && voiceState !is IdleState && voiceState !is FailedState
        backCallback.isEnabled = currentText.isNotBlank() || hasVoiceContent ||
            replyState.hasAttachments() || replyState.isPreparing()
        // A screen over this one (a viewer) takes back first; the question waits until it is gone.
        if (isHidden) backCallback.isEnabled = false
    }

    /**
     * The rating row: the choice in flight (or else the ticket's saved one) is marked, both
     * buttons wait while a rating is sent, and the thanks or the failure shows once there is one.
     */
    private fun renderRating(ui: ConversationUi) {
        val footer = footerBinding ?: return
        // A rating in flight wins over the saved one, so a tap shows as selected at once.
        val selected = ui.ratingSending ?: ui.detail?.rating
        styleBubbleButton(footer.csatYes, selected == SupportRating.UP)
        styleBubbleButton(footer.csatNo, selected == SupportRating.DOWN)
        footer.csatYes.isEnabled = ui.ratingSending == null
        footer.csatNo.isEnabled = ui.ratingSending == null
        // The row appears once any rating is known or the last attempt failed; the text switches
        // between failure and thanks.
        footer.csatResult.visibility = if (ui.ratingFailed || selected != null) View.VISIBLE else View.GONE
        footer.csatResult.setText(if (ui.ratingFailed) R.string.support_conv_csat_failed else R.string.support_conv_csat_thanks)
    }

    private fun scrollToBottom() {
        binding?.recycler?.let { recycler ->
            recycler.post {
                // Posted so it runs after the pending layout, using the item count at that moment,
                // whose last index is the footer.
                recycler.adapter?.let { recycler.scrollToPosition(it.itemCount - 1) }
            }
        }
    }

    private fun styleBubbleButton(button: MaterialButton, selected: Boolean) {
        val context = requireContext()
        // A selected button gets the person bubble fill and a different stroke width; an
        // unselected one is transparent.
        button.backgroundTintList = ColorStateList.valueOf(
            if (selected) context.getColor(R.color.support_conv_bubble_person_fill)
            else Color.TRANSPARENT,
        )
        button.strokeWidth = resources.getDimensionPixelSize(
            if (selected) R.dimen.st_gap_xs else R.dimen.support_conv_stroke
        )
        button.isSelected = selected
        // The selected state is also announced to accessibility services, and null clears it.
        ViewCompat.setStateDescription(
            button,
            if (selected) getString(R.string.support_conv_selected) else null
        )
    }

    /**
     * Presents one row that hosts a view created elsewhere, so the footer keeps its state across
     * binds.
     */
    class FooterAdapter(val content: View) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Always one row, whatever the message count.
         */
        override fun getItemCount(): Int = 1

        // Fixed view type for the single footer row.
        override fun getItemViewType(position: Int): Int = 24320

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val root = holder.itemView as FrameLayout
            // Already attached (recycled holder): nothing to do.
            if (content.parent === root) return
            (content.parent as? ViewGroup)?.removeView(content)
            root.addView(content)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // The host is full width and wraps the height of the footer.
            val root = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
            }
            // The footer hosts a single live view; its holder is never recycled.
            return object : RecyclerView.ViewHolder(root) {}.apply { setIsRecyclable(false) }
        }
    }

    private companion object {
        const val ARG_CONVERSATION_ID = "conversation_id"
        const val ARG_SUBJECT = "subject"
        const val ARG_FOCUS_REPLY = "focus_reply"
        const val DRAFT_DIR = "support/reply-drafts"
        /**
         * The cap passed to the reply input's LengthFilter.
         */
        const val MAX_MESSAGE_LENGTH = 2000
        /**
         * These Bundle keys must match between onSaveInstanceState and onCreate.
         */
        const val STATE_REPLY_PHOTOS = "support_reply_photos"
        const val STATE_REPLY_VIDEO = "support_reply_video"
        const val STATE_REPLY_POSTER = "support_reply_poster"
        const val STATE_REPLY_VIDEO_DURATION = "support_reply_video_duration"
        const val STATE_REPLY_VIDEO_WIDTH = "support_reply_video_width"
        const val STATE_REPLY_VIDEO_HEIGHT = "support_reply_video_height"
        const val STATE_VIEW_LOGGED = "support_conv_view_logged"
    }
}
