/*
 * Runs one of two Runnable actions for a SupportComposerFragment: scrolling the composer back to
 * the top, or discarding the draft. The discard branch cancels the picker, resets the voice
 * session, discards the attached files, resets the view model state and only then hides the
 * keyboard.
 */
package app.support.compose;

import androidx.core.widget.NestedScrollView;

import app.attach.AttachmentPicker;
import app.attach.AttachmentTrayState;
import app.playback.VoiceRecorder;

import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;

/** Runnable actions of SupportComposerFragment, selected by [kind]. */
public final class ComposerTask implements Runnable {
    public final int kind;
    public final SupportComposerFragment fragment;

    public ComposerTask(SupportComposerFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentSupportComposerBinding fragmentSupportComposerBinding = this.fragment.binding;
                NestedScrollView nestedScrollView;
                // When the binding or its scroll view is null the task does nothing.
                if (fragmentSupportComposerBinding != null && (nestedScrollView = fragmentSupportComposerBinding.scroll) != null) {
                    nestedScrollView.smoothScrollTo(0, 0);
                    return;
                }
                return;
            }
            default: {
                SupportComposerFragment fragment = this.fragment;

                AttachmentPicker attachmentPicker = fragment.composer;
                if (attachmentPicker != null) {
                    attachmentPicker.cancel();
                }
                SupportComposerViewModel viewModel = fragment.getViewModel();
                ej.d1_2 stateFlow = viewModel.state;
                // The tray is read before the reset because the state write replaces it with a new
                // AttachmentTrayState, after which the old photos and video could no longer be
                // reached for discardFiles.
                AttachmentTrayState attachmentTrayState = ((ComposerUiState) stateFlow.j()).attachments;

                VoiceRecorder voiceRecorder = viewModel.voiceSession;
                if (voiceRecorder != null) {
                    voiceRecorder.reset();
                }
                viewModel.discardFiles.invoke(attachmentTrayState.photos, attachmentTrayState.video);

                Object obj;
                ComposerUiState composerUiState;
                // Mask 718 keeps prefill, email, emailErrorVisible, isSending, notice and
                // uploadPercent; text is set to the prefill, hasVoiceNote and isRecording become
                // false, refusal becomes null and attachments get the new tray.
                do {
                    obj = stateFlow.j();
                    composerUiState = (ComposerUiState) obj;
                } while (!stateFlow.i(obj, ComposerUiState.copy(composerUiState, composerUiState.prefill, null, false, false, false, false, null, null, null, new AttachmentTrayState(null, null, 31), 718)));

                fragment.hideKeyboardAndStopRecording();

                return;
            }
        }
    }
}
