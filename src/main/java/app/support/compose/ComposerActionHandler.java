/*
 * Runs one of four single-argument actions for a SupportComposerFragment, chosen by kind: updating
 * the preparing percent, opening a video player, building a prefixed text, or removing a photo by
 * index. The state-changing branches build a new ComposerUiState with copy and retry in a loop
 * until the write through i returns true, so each attempt starts from the latest state.
 */
package app.support.compose;

import strings.AppLog;

import app.attach.AttachmentTrayState;
import app.attach.FileCleanup;
import app.startup.SupportRouter;
import app.support5.VideoAttachment;

import com.google.android.gms.internal.measurement.n4_2;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment;

import java.io.File;

/** One-argument actions of SupportComposerFragment, selected by [kind]. */
public final class ComposerActionHandler implements qi.l_2 {
    /**
     * Selects the switch branch in invoke; any value other than 0, 1 or 2 runs the photo removal
     * branch.
     */
    public final int kind;
    public final SupportComposerFragment fragment;

    public ComposerActionHandler(SupportComposerFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ci.n_2 unit = ci.n_2.a;
        SupportComposerFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                Integer percent = (Integer) obj;
                ej.d1_2 stateFlow2 = fragment.getViewModel().state;
                // The update runs only when ri.k_2.b on the stored preparingPercent and the new
                // percent is false, so no new state is written in the other case.
                if (!ri.k_2.b(((ComposerUiState) stateFlow2.j()).attachments.preparingPercent, percent)) {
                    Object obj3;
                    ComposerUiState state;
                    // Mask 1023 keeps every field except attachments from the state read in this
                    // pass, so a write that loses a race is rebuilt from the fresh value.
                    do {
                        obj3 = stateFlow2.j();
                        state = (ComposerUiState) obj3;
                    } while (!stateFlow2.i(obj3, ComposerUiState.copy(state, null, null, false, false, false, false, null, null, null, AttachmentTrayState.copy(state.attachments, null, null, percent, null, 27), 1023)));
                }
                return unit;
            }
            case 1: {
                ci.g_2[] pairArr = new ci.g_2[1];
                VideoAttachment video = (VideoAttachment) obj;
                ri.k_2.j("video", video);
                String path = video.file.getPath();
                ri.k_2.i("getPath(...)", path);
                androidx.fragment.app.x_2 supportVideoPlayerFragment = new SupportVideoPlayerFragment();
                pairArr[0] = new ci.g_2("path", path);
                supportVideoPlayerFragment.b0(a5.a0_2.e(pairArr));
                // The player gets the file's path under the "path" key, not the VideoAttachment
                // itself.
                SupportRouter.replaceFragment(fragment, supportVideoPlayerFragment);
                return unit;
            }
            case 2:
                return AppLog.join("\u2022 ", fragment.t((Integer) obj));
            default: {
                int intValue = (Integer) obj;
                ej.d1_2 stateFlow = fragment.getViewModel().state;
                // An index that di.l_2.l0 maps to null leaves both the state and the files
                // untouched.
                File file = (File) di.l_2.l0(((ComposerUiState) stateFlow.j()).attachments.photos, intValue);
                if (file == null) {
                    file = null;
                } else {
                    Object obj2;
                    ComposerUiState state;
                    do {
                        obj2 = stateFlow.j();
                        state = (ComposerUiState) obj2;
                    } while (!stateFlow.i(obj2, ComposerUiState.copy(state, null, null, false, false, false, false, null, null, null, state.attachments.removeAt(intValue), 1023)));
                }
                if (file != null) {
                    // Cleanup is scheduled only after the state write, so the tray stops listing
                    // the photo before its file goes to FileCleanup.
                    FileCleanup.scheduleCleanup(n4_2.s(file), null, 2);
                }
                return unit;
            }
        }
    }
}
