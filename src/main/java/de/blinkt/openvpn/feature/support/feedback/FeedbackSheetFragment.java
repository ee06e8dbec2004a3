package de.blinkt.openvpn.feature.support.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.content.DialogInterface;
import android.view.Window;
import app.feedback.FeedbackBottomSheetDialog;
import de.blinkt.openvpn.feature.support.ui.conversation.FragmentActionFunction;
import android.text.Editable;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.attach.AttachmentPicker;
import app.attach.AttachmentSelection;
import app.attach.Limits;
import app.feedback.Confirmation;
import app.feedback.FeedbackAttachments;
import app.feedback.EnsureDirectory;
import app.feedback.FeedbackArgsFactory;
import app.feedback.FeedbackEventCollector;
import app.feedback.FeedbackFlagUpdater;
import app.feedback.FeedbackStartedCollector;
import app.feedback.FeedbackClickListener;
import app.feedback.FeedbackSheetArgs;
import app.feedback.FeedbackSheetController;
import app.feedback.FeedbackPlaceCopy;
import app.feedback.FeedbackUiState;
import app.feedback.UiEventType;
import app.helpers.VpnAppHelpers;
import app.voice.RecordingState;
import app.voice.VoiceRecorder;
import app.ui.sheet.BackPressCallback;
import app.callbacks.DispatchCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentViewModelLazyKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import de.blinkt.openvpn.activities.CheckedChangeListener;
import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import de.blinkt.openvpn.ui.PopupGate;

import io.securevpn.android.R;

