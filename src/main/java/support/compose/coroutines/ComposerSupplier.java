/*
 * Zero-argument callback for the composer fragment whose action code picks one of three jobs. It
 * builds the view model factory from the fragment's arguments and the application context, removes
 * the draft's video, or dismisses the attachment picker. Removing the video first clears it from
 * the shared state with a compare-and-set retry loop, and only then deletes it through
 * AttachmentCleaner.
 */
package support.compose.coroutines;

import android.content.Context;

import app.ui.click.AttachmentCleaner;
import app.ui.click.ComposerDraft;
import app.ui.click.FeedbackSheetCallbacks;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

import flow.StateFlowImpl;

import functions.Action;

import lambdas.IndexedLambda;

import providers.ContextLambda;

import supportdata.Attachment;

public final class ComposerSupplier implements Action {
    public final int action;
    public final SupportComposerFragment fragment;

    public ComposerSupplier(SupportComposerFragment supportComposerFragment, int action) {
        this.action = action;
        this.fragment = supportComposerFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                SupportComposerFragment supportComposerFragment = this.fragment;
                Context applicationContext = supportComposerFragment.X().getApplicationContext();
                ComposerArgs readArgs = supportComposerFragment.readArgs();
                IndexedLambda indexedLambda = new IndexedLambda(14);
                // Both ContextLambda instances get the application context and differ only in
                // their int argument, 2 or 3.
                ContextLambda contextLambda = new ContextLambda(applicationContext, 2);
                return new ComposerViewModelFactory(readArgs, indexedLambda, contextLambda, new ContextLambda(applicationContext, 3));
            }
            case 1: {
                StateFlowImpl state = this.fragment.getViewModel().state;
                Attachment video = ((SheetEvent) state.getValue()).draft.video;
                // With no video in the draft this is a no-op, and neither the state nor storage
                // changes.
                if (video != null) {
                    Object current;
                    SheetEvent sheetEvent;
                    // Retry until the compare-and-set on the shared state succeeds.
                    do {
                        current = state.getValue();
                        sheetEvent = (SheetEvent) current;
                    } while (!state.compareAndSet(current, SheetEvent.copy(sheetEvent, null, null, false, false, false, false, null, null, null, ComposerDraft.copy(sheetEvent.draft, null, null, null, null, 5), 1023)));
                }
                if (video != null) {
                    // The video captured before the loop is deleted only after the draft has been
                    // rewritten.
                    AttachmentCleaner.delete(null, video, 1);
                }
                return lang.Unit.INSTANCE;
            }
            default: {
                FeedbackSheetCallbacks attachmentPicker = this.fragment.attachmentPicker;
                if (attachmentPicker != null) {
                    attachmentPicker.dismiss();
                }
                return lang.Unit.INSTANCE;
            }
        }
    }
}
