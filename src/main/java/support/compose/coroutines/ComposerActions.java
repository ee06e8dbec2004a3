/*
 * One callback class whose fixed action code chooses among three composer fragment handlers:
 * selecting a draft item, opening a video attachment in a player screen, or removing a draft file
 * by index. The state-changing handlers copy the current SheetEvent with only its draft replaced
 * and write it with a compare-and-set retry loop, so concurrent writers do not overwrite each
 * other. The input is cast according to the action code.
 */
package support.compose.coroutines;

import androidx.fragment.app.w_2;

import app.ui.click.AttachmentCleaner;
import app.ui.click.ComposerDraft;

import bundles.BundleFactory;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment;

import flow.StateFlowImpl;

import java.io.File;

import lang.LazyValue;
import lang.Pair;

import navigation.SupportNavigator;

import supportdata.Attachment;

import util.Checks;
import util.Lists;

public final class ComposerActions implements functions.StateAction {
    /**
     * 0 sets the selected index, 1 opens a video, and any other value removes a file by index.
     */
    public final int action;
    public final SupportComposerFragment fragment;

    public ComposerActions(SupportComposerFragment supportComposerFragment, int action) {
        this.action = action;
        this.fragment = supportComposerFragment;
    }

    @Override
    public final Object invoke(Object input) {
        int action = this.action;
        lang.Unit unit = lang.Unit.INSTANCE;
        SupportComposerFragment supportComposerFragment = this.fragment;
        switch (action) {
            case 0: {
                Integer num = (Integer) input;
                StateFlowImpl state = supportComposerFragment.getViewModel().state;
                // Skips the update when the stored selected index already equals num, which avoids
                // a needless write.
                if (!Checks.areEqual(((SheetEvent) state.getValue()).draft.selectedIndex, num)) {
                    Object current;
                    SheetEvent sheetEvent;
                    // Retry until the compare-and-set on the shared state succeeds.
                    do {
                        current = state.getValue();
                        sheetEvent = (SheetEvent) current;
                    } while (!state.compareAndSet(current, SheetEvent.copy(sheetEvent, null, null, false, false, false, false, null, null, null, ComposerDraft.copy(sheetEvent.draft, null, null, num, null, 27), 1023)));
                }
                return unit;
            }
            case 1: {
                Pair[] pairs = new Pair[1];
                Attachment video = (Attachment) input;
                Checks.checkNotNull("video", video);
                // Only the path of the attachment's location reaches the player, passed as the
                // "path" bundle argument after a non-null check.
                String path = video.location.getPath();
                Checks.checkExpressionNotNull("getPath(...)", path);
                w_2 player = new SupportVideoPlayerFragment();
                pairs[0] = new Pair("path", path);
                player.a0(BundleFactory.bundleOf(pairs));
                LazyValue host = SupportNavigator.lazyHost;
                SupportNavigator.open(supportComposerFragment, player);
                return unit;
            }
            default: {
                int intValue = (Integer) input;
                StateFlowImpl state = supportComposerFragment.getViewModel().state;
                // getOrNull turns an out-of-range index into a no-op. For example, index 3 with
                // two files gives null, so neither the state nor the disk is touched.
                File file = (File) Lists.getOrNull(((SheetEvent) state.getValue()).draft.files, intValue);
                if (file != null) {
                    Object current;
                    SheetEvent sheetEvent;
                    do {
                        current = state.getValue();
                        sheetEvent = (SheetEvent) current;
                    } while (!state.compareAndSet(current, SheetEvent.copy(sheetEvent, null, null, false, false, false, false, null, null, null, sheetEvent.draft.removeFile(intValue), 1023)));
                }
                if (file != null) {
                    // The disk deletion runs after the draft has been rewritten without that file.
                    AttachmentCleaner.delete(Checks.listOf(file), null, 2);
                }
                return unit;
            }
        }
    }
}
