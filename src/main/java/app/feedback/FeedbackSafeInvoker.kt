/*
 * Calls dontAskAgain for args.place, discarding both its result and any exception it throws.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

private suspend  fun FeedbackSheetViewModel.invokeFeedbackLogic() {
    runCatching {
        dontAskAgain(args.place)
    }
}
