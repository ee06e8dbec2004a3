/*
 * The members and kinds of app.feedback.FeedbackClickListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FeedbackClickListener when what it uses comes in.
 */
package app.feedback;

import app.attachments.AttachmentMenu;
import app.voice.VoiceRecorder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class FeedbackClickListenerPending {

    // cases of: public final void onClick(View view)
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception e) {
                    }
                }
                // State is read through state.z here rather than mutableState. The menu flag below
                // is true only when there are no attachments and no voice attachment; for example,
                // two attachments give false with a count of 2.
                FeedbackUiState state = (FeedbackUiState) fragment.getViewModel().state.z.j();
                AttachmentMenu menu = fragment.attachmentMenu;
                // Without a menu, the click only gives haptic feedback.
                if (menu != null) {
                    Intrinsics.checkNotNull(view);
                    menu.show(view, !state.attachments.isEmpty() || state.voiceAttachment != null ? false : enabled,
                            state.attachments.size(), false);
                }
                return;
            }
            case 3: {
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception e) {
                    }
                }
                // The menu is dismissed before the attachments are replaced with ci.u_2.z.
                AttachmentMenu menu = fragment.attachmentMenu;
                if (menu != null) {
                    menu.dismiss();
                }
                fragment.getViewModel().setAttachments(CollectionsKt.emptyList(), null);
                return;
            }
        }
    }

}
