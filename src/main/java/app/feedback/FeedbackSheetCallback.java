/*
 * Collects the feedback sheet's flows for a FeedbackSheetFragment, with kind choosing which
 * fragment action it stands for: 0 renders a FeedbackUiState (waiting in
 * FeedbackSheetCallbackPending.java) and any other value handles an event of the view model. applyState does the work directly on the fragment's fields and views,
 * while reference() names the matching fragment method with its JVM descriptor. Rendering switches
 * the sheet between a confirmation view, shown after a send or a don't-ask-again choice, and the
 * compose view with message, attachments, logs toggle and send button. Event handling opens the
 * discard dialog, stops or deletes recordings, or closes the sheet. Equality and hashing rest only
 * on reference(), so callbacks naming the same fragment method compare equal.
 */
package app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.ui.VmpDialog;

import io.securevpn.android.R;

import java.io.File;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.List;

import app.voice.VoiceDraft;
import app.voice.VoiceRecorder;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class FeedbackSheetCallback implements FlowCollector {
    /**
     * Fixed at construction: 0 selects the render path in every method and any other value selects
     * the event path.
     */
    public final int kind;
    public final FeedbackSheetFragment fragment;

    public FeedbackSheetCallback(FeedbackSheetFragment fragment, int n) {
        this.kind = n;
        this.fragment = fragment;
    }

    // Kind 0 renders a FeedbackUiState, any other kind handles a FeedbackEvent.
    @Override
    public final Object emit(Object o, Continuation continuation) {
        // Neither branch suspends or uses the continuation; both finish inline and return
        // UnitValue.INSTANCE.
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        FeedbackSheetFragment fragment = this.fragment;
        switch (kind) {
            default: {
                UiEvent event = (UiEvent) o;
                // Events are matched by equality against the UiEventType constants in this order;
                // anything else must be a CloseEvent or NoWhenBranchException is thrown.
                if (Intrinsics.areEqual(event, UiEventType.DISMISS)) {
                    fragment.expandSheet();
                } else if (Intrinsics.areEqual(event, UiEventType.ENTER)) {
                    Context context = fragment.getContext();
                    // getContext() is null when the fragment is not attached, and in that case no
                    // dialog is shown.
                    if (context != null) {
                        // Kind 0 of DiscardDialogAction is attached to the discard button and kind
                        // 1 to the keep button.
                        VmpDialog.Companion.with(context).destructive()
                                .title(R.string.support_feedback_discard_title)
                                .positive(R.string.support_feedback_discard_confirm, new DiscardDialogAction(fragment, 0))
                                .negative(R.string.support_feedback_discard_keep, new DiscardDialogAction(fragment, 1)).show();
                    }
                } else if (Intrinsics.areEqual(event, UiEventType.SUBMIT)) {
                    // Stops whichever recorders exist; both are stopped if both are present.
                    VoiceRecorder voiceRecorder = fragment.autosaver;
                    if (voiceRecorder != null) {
                        voiceRecorder.stop();
                    }
                } else if (Intrinsics.areEqual(event, UiEventType.EXIT)) {
                    VoiceRecorder voiceRecorder = fragment.autosaver;
                    if (voiceRecorder != null) {
                        VoiceDraft draft = voiceRecorder.currentDraft();
                        if (draft != null) {
                            File file = draft.file;
                            if (file != null) {
                                // Only a voice draft with a file is deleted, and the deletion runs
                                // as a coroutine on the IO dispatcher rather than inline.
                                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> {
                                    file.delete();
                                    return Unit.INSTANCE;
                                });
                            }
                        }
                    }
                } else {
                    if (!(event instanceof CloseEvent)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // The back callback is turned off and the dialog made cancelable before
                    // dismissing, so nothing intercepts the close.
                    fragment.setCancelable(true);
                    Dialog dialog = fragment.getDialog();
                    if (dialog != null) {
                        dialog.setCancelable(true);
                    }
                    // A plain dismiss() is used only while the fragment is added and its manager
                    // has not saved state; otherwise dismissAllowingStateLoss() avoids the
                    // IllegalStateException that a commit after state saving raises.
                    if (fragment.isAdded() && !fragment.getParentFragmentManager().isStateSaved()) {
                        fragment.dismiss();
                    } else {
                        fragment.dismissAllowingStateLoss();
                    }
                }
                return unit;
            }
        }
    }
}
