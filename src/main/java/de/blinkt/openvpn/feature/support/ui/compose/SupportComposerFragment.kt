/*
 * Drives the support message composer. It fills origin-specific prompt text from the fragment
 * arguments, forwards title, description, attachment, voice and permission events to
 * SupportComposerViewModel, and sends the trimmed fields on request. A state collector enables
 * back-press interception only while a draft exists, so leaving with unsent text goes through a
 * discard dialog. Two listeners share one padding routine to keep the bottom of the layout clear
 * of the keyboard or navigation bar. Listener and binding cleanup in onDestroyView must run before
 * the binding is cleared.
 */
package de.blinkt.openvpn.feature.support.ui.compose

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.attach.AttachmentPicker
import app.support5.VideoAttachment
import app.attach.AttachmentSelection
import app.attach.Limits as AttachmentLimits
import composer.ComposerArguments
import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import java.io.File
import java.text.NumberFormat
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prompts.defaultPrompts

/** Support composer screen: origin-specific prompts, text fields, attachments and voice input. */
class SupportComposerFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentSupportComposerBinding? = null
    private val binding get() = _binding!!

    /**
     * Created in onCreate, so it exists before onViewCreated wires the attach button to it.
     */
    private lateinit var attachmentController: AttachmentPicker

    /**
     * The factory gets the application context, so the view model holds no reference to the
     * activity.
     */
    private val viewModel by viewModels<SupportComposerViewModel>(
        factoryProducer = { SupportComposerViewModel.Factory(requireContext().applicationContext) },
    )

    private var sessionStarted = false
    private var lastState: Any? = null
    /**
     * Kept so onDestroyView can remove exactly this listener from the view tree observer.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Starts disabled. The state collector turns it on only while the draft is non-empty, so back
     * with an empty draft leaves the screen without a dialog.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showDiscardDialog()
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED.
     */
    private val micPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            viewModel.onMicPermissionResult(granted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachmentController = AttachmentPicker(
            this,
            AttachmentLimits.instance,
            { error -> viewModel.onAttachmentError(error) },
            ::onAttachmentPicked,
        )
    }

    /**
     * Inflated without attaching to the container; the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSupportComposerBinding.bind(
            inflater.inflate(R.layout.fragment_support_composer, container, false)
        )
        return binding.root
    }

    override fun onDestroyView() {
        // This runs while _binding is still set, because the binding getter would throw after it
        // is cleared.
        layoutListener?.let { binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        _binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        backPressedCallback.isEnabled = !hidden && viewModel.state.flow.value.draft.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        viewModel.useArguments(readArguments())
        val origin = readArguments().origin

        // Prompt copy varies with the hand-off origin.
        binding.composerFacts.text = promptItemsFor(origin).joinToString("\n") { getString(it) }
        binding.composerFactsCard.visibility = View.VISIBLE
        TooltipCompat.setTooltipText(binding.composerBtnClose, getString(R.string.support_compose_close))
        // Shows the same 2000 limit that the description's LengthFilter enforces, formatted for
        // the locale (for example "2,000" in English).
        binding.composerTextLimit.text = getString(
            R.string.support_compose_text_limit,
            NumberFormat.getIntegerInstance().format(2000),
        )

        // Prepare the drafts directory off the main thread.
        val draftsDir = File(requireContext().applicationContext.noBackupFilesDir, "support/drafts")
        // Runs in the view's scope and ignores the mkdirs result, so a failure to create the
        // directory is silent here.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (!draftsDir.isDirectory) {
                draftsDir.mkdirs()
            }
        }

        binding.composerVoicePanel.setRecordLabel(R.string.support_compose_say_it)
        // When recording needs RECORD_AUDIO, the recorder calls back into onNeedMicPermission, and
        // the result returns through micPermissionLauncher.
        binding.composerVoicePanel.bind(viewModel.voiceState, viewLifecycleOwner, ::onNeedMicPermission)
        binding.pickAttachment.setOnClickListener { view ->
            val tray = viewModel.state.flow.value.tray
            attachmentController.showAttachMenu(view, true, tray.photos.size, tray.video != null)
        }
        binding.attachmentTray.setOnRemovePhoto { photo ->
            viewModel.removePhoto(photo)
        }
        binding.attachmentTray.setOnRemoveVideo {
            viewModel.removeVideo()
        }
        binding.attachmentTray.setOnCancelPreparing {
            viewModel.cancelPreparingVideo()
        }
        binding.attachmentTray.setOnOpenVideo { video ->
            attachmentController.openVideo(video as VideoAttachment)
        }

        binding.composerEtMessage.filters = arrayOf(InputFilter.LengthFilter(2000))
        // Seed from the VM; leave the field alone when it already holds the draft.
        val draft = viewModel.state.flow.value.draft
        // The watcher is attached only after this, so seeding the field does not echo the draft
        // back to the view model.
        if (binding.composerEtMessage.text?.toString() != draft) {
            binding.composerEtMessage.setText(draft)
        }
        binding.composerEtMessage.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Every edit pushes the whole untrimmed text; a null Editable becomes an empty
                    // string.
                    viewModel.descriptionDraftChanged(s?.toString().orEmpty())
                }
            },
        )

        val rootView = binding.root
        // One scratch array shared by the insets and layout listeners, both of which run on the
        // main thread.
        val tempLocation = IntArray(2)

        // Pad the root by how far the keyboard or navigation bar overlaps it.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            applyImePadding(rootView, tempLocation, insets)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Re-apply the padding after layout passes; removed in onDestroyView.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // With null insets, applyImePadding reads the root's current window insets instead.
            applyImePadding(rootView, tempLocation, null)
        }.also { rootView.viewTreeObserver.addOnGlobalLayoutListener(it) }

        binding.composerBtnClose.setOnClickListener {
            // Close always asks for confirmation, even when the draft is empty.
            showDiscardDialog()
        }
        // Cancel = back semantics: close the composer.
        binding.composerBtnCancelSending.setOnClickListener {
            backPressedCallback.isEnabled = false
            // Leaves without the dialog and without calling discardDraft.
            hideKeyboardAndClose()
        }
        binding.composerBtnSend.setOnClickListener {
            // Only the values sent are trimmed; the draft kept through the watchers keeps its
            // whitespace.
            viewModel.send(
                binding.composerEtMessage.text?.toString().orEmpty().trim(),
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.flow.collect { s ->
                val before = lastState as SupportComposerViewModel.ComposerState?
                lastState = s
                // For example, a draft of "" disables interception; typing "a" re-enables it.
                backPressedCallback.isEnabled = s.draft.isNotEmpty()
                // A screen over this one (the video viewer) takes back first.
                if (isHidden) backPressedCallback.isEnabled = false
                binding.attachmentTray.render(s.tray)
                // While sending the button waits and says so; a queued ticket is confirmed and closes
                // the composer, a failed send says so once.
                binding.composerBtnSend.isEnabled = !s.sending
                binding.composerBtnSend.setText(if (s.sending) R.string.support_compose_sending else R.string.support_compose_send)
                binding.composerSendProgress.visibility = if (s.sending) View.VISIBLE else View.GONE
                if (s.sendFailed && before?.sendFailed != true) {
                    VmpToast.show(requireContext(), R.string.support_compose_send_failed, VmpToastType.ERROR)
                }
                if (s.sentTicketId != null && before?.sentTicketId == null) {
                    VmpToast.show(requireContext(), R.string.support_compose_sent, VmpToastType.SUCCESS)
                    hideKeyboardAndClose()
                }
            }
        }

        // Start the view model's work only once per view model instance.
        val model = viewModel
        // The flag lives on the view model, so load runs once per view model, and a recreated view
        // does not start it again.
        if (!model.started) {
            model.started = true
            // Launched in viewModelScope, so loading continues after this view is destroyed.
            model.viewModelScope.launch {
                model.load()
            }
        }

        val appCtx = requireContext().applicationContext
        // Launched in the view's scope, so this work is cancelled when the view is destroyed,
        // unlike load.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.attachNetwork(appCtx)
        }
    }

    /**
     * PURCHASE_FAILURE and RESTORE_FAILURE share a list; null and any origin not listed fall back to
     * defaultPrompts. (The prompts were written for the other SupportOrigin version's PLAN,
     * ZERO_ONLINE, PAYMENT and PENDING_PAYMENT, AUTH: here the server list's error, a failed
     * connection, a failed purchase or restore, and a failed sign-in.)
     */
    private fun promptItemsFor(origin: SupportOrigin?): List<Int> = when (origin) {
        SupportOrigin.SERVER_LIST_ERROR -> listOf(
            R.string.support_prompt_instead_of_list,
            R.string.support_prompt_network,
        )
        SupportOrigin.CONNECTION_FAILURE -> listOf(
            R.string.support_prompt_network_examples,
            R.string.support_prompt_after_connect,
            R.string.support_prompt_when_started,
        )
        SupportOrigin.PURCHASE_FAILURE, SupportOrigin.RESTORE_FAILURE -> listOf(
            R.string.support_prompt_plan,
            R.string.support_prompt_message_said,
            R.string.support_prompt_payment_method,
        )
        SupportOrigin.LOGIN_FAILURE -> listOf(
            R.string.support_prompt_sign_in_method,
            R.string.support_prompt_message_said,
        )
        else -> defaultPrompts
    }

    private fun readArguments(): ComposerArguments {
        val args = arguments
        // An unknown or absent origin maps to null.
        val originName = args?.getString("origin")
        return ComposerArguments(
            origin = originName?.let { n -> SupportOrigin.entries.firstOrNull { it.name == n } },
            prefilledSubject = args?.getString("prefill"),
            lastError = args?.getString("last_error"),
            prefilledServerId = args?.getString("server_id"),
            prefilledServerName = args?.getString("server_name"),
        )
    }

    private fun onAttachmentPicked(selection: AttachmentSelection) {
        viewModel.onAttachmentPicked(selection)
    }

    /** Asks for RECORD_AUDIO when the voice recorder needs it. */
    private fun onNeedMicPermission() {
        micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun hideKeyboardAndClose() {
        backPressedCallback.isEnabled = false
        // Uses _binding because this can run from the dialog after the view is gone; then the
        // keyboard step is skipped.
        _binding?.root?.let { root ->
            root.context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(root.windowToken, 0)
        }
        // Popping after the state is saved would throw IllegalStateException, so in that case the
        // fragment stays.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showDiscardDialog() {
        // Returns without a dialog when the fragment is detached.
        val ctx = context ?: return
        VmpDialog.with(ctx).destructive()
            .title(R.string.support_compose_discard_title)
            .positive(R.string.support_compose_discard_confirm) {
                // The draft is discarded before closing, so the view model is cleared even if the
                // pop is skipped.
                viewModel.discardDraft()
                hideKeyboardAndClose()
            }
            .negative(R.string.support_compose_discard_keep)
            .show()
    }

    companion object {
        /**
         * Pads [verticalLinearLayout] by how much the IME (or navigation bar) overlaps it, minus the
         * space already below the layout. Uses the root window insets when [insets] is null;
         * [tempLocation] is caller-owned scratch for [View.getLocationInWindow].
         */
        @JvmStatic
        fun applyImePadding(
            verticalLinearLayout: LinearLayout,
            tempLocation: IntArray,
            insets: WindowInsetsCompat?,
        ) {
            // Returns without padding when the view is not attached and has no root insets.
            val windowInsets = insets ?: ViewCompat.getRootWindowInsets(verticalLinearLayout) ?: return
            val imeBottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            verticalLinearLayout.getLocationInWindow(tempLocation)

            // Gap between the layout's bottom edge and the window bottom. Example: a window height
            // of 2400, layout height 2000 and top 100 give a gap of 300.
            val spaceBelow =
                (verticalLinearLayout.rootView.height - (verticalLinearLayout.height + tempLocation[1]))
                    .coerceAtLeast(0)
            // Continuing the example, an IME bottom of 900 and a navigation bar of 120 give max
            // 900 minus 300, so the padding is 600; with the keyboard hidden it is 120 minus 300,
            // clamped to 0.
            val paddingToApply = (max(imeBottom, navigationBottom) - spaceBelow).coerceAtLeast(0)

            // Called on every layout pass, so an unchanged value is left as is.
            if (verticalLinearLayout.paddingBottom != paddingToApply) {
                verticalLinearLayout.setPadding(
                    verticalLinearLayout.paddingLeft,
                    verticalLinearLayout.paddingTop,
                    verticalLinearLayout.paddingRight,
                    paddingToApply,
                )
            }
        }
    }
}
