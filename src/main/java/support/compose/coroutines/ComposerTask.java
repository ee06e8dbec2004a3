/*
 * Runnable for the composer fragment whose action code picks one of three UI steps: focus the
 * message input and show the keyboard, smoothly scroll the form back to the top, or send the
 * draft. The first two steps do nothing when the binding or its view is null. Sending dismisses
 * the attachment picker, stops any voice recording, passes the draft's files and video to onSend,
 * resets the composer state with a compare-and-set retry loop and then closes the composer.
 */
package support.compose.coroutines;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.widget.NestedScrollView;

import app.ui.click.ComposerDraft;
import app.ui.click.FeedbackSheetCallbacks;
import app.voice.VoiceRecorder;

import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;

import flow.StateFlowImpl;

public final class ComposerTask implements Runnable {
    public final int action;
    public final SupportComposerFragment fragment;

    public ComposerTask(SupportComposerFragment supportComposerFragment, int action) {
        this.action = action;
        this.fragment = supportComposerFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                FragmentSupportComposerBinding binding = this.fragment.binding;
                if (binding != null) {
                    View input = binding.messageInput;
                    if (input != null) {
                        // Focus is requested before showSoftInput because the input method
                        // attaches to the focused view; flag 1 is
                        // InputMethodManager.SHOW_IMPLICIT.
                        input.requestFocus();
                        InputMethodManager inputMethodManager = input.getContext().getSystemService(InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(input, 1);
                        }
                    }
                }
                return;
            }
            case 1: {
                FragmentSupportComposerBinding binding = this.fragment.binding;
                if (binding != null) {
                    NestedScrollView nestedScrollView = binding.scrollView;
                    if (nestedScrollView != null) {
                        nestedScrollView.smoothScrollTo(0, 0);
                    }
                }
                return;
            }
            default: {
                SupportComposerFragment supportComposerFragment = this.fragment;
                FeedbackSheetCallbacks attachmentPicker = supportComposerFragment.attachmentPicker;
                if (attachmentPicker != null) {
                    attachmentPicker.dismiss();
                }
                SupportComposerViewModel viewModel = supportComposerFragment.getViewModel();
                StateFlowImpl state = viewModel.state;
                // The draft is captured before the reset below, so onSend still gets the files and
                // video. The reset then puts in a new ComposerDraft and leaves the captured one
                // unchanged.
                ComposerDraft draft = ((SheetEvent) state.getValue()).draft;
                VoiceRecorder voiceRecorder = viewModel.voiceRecorder;
                if (voiceRecorder != null) {
                    voiceRecorder.stop();
                }
                viewModel.onSend.invoke(draft.files, draft.video);
                Object current;
                // Clear the text and the draft once the message was handed over.
                do {
                    current = state.getValue();
                } while (!state.compareAndSet(current, SheetEvent.copy((SheetEvent) current, "", null, false, false, false, false, null, null, null, new ComposerDraft(null, null, 31), 718)));
                supportComposerFragment.closeComposer();
                return;
            }
        }
    }
}
