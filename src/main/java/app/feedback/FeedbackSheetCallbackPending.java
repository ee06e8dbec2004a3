// FeedbackSheetCallback's members that wait on classes still missing or left out: kind 0 of emit
// (the render of FeedbackUiState: the confirm and compose views, attachments, logs toggle; it uses
// another version's state names) and reference/equals/hashCode (the function-reference names of
// FunctionAdapter: core.CallableInfo, reflect.ReflectedCallable). This file is on left-out.txt;
// each piece goes back at its place when its classes come in.

import callbacks.ArgFormatter;
import collections.GrowableList;
import common.ReminderPrefs;
import continuations.SuspendContinuation;
import core.CallableInfo;
import coroutines.CoroutineBuilders;
import media.Attachment;
import reflect.CallableRef;
import reflect.ReflectedCallable;
import state.SendState;
import support.compose.coroutines.AppScope;
import support.compose.coroutines.DeleteFileAction;
import util.Checks;
import util.CollectionUtils;
import video.VideoRecorder;

// the event case's first line, before fragment.setCancelable(true) (the back callback waits in
// FeedbackSheetFragmentPending.java):
                    fragment.backCallback.setEnabled(false);

    // cases of: public final Object emit(Object o, Continuation continuation)
            case 0: {
                FeedbackUiState state = (FeedbackUiState) o;
                SupportFeedbackSheetBinding binding = fragment.binding;
                // With no binding nothing is drawn, and the back-callback update at the end of
                // this block is skipped as well.
                if (binding != null) {
                    SendState send = state.sendState;
                    FeedbackStage stage = state.stage;
                    SentState sent;
                    if (send instanceof SentState) {
                        sent = (SentState) send;
                    } else {
                        sent = null;
                    }
                    FeedbackStage dontAskAgain = FeedbackStage.DONT_ASK_AGAIN;
                    // setVisibility takes 0 for VISIBLE and 8 for GONE, so exactly one of the
                    // compose group and the confirm group is shown. For example, a SentState shows
                    // the confirm group even when the stage is something other than
                    // DONT_ASK_AGAIN.
                    boolean confirming = stage == dontAskAgain || sent != null;
                    binding.talkingGroup.setVisibility(confirming ? 8 : 0);
                    binding.confirmGroup.setVisibility(confirming ? 0 : 8);
                    confirm: {
                        if (confirming) {
                            Confirmation confirmation;
                            // DONT_ASK_AGAIN wins over a SentState and leaves confirmation null.
                            // Otherwise confirming implies sent is non-null, so checkNotNull
                            // cannot fail here.
                            if (stage == dontAskAgain) {
                                confirmation = null;
                            } else {
                                Checks.checkNotNull(sent);
                                confirmation = sent.confirmation;
                            }
                            SupportFeedbackSheetBinding confirmBinding = fragment.binding;
                            if (confirmBinding != null) {
                                TextView line3 = confirmBinding.confirmLine3;
                                TextView line2 = confirmBinding.confirmLine2;
                                TextView headline = confirmBinding.confirmHeadline;
                                // The same confirmation is already on screen.
                                if (Checks.areEqual(fragment.pendingSelection, confirmation)) {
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
                                confirmBinding.confirmIcon.setImageResource(offline ? R.drawable.ic_ach_clock : R.drawable.ic_check);
                                headline.setText(headlineRes);
                                // Collects up to two body lines. A sent confirmation with
                                // showsReplyPromise gives two, so line2 and line3 both show;
                                // without the promise it gives one and line3 is hidden;
                                // don't-ask-again gives none and both are hidden.
                                GrowableList lines = new GrowableList();
                                if (confirmation != null) {
                                    lines.add(Integer.valueOf(R.string.support_feedback_sent_see_under_support));
                                }
                                if (confirmation != null && confirmation.showsReplyPromise) {
                                    lines.add(Integer.valueOf(R.string.support_feedback_sent_reply_promise));
                                }
                                GrowableList builtLines = lines.build();
                                line2.setVisibility(!builtLines.isEmpty() ? 0 : 8);
                                Integer firstLine = (Integer) CollectionUtils.getOrNull(builtLines, 0);
                                // Text is set only when an entry exists at that index; otherwise
                                // the view keeps its old text but is already hidden by the
                                // visibility call above.
                                if (firstLine != null) {
                                    line2.setText(firstLine.intValue());
                                }
                                line3.setVisibility(builtLines.length <= 1 ? 8 : 0);
                                Integer secondLine = (Integer) CollectionUtils.getOrNull(builtLines, 1);
                                if (secondLine != null) {
                                    line3.setText(secondLine.intValue());
                                }
                                // The headline resource comes first, followed by the line
                                // resources. Each item is passed through ArgFormatter(25,
                                // fragment) and the results are joined with single spaces into one
                                // accessibility announcement for the confirm group.
                                String announcement = CollectionUtils.joinToString(
                                        CollectionUtils.plus((Collection) Checks.listOf(headlineRes), builtLines), " ", null, null,
                                        new ArgFormatter(25, fragment), 30);
                                confirmBinding.confirmGroup.announceForAccessibility(announcement);
                                // Only a real confirmation is recorded in ReminderPrefs; the
                                // don't-ask-again screen is not.
                                if (confirmation != null) {
                                    ReminderPrefs.markShown(confirmBinding.rootView);
                                }
                            }
                        } else {
                            boolean typingChosen = state.typingChosen;
                            SendState sendState = state.sendState;
                            boolean attachLogs = state.attachLogs;
                            Attachment video = state.video;
                            List photos = state.photos;
                            String message = state.message;
                            // A non-empty message keeps the typing panel open even when typing was
                            // not chosen, so an existing draft stays visible.
                            boolean typing = typingChosen || message.length() > 0;
                            View typingPanel = binding.typingPanel;
                            TextView refusedText = binding.refusedText;
                            TextInputEditText messageInput = binding.messageInput;
                            MaterialButton sendButton = binding.sendButton;
                            SwitchMaterial logsSwitch = binding.logsSwitch;
                            typingPanel.setVisibility(typing ? 0 : 8);
                            binding.modeSwitcher.setTypingChosen(typing);
                            Editable text = messageInput.getText();
                            // Rewrites the field only when its text differs from state, because
                            // setting identical text would still move the cursor and fire any text
                            // listeners again.
                            if (!Checks.areEqual(text != null ? text.toString() : null, message)) {
                                messageInput.setText(message);
                            }
                            // For a 45-character message the two arguments are "45" and "2000"
                            // formatted as integers in the default locale, for example "2,000" in
                            // English. The 2000 limit appears only in this counter.
                            Object[] countArgs = new Object[2];
                            Format integerFormat = NumberFormat.getIntegerInstance();
                            TextView messageCount = binding.messageCount;
                            countArgs[0] = integerFormat.format(Integer.valueOf(message.length()));
                            countArgs[1] = integerFormat.format(Integer.valueOf(2000));
                            messageCount.setText(fragment.getString(R.string.support_feedback_message_count, countArgs));
                            // The row is hidden only when attaching is not allowed and no photo or
                            // video is attached, so existing attachments stay visible after
                            // attaching is disabled.
                            binding.attachmentsRow.setVisibility(!state.canAttach() && ((Collection) photos).isEmpty() && video == null ? 8 : 0);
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
                            binding.attachmentSummaryRow.setVisibility(summary != null ? 0 : 8);
                            binding.attachmentSummary.setText(summary);
                            logsSwitch.setVisibility(state.showsLogsToggle() ? 0 : 8);
                            if (logsSwitch.isChecked() != attachLogs) {
                                logsSwitch.setChecked(attachLogs);
                            }
                            // The hint shows only when the logs toggle is shown and logs are set
                            // to be attached.
                            binding.logsHint.setVisibility(state.showsLogsToggle() && attachLogs ? 0 : 8);
                            boolean sending = Checks.areEqual(sendState, SendStates.SENDING);
                            boolean failed = Checks.areEqual(sendState, SendStates.FAILED);
                            refusedText.setVisibility(failed ? 0 : 8);
                            if (failed) {
                                RefusalReason reason = state.refusal;
                                // A failed send with no recorded refusal falls back to the GENERIC
                                // reason's texts.
                                if (reason == null) {
                                    reason = RefusalReason.GENERIC;
                                }
                                int messageRes = reason.messageRes;
                                Number labelRes = reason.labelRes;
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
                            binding.logsDivider.setVisibility(state.showsLogsToggle() ? 0 : 8);
                            sendButton.setEnabled(state.canSend());
                            // While sending, the button keeps full opacity even when canSend() is
                            // false; it is dimmed to 0.4 only when it cannot send and is not
                            // sending.
                            sendButton.setAlpha(!state.canSend() && !sending ? 0.4F : 1.0F);
                            // Priority is sending, then failed ("try again"), then the plain send
                            // label.
                            sendButton.setText(sending ? R.string.support_feedback_sending
                                    : failed ? R.string.support_feedback_try_again : R.string.support_feedback_send);
                            binding.sendingProgress.setVisibility(sending ? 0 : 8);
                            binding.footerHint.setVisibility(state.showsFooter() ? 0 : 8);
                        }
                    }
                    // Runs after both the confirm and the compose paths, so the back callback is
                    // active exactly while the state reports unsaved input.
                    fragment.backCallback.setEnabled(state.hasUnsavedInput());
                }
                return unit;
            }

    @Override
    public final CallableInfo reference() {
        // The default branch comes first, so every non-zero kind returns the onEvent description,
        // and only 0 falls out of the switch to the render description below.
        switch (this.kind) {
            default: {
                return new ReflectedCallable(this.fragment, FeedbackSheetFragment.class, "onEvent", "onEvent(Lde/blinkt/openvpn/feature/support/feedback/FeedbackEvent;)V");
            }
            case 0:
        }
        return new ReflectedCallable(this.fragment, FeedbackSheetFragment.class, "render", "render(Lde/blinkt/openvpn/feature/support/feedback/FeedbackUiState;)V");
    }


    @Override
    public final boolean equals(Object obj) {
        // Both kinds end the same way: any object that is both FunctionBase and CallableRef is
        // compared through reference(), so the result depends on ReflectedCallable's equals.
        switch (this.kind) {
            case 0:
                break;
            default:
                if ((obj instanceof kotlin.jvm.internal.FunctionBase) && (obj instanceof CallableRef)) {
                    return reference().equals(((CallableRef) obj).reference());
                }
                return false;
        }
        if ((obj instanceof kotlin.jvm.internal.FunctionBase) && (obj instanceof CallableRef)) {
            return reference().equals(((CallableRef) obj).reference());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes reference() in every case, matching equals so that equal callbacks hash alike.
        switch (this.kind) {
            case 0:
                break;
            default:
                return reference().hashCode();
        }
        return reference().hashCode();
    }
