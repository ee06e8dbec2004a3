/*
 * Runs one of three zero-argument actions for a SupportComposerFragment, chosen by kind: building
 * the view model factory, removing the attached video, or cancelling the attachment picker. The
 * video branch updates the view model state in a retry loop, then hands the removed video to
 * FileCleanup.
 */
package app.support.compose;

import android.content.Context;

import app.attach.AttachmentPicker;
import app.attach.AttachmentTrayState;
import app.attach.FileCleanup;
import app.singletons.SharedInstanceFactory;
import app.support.SupportKeyProvider;
import app.support5.VideoAttachment;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

/** Zero-argument actions of SupportComposerFragment, selected by [kind]. */
public final class ComposerProvider implements qi.a_2 {
	public final int kind;
	public final SupportComposerFragment fragment;

	public ComposerProvider(SupportComposerFragment fragment, int i) {
		this.kind = i;
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		SupportComposerFragment fragment = this.fragment;
		switch (this.kind) {
			case 0: {
				Context applicationContext = fragment.Y().getApplicationContext();
				ComposerArgs args = fragment.readLaunchArgs();
				// The two SupportKeyProvider instances differ only in their second argument and go
				// to the factory in the order it stores as attachmentStore and voiceStore.
				SharedInstanceFactory sharedInstanceFactory = new SharedInstanceFactory(15);
				SupportKeyProvider supportKeyProvider = new SupportKeyProvider(applicationContext, 2);
				SupportKeyProvider supportKeyProvider2 = new SupportKeyProvider(applicationContext, 3);
				return new SupportComposerViewModelFactory(args, sharedInstanceFactory, supportKeyProvider, supportKeyProvider2);
			}
			case 1: {
				ej.d1_2 stateFlow = fragment.getViewModel().state;
				// The video is read once before the loop so it can be handed to cleanup after the
				// tray no longer holds it; with no video both steps are skipped.
				VideoAttachment videoAttachment = ((ComposerUiState) stateFlow.j()).attachments.video;
				if (videoAttachment == null) {
					videoAttachment = null;
				} else {
					Object obj;
					// Each pass rebuilds from the state just read with mask 1023, changing only
					// attachments, and the loop ends when i returns true.
					while (true) {
						obj = stateFlow.j();
						ComposerUiState composerUiState = (ComposerUiState) obj;
						if (stateFlow.i(obj, ComposerUiState.copy(composerUiState, null, null, false, false, false, false, null, null, null, AttachmentTrayState.copy(composerUiState.attachments, null, null, null, null, 5), 1023))) {
							break;
						}
					}
				}
				if (videoAttachment != null) {
					FileCleanup.scheduleCleanup(null, videoAttachment, 1);
				}
				return ci.n_2.a;
			}
			default: {
				AttachmentPicker picker = fragment.composer;
				if (picker != null) {
					picker.cancel();
				}
				return ci.n_2.a;
			}
		}
	}
}
