/*
 * Collects the feedback sheet's flows for a FeedbackSheetFragment, with kind choosing which
 * fragment action it stands for: 0 renders a FeedbackUiState (the lines that need members this
 * version lacks wait in FeedbackSheetCallbackPending.java) and any other value handles an event
 * of the view model. applyState does the work directly on the fragment's fields and views,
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
import android.view.HapticFeedbackConstants;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.support5.VideoAttachment;
import app.voice.VoiceDraft;
import app.voice.VoiceRecorder;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowCollector;
import premium.TextHelpers;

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
            case 0: {
                FeedbackUiState state = (FeedbackUiState) o;
                SupportFeedbackSheetBinding binding = fragment.binding;
                // With no binding nothing is drawn, and the back-callback update at the end of
                // this block is skipped as well.
                if (binding != null) {
                    TextHelpers send = state.send;
                    TalkingStatus stage = state.stage;
                    SentResult sent;
                    if (send instanceof SentResult) {
                        sent = (SentResult) send;
                    } else {
                        sent = null;
                    }
                    TalkingStatus dontAskAgain = TalkingStatus.DONT_ASK_AGAIN;
                    // setVisibility takes 0 for VISIBLE and 8 for GONE, so exactly one of the
                    // compose group and the confirm group is shown. For example, a SentResult shows
                    // the confirm group even when the stage is something other than
                    // DONT_ASK_AGAIN.
                    boolean confirming = stage == dontAskAgain || sent != null;
                    binding.feedbackTalkingGroup.setVisibility(confirming ? 8 : 0);
                    binding.feedbackConfirmGroup.setVisibility(confirming ? 0 : 8);
                    confirm: {
                        if (confirming) {
                            Confirmation confirmation;
                            // DONT_ASK_AGAIN wins over a SentResult and leaves confirmation null.
                            // Otherwise confirming implies sent is non-null, so checkNotNull
                            // cannot fail here.
                            if (stage == dontAskAgain) {
                                confirmation = null;
                            } else {
                                Intrinsics.checkNotNull(sent);
                                confirmation = sent.confirmation;
                            }
                            SupportFeedbackSheetBinding confirmBinding = fragment.binding;
                            if (confirmBinding != null) {
                                TextView line3 = confirmBinding.feedbackConfirmLine3;
                                TextView line2 = confirmBinding.feedbackConfirmLine2;
                                TextView headline = confirmBinding.feedbackConfirmHeadline;
                                // The same confirmation is already on screen.
                                if (Intrinsics.areEqual(fragment.pendingSelection, confirmation)) {
                                    // When the same confirmation is pending but the headline is
                                    // still empty, as on a newly inflated view, drawing goes ahead
                                    // instead of stopping.
                                    CharSequence text = headline.getText();
                                    if (text.length() > 0) {
                                        break confirm;
                                    }
                                }
                                // Stored before drawing, so the next render with an equal
                                // confirmation and a filled headline stops at the check above.
                                fragment.pendingSelection = confirmation;
                                SupportFeedbackSheetBinding currentBinding = fragment.binding;
                                if (currentBinding != null) {
                                    View root = currentBinding.rootView;
                                    if (root != null) {
                                        // The keyboard is hidden each time a new confirmation is
                                        // drawn, so it does not cover the confirm group.
                                        InputMethodManager inputMethodManager = root.getContext()
                                                .getSystemService(InputMethodManager.class);
                                        if (inputMethodManager != null) {
                                            inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
                                        }
                                    }
                                }
                                MessageKind2 headlineKind;
                                if (confirmation != null) {
                                    headlineKind = confirmation.headline;
                                } else {
                                    headlineKind = null;
                                }
                                int headlineRes;
                                // A null headline kind happens only on the don't-ask-again path,
                                // where confirmation is null. Any other kind maps one-to-one to a
                                // sent or offline string.
                                if (headlineKind == null) {
                                    headlineRes = R.string.support_feedback_dont_ask_again_confirmation;
                                } else {
                                    switch (headlineKind) {
                                        case MESSAGE:
                                            headlineRes = R.string.support_feedback_sent_message;
                                            break;
                                        case VOICE:
                                            headlineRes = R.string.support_feedback_sent_voice;
                                            break;
                                        case VIDEO:
                                            headlineRes = R.string.support_feedback_sent_video;
                                            break;
                                        case OFFLINE:
                                            headlineRes = R.string.support_feedback_offline;
                                            break;
                                        default:
                                            // Reached only if MessageKind2 has a constant beyond
                                            // the four handled above.
                                            throw new NoWhenBranchMatchedException();
                                    }
                                }
                                // Only OFFLINE gets the clock icon; sent confirmations and the
                                // don't-ask-again case both show the check.
                                boolean offline = (confirmation != null ? confirmation.headline : null) == MessageKind2.OFFLINE;
                                confirmBinding.feedbackConfirmIcon.setImageResource(offline ? R.drawable.ic_ach_clock : R.drawable.ic_check);
                                headline.setText(headlineRes);
                                // Collects up to two body lines. A sent confirmation with
                                // showsReplyPromise gives two, so line2 and line3 both show;
                                // without the promise it gives one and line3 is hidden;
                                // don't-ask-again gives none and both are hidden.
                                ArrayList lines = new ArrayList();
                                if (confirmation != null) {
                                    lines.add(Integer.valueOf(R.string.support_feedback_sent_see_under_support));
                                }
                                if (confirmation != null && confirmation.showsReplyPromise) {
                                    lines.add(Integer.valueOf(R.string.support_feedback_sent_reply_promise));
                                }
                                List builtLines = lines;
                                line2.setVisibility(!builtLines.isEmpty() ? 0 : 8);
                                Integer firstLine = (Integer) CollectionsKt.getOrNull(builtLines, 0);
                                // Text is set only when an entry exists at that index; otherwise
                                // the view keeps its old text but is already hidden by the
                                // visibility call above.
                                if (firstLine != null) {
                                    line2.setText(firstLine.intValue());
                                }
                                line3.setVisibility(builtLines.size() <= 1 ? 8 : 0);
                                Integer secondLine = (Integer) CollectionsKt.getOrNull(builtLines, 1);
                                if (secondLine != null) {
                                    line3.setText(secondLine.intValue());
                                }
                                // The headline resource comes first, followed by the line
                                // resources. Each item is passed through ArgFormatter(25,
                                // fragment) and the results are joined with single spaces into one
                                // accessibility announcement for the confirm group.
                                String announcement = CollectionsKt.joinToString(
                                        CollectionsKt.plus((Collection) CollectionsKt.listOf(headlineRes), (Iterable) builtLines), " ", "", "", -1, "...",
                                        res -> fragment.getString((Integer) res));
                                confirmBinding.feedbackConfirmGroup.announceForAccessibility(announcement);
                                // Only a real confirmation is recorded in ReminderPrefs; the
                                // don't-ask-again screen is not.
                                if (confirmation != null) {
                                    confirmBinding.rootView.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                                }
                            }
                        } else {
                            boolean typingChosen = state.typing;
                            TextHelpers sendState = state.send;
                            boolean attachLogs = state.replyWanted;
                            VideoAttachment video = state.video;
                            List photos = state.photos;
                            String message = state.text;
                            // A non-empty message keeps the typing panel open even when typing was
                            // not chosen, so an existing draft stays visible.
                            boolean typing = typingChosen || message.length() > 0;
                            View typingPanel = binding.feedbackTextGroup;
                            TextView refusedText = binding.feedbackSendFailed;
                            TextInputEditText messageInput = binding.feedbackEtMessage;
                            MaterialButton sendButton = binding.feedbackBtnSend;
                            SwitchMaterial logsSwitch = binding.feedbackReplyWanted;
                            typingPanel.setVisibility(typing ? 0 : 8);
                            binding.feedbackVoicePanel.setTypingChosen(typing);
                            Editable text = messageInput.getText();
                            // Rewrites the field only when its text differs from state, because
                            // setting identical text would still move the cursor and fire any text
                            // listeners again.
                            if (!Intrinsics.areEqual(text != null ? text.toString() : null, message)) {
                                messageInput.setText(message);
                            }
                            // For a 45-character message the two arguments are "45" and "2000"
                            // formatted as integers in the default locale, for example "2,000" in
                            // English. The 2000 limit appears only in this counter.
                            Object[] countArgs = new Object[2];
                            Format integerFormat = NumberFormat.getIntegerInstance();
                            TextView messageCount = binding.feedbackTextCount;
                            countArgs[0] = integerFormat.format(Integer.valueOf(message.length()));
                            countArgs[1] = integerFormat.format(Integer.valueOf(2000));
                            messageCount.setText(fragment.getString(R.string.support_feedback_message_count, countArgs));
                            // The row is hidden only when attaching is not allowed and no photo or
                            // video is attached, so existing attachments stay visible after
                            // attaching is disabled. Attaching, the reply switch and the privacy
                            // footer come once the sheet needs attention (typing, input, a send).
                            binding.feedbackAttachGroup.setVisibility(!state.needsAttention() && ((Collection) photos).isEmpty() && video == null ? 8 : 0);
                            String summary;
                            // A video takes priority over photos in the summary. Three photos with
                            // no video use the plural form for quantity 3, and nothing attached
                            // hides the summary row.
                            if (video != null) {
                                summary = fragment.getString(R.string.support_feedback_attach_video);
                            } else if (!((Collection) photos).isEmpty()) {
                                summary = fragment.getResources()
                                        .getQuantityString(R.plurals.support_feedback_attach_photos, photos.size(),
                                        Integer.valueOf(photos.size()));
                            } else {
                                summary = null;
                            }
                            binding.feedbackAttachSummaryRow.setVisibility(summary != null ? 0 : 8);
                            binding.feedbackAttachSummary.setText(summary);
                            logsSwitch.setVisibility(state.needsAttention() ? 0 : 8);
                            if (logsSwitch.isChecked() != attachLogs) {
                                logsSwitch.setChecked(attachLogs);
                            }
                            // The hint shows only when the logs toggle is shown and logs are set
                            // to be attached.
                            binding.feedbackReplyWantedHint.setVisibility(state.needsAttention() && attachLogs ? 0 : 8);
                            boolean sending = Intrinsics.areEqual(sendState, PromptKind.KIND_THIRD);
                            boolean failed = Intrinsics.areEqual(sendState, PromptKind.KIND_FIRST);
                            refusedText.setVisibility(failed ? 0 : 8);
                            if (failed) {
                                SheetFailure reason = state.failure;
                                // A failed send with no recorded refusal falls back to the GENERIC
                                // reason's texts.
                                if (reason == null) {
                                    reason = SheetFailure.SEND_FAILED;
                                }
                                int messageRes = reason.reason;
                                Number labelRes = reason.headline;
                                String refusal;
                                // With a label resource the line reads as
                                // support_compose_refused_line formatted with the label and the
                                // message; without one, the message string is shown alone.
                                if (labelRes == null || (refusal = fragment.getString(R.string.support_compose_refused_line,
                                        fragment.getString(labelRes.intValue()), fragment.getString(messageRes))) == null) {
                                    refusal = fragment.getString(messageRes);
                                }
                                refusedText.setText(refusal);
                            }
                            sendButton.setEnabled(state.canSubmit());
                            // While sending, the button keeps full opacity even when canSend() is
                            // false; it is dimmed to 0.4 only when it cannot send and is not
                            // sending.
                            sendButton.setAlpha(!state.canSubmit() && !sending ? 0.4F : 1.0F);
                            // Priority is sending, then failed ("try again"), then the plain send
                            // label.
                            sendButton.setText(sending ? R.string.support_feedback_sending
                                    : failed ? R.string.support_feedback_try_again : R.string.support_feedback_send);
                            binding.feedbackSendProgress.setVisibility(sending ? 0 : 8);
                            binding.rootView.findViewById(R.id.feedbackPrivacy).setVisibility(state.needsAttention() ? 0 : 8);
                        }
                    }
                    // Runs after both the confirm and the compose paths, so the back callback is
                    // active exactly while the state reports unsaved input.
                    fragment.backCallback.setEnabled(state.hasPendingContent());
                }
                return unit;
            }
            default: {
                UiEvent event = (UiEvent) o;
                // Events are matched by equality against the UiEventType constants in this order;
                // anything else must be a CloseEvent or NoWhenBranchException is thrown.
                // Their senders fix which is which: DISMISS comes from startTyping (the sheet
                // expands), ENTER from onCloseRequested with something pending (the discard
                // question), SUBMIT from askConfirmation and the discard (FeedbackSheetRunnable)
                // (the recorder stops), EXIT from the send once a voice note went through (its
                // draft file is deleted).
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
                    fragment.backCallback.setEnabled(false);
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