import java.lang.ref.Reference;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import androidx.fragment.app.Fragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FeedbackSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in G and cleared in I. Every use in R goes through requireNotNull, while startTyping
     * checks for null and skips the view work when it is gone.
     */
    public SupportFeedbackSheetBinding binding;

    /**
     * Resolves FeedbackSheetViewModel by class. The store and extras producers come from the
     * shared ownerLazy, and the factory is SheetInitializer mode 2. Every access goes through
     * getViewModel.
     */
    public final Lazy viewModelDelegate;

    public final Lazy args;

    /**
     * Supplies the FeedbackPlaceCopy whose question value R turns into the voice panel prompt.
     */
    public final Lazy lazyArgs;

    public boolean handled;
    public VoiceRecorder autosaver;

    /**
     * Set only by expandSheet, and read there to choose between a full-parent height and half the
     * display height.
     */
    public boolean expanded;

    public Confirmation pendingSelection;

    /**
     * Handed to the dialog in e0 together with this fragment.
     */
    public final BackPressCallback backCallback;

    /**
     * Created in onCreate. onDestroy releases it only on a real teardown, not during a
     * configuration change.
     */
    public AttachmentPicker attachments;

    /** Asks for the microphone; a refusal shows the panel's refused card, a grant starts recording (DispatchCallback mode 28). */
    public final ActivityResultLauncher permissionLauncher;

    /**
     * One SheetInitializer class serves three roles, selected by mode: 0 builds lazyStatus, 1
     * builds lazyArgs and 2 is the view-model factory.
     */
    public FeedbackSheetFragment() {
        // FeedbackArgsFactory is SheetInitializer's other name.
        args = LazyKt.lazy(new FeedbackArgsFactory(this, 0));
        lazyArgs = LazyKt.lazy(new FeedbackArgsFactory(this, 1));
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FeedbackSheetViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelCreationExtras(), new FeedbackArgsFactory(this, 2));
        backCallback = new BackPressCallback(7, this);
        // Created in the constructor, with DispatchCallback mode 28 handling the result.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new DispatchCallback(28, this));
    }

    /** The sheet's arguments (place, sheet id, question, last error, server), read once. */
    public final FeedbackSheetArgs getFeedbackArgs() {
        return (FeedbackSheetArgs) this.args.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        // Held weakly so the controller can reach the open sheet without keeping it alive. H
        // clears it only while it still points at this instance.
        FeedbackSheetController.sheetRef = new WeakReference<>(this);
        // Picked attachments come back to this fragment through onAttachmentPicked; the sheet
        // shows no progress message.
        AttachmentPicker attachmentCallbacks = new AttachmentPicker(this, Limits.instance, message -> Unit.INSTANCE, selection -> {
            onAttachmentPicked((AttachmentSelection) selection);
            return Unit.INSTANCE;
        });
        this.attachments = attachmentCallbacks;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        SupportFeedbackSheetBinding binding = SupportFeedbackSheetBinding.bind(layoutInflater.inflate(R.layout.support_feedback_sheet, viewGroup, false));
        this.binding = binding;
        Intrinsics.checkNotNull(binding);
        LinearLayout rootView = binding.rootView;
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        return rootView;
    }

    @Override
    public final void onDestroy() {
        Activity activity = getActivity();
        // Cleanup is skipped when the activity is only being recreated for a configuration change,
        // so the attachment callbacks, the controller reference and the popup gate stay in place
        // across it. A null activity counts as a real teardown.
        if (activity == null || !activity.isChangingConfigurations()) {
            Reference sheetRef = FeedbackSheetController.sheetRef;
            // Compares by identity, so a newer sheet that already replaced the reference keeps it.
            if ((sheetRef != null ? (Fragment) sheetRef.get() : null) == this) {
                FeedbackSheetController.sheetRef = null;
            }
            AttachmentPicker callbacks = this.attachments;
            if (callbacks != null) {
                callbacks.cancel();
            }
            PopupGate.INSTANCE.closed("feedback_sheet");
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        SupportFeedbackSheetBinding supportFeedbackSheetBinding = this.binding;
        Intrinsics.checkNotNull(supportFeedbackSheetBinding);
        // The close, don't-ask-again, send, attach and clear buttons all share
        // FeedbackClickListener, which tells them apart by the modes 4, 0, 1, 2 and 3 (the others
        // wait in FeedbackSheetFragmentPending.java).
        supportFeedbackSheetBinding.feedbackBtnClose.setOnClickListener(new FeedbackClickListener(this, 4));
        supportFeedbackSheetBinding.feedbackBtnSend.setOnClickListener(new FeedbackClickListener(this, 1));
        supportFeedbackSheetBinding.feedbackBtnDontAsk.setOnClickListener(new FeedbackClickListener(this, 0));
        supportFeedbackSheetBinding.feedbackBtnAttach.setOnClickListener(new FeedbackClickListener(this, 2));
        supportFeedbackSheetBinding.feedbackBtnAttachRemove.setOnClickListener(new FeedbackClickListener(this, 3));
        supportFeedbackSheetBinding.feedbackReplyWanted.setOnCheckedChangeListener(new CheckedChangeListener(7, this));
        TextInputEditText textInputEditText = supportFeedbackSheetBinding.feedbackEtMessage;
        // Input is capped at 2000 characters, the same number shown in messageLimit below.
        textInputEditText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(2000)});
        String str = ((FeedbackUiState) getViewModel().state.getValue()).text;
        Editable text = textInputEditText.getText();
        // Restores the view-model text only when it differs, which avoids needlessly resetting the
        // cursor. The text watcher is added afterwards, so it never sees this restore.
        if (!Intrinsics.areEqual(text != null ? text.toString() : null, str)) {
            textInputEditText.setText(str);
        }
        textInputEditText.addTextChangedListener(new InputTextWatcher(14, this));
        // Drafts are kept under the no-backup files directory, which Android leaves out of
        // automatic backup.
        File file = new File(requireContext().getNoBackupFilesDir(), "support/drafts");
        VoiceRecorder recorder = VpnAppHelpers.createDiskCache(requireContext(), file, 60000L);
        this.autosaver = recorder;
        // The draft directory is created on the IO dispatcher without waiting for the
        // result, so it may not exist yet when the lines below run.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new EnsureDirectory(file, null));
        FeedbackPlaceCopy feedbackPlaceCopy = (FeedbackPlaceCopy) this.lazyArgs.getValue();
        String prompt = getString(feedbackPlaceCopy.question);
        // The panel opens mic-first with the place's question as its prompt, and choosing to type
        // calls onTypeInstead.
        supportFeedbackSheetBinding.feedbackVoicePanel.useMicFirst(prompt, new FragmentActionFunction(0, this, FeedbackSheetFragment.class, "onTypeInstead", "onTypeInstead()V", 0, 0, 15));
        // The recorder is bound to the view lifecycle, and a panel that needs microphone access
        // calls back through onNeedMicPermission.
        supportFeedbackSheetBinding.feedbackVoicePanel.bind(recorder, getViewLifecycleOwner(), new FragmentActionFunction(0, this, FeedbackSheetFragment.class, "onNeedMicPermission", "onNeedMicPermission()V", 0, 0, 16));
        // Collects feedback events for as long as the view lifecycle lasts, with access to the
        // same recorder.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackEventCollector(this, null, recorder));
        // The state collector draws each state of the view model (FeedbackSheetCallback's render).
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackStartedCollector(this, null));
        // Formats the limit for the current locale, for example 2000 becomes "2,000" in English.
        NumberFormat integerInstance = NumberFormat.getIntegerInstance();
        supportFeedbackSheetBinding.feedbackTextLimit.setText(getString(R.string.support_feedback_message_limit, integerInstance.format(2000)));
        // Two more collectors tied to the view lifecycle. The second one receives the application
        // context.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackFlagUpdater(this, requireContext().getApplicationContext(), null));
    }

    /**
     * Does nothing unless the current dialog is a SheetDialog containing a design_bottom_sheet
     * view. Because expanded is set to true just before the height is chosen, the height here is
     * always -1 (MATCH_PARENT) and the half-display branch is never taken.
     */
    public final void expandSheet() {
        View sheetView;
        Dialog dialog = getDialog();
        BottomSheetDialog sheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (sheetDialog == null || (sheetView = sheetDialog.findViewById(R.id.design_bottom_sheet)) == null) {
            return;
        }
        this.expanded = true;
        sheetView.setBackgroundResource(R.drawable.support_feedback_sheet_bg);
        int iterativeStep = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = sheetView.getLayoutParams();
        layoutParams.height = this.expanded ? -1 : iterativeStep / 2;
        sheetView.setLayoutParams(layoutParams);
        BottomSheetBehavior behavior = sheetDialog.getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(3);
        sheetView.requestLayout();
    }

    /** A pick of the sheet's attachment picker: its photos or video go into the sheet's state. */
    public final void onAttachmentPicked(AttachmentSelection selection) {
        FeedbackAttachments.INSTANCE.onFeedbackAttachmentsChanged(this, selection);
    }

    /**
     * Each state of the sheet's recorder (ModelCollector): the view model learns whether a take is
     * being recorded and whether one is kept, which the send and the close question read.
     */
    public final void onRecorderState(VoiceRecorder recorder, Object recorderState) {
        boolean recording = recorderState instanceof RecordingState;
        boolean hasVoice = !recording && recorder.currentDraft() != null;
        MutableStateFlow stateFlow = getViewModel().stateFlow;
        Object current;
        // Mask 999 takes hasVoice and isRecording and keeps every other field.
        do {
            current = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, null, hasVoice, recording, null, null, false, null, null, 999)));
    }

    public final FeedbackSheetViewModel getViewModel() {
        return (FeedbackSheetViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // mayCancel is handed to the dialog so the fragment has a say in whether a cancel goes
        // through.
        FeedbackBottomSheetDialog feedbackBottomSheetDialog = new FeedbackBottomSheetDialog(requireContext(), getTheme(), new FragmentActionFunction(0, this, FeedbackSheetFragment.class, "mayCancel", "mayCancel()Z", 0, 0, 14));
        Window window = feedbackBottomSheetDialog.getWindow();
        if (window != null) {
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes to stay above the keyboard.
            window.setSoftInputMode(16);
        }
        feedbackBottomSheetDialog.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        return feedbackBottomSheetDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Every cancel goes to the view model, which either emits ENTER for pending content or
        // submits.
        getViewModel().onCloseRequested();
    }

    @Override
    public final void onStop() {
        VoiceRecorder voiceRecorder = this.autosaver;
        if (voiceRecorder != null) {
            voiceRecorder.resumeOrTick();
        }
        super.onStop();
    }

    /**
     * Writes feedback_typing as TRUE into saved state, where the view model's constructor reads it
     * back, updates the UI state, emits DISMISS, and shows the typing panel only if a binding
     * still exists.
     */
    public static final void startTyping(FeedbackSheetFragment feedbackSheetFragment) {
        FeedbackSheetViewModel viewModel = feedbackSheetFragment.getViewModel();
        viewModel.savedState.set("feedback_typing", Boolean.TRUE);
        MutableStateFlow stateFlow = viewModel.stateFlow;
        Object current;
        do {
            current = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, null, false, false, null, null, false, null, null, 1021)));
        viewModel.events.tryEmit(UiEventType.DISMISS);
        SupportFeedbackSheetBinding supportFeedbackSheetBinding = feedbackSheetFragment.binding;
        if (supportFeedbackSheetBinding != null) {
            View view = supportFeedbackSheetBinding.feedbackEtMessage;
            supportFeedbackSheetBinding.feedbackTextGroup.setVisibility(0);
            // Posting puts the task in the view's message queue, so it runs after the panel's
            // visibility change: the message field takes focus with the keyboard.
            view.post(() -> {
                if (view.requestFocus()) {
                    InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
                    if (imm != null) imm.showSoftInput(view, 0);
                }
            });
        }
    }

    @Override
    public final void onDestroyView() {
        // The recorder is stopped before it is released. Then the recorder and the binding are
        // both dropped so neither outlives the view, and super.I runs last.
        VoiceRecorder voiceRecorder = this.autosaver;
        if (voiceRecorder != null) {
            voiceRecorder.stop();
            voiceRecorder.release();
        }
        this.autosaver = null;
        this.binding = null;
        super.onDestroyView();
    }

}
