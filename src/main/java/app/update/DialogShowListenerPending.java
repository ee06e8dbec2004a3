/*
 * The members and kinds of app.update.DialogShowListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into DialogShowListener when what it uses comes in.
 */
package app.update;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

final class DialogShowListenerPending {

    // cases of: public final void onShow(DialogInterface dialogInterface)
    public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            default:
                FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) obj;
                // The sheet uses the expanded height when the user expanded it or the font scale
                // is large.
                feedbackSheetFragment.applySheetHeight(feedbackSheetFragment.expanded || feedbackSheetFragment.isLargeFontScale());
                return;
        }
    }

}
