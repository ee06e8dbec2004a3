/*
 * Creates SupportComposerViewModel instances from the launch args, a SharedInstanceFactory and two
 * SupportKeyProvider stores, which ComposerProvider builds from the fragment's application
 * context.
 */
package app.support.compose;

import androidx.lifecycle.b1_2;
import androidx.lifecycle.y0_2;

import app.singletons.SharedInstanceFactory;
import app.support.SupportKeyProvider;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;

/** Creates the SupportComposerViewModel from the launch args and its collaborators. */
public final class SupportComposerViewModelFactory implements b1_2 {
    public final ComposerArgs repository;
    public final SharedInstanceFactory config;
    public final SupportKeyProvider attachmentStore;
    public final SupportKeyProvider voiceStore;

    public SupportComposerViewModelFactory(ComposerArgs repository, SharedInstanceFactory config, SupportKeyProvider attachmentStore, SupportKeyProvider voiceStore) {
        this.repository = repository;
        this.config = config;
        this.attachmentStore = attachmentStore;
        this.voiceStore = voiceStore;
    }

    @Override
    public final y0_2 a(Class cls) {
        ComposerArgs composerArgs = this.repository;
        SharedInstanceFactory sharedInstanceFactory = this.config;

        // The requested class is ignored, so every call returns a new SupportComposerViewModel;
        // the null arguments and 104 are passed to its constructor as they stand.
        return new SupportComposerViewModel(composerArgs, sharedInstanceFactory, this.attachmentStore, null, this.voiceStore, null, null, 104, null);
    }
}
