// BackPressCallback's kinds that wait on screens and members still missing or left out, moved
// unchanged: 1 (ProfileFragment's child manager under short names), 2 (SplitTunnelFragment's
// private hasUnsavedChanges/goBack and showUnsavedDialog(UnsavedPromptReason), not LeaveTrigger),
// 4 (AppUpdateActivity.isUpdateRequired, missing; the update screen
// uses app.update.BackPressCallback), 5 (SupportComposerFragment.showDiscardDialog is private),
// and the feedback sheet (FeedbackSheetFragment.kt, left out).
// This file is on left-out.txt; each case goes back into handleOnBackPressed's when.

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.fragments.LeaveTrigger
import de.blinkt.openvpn.fragments.SplitTunnelFragment
import de.blinkt.openvpn.utils.update.AppUpdateActivity

// handleOnBackPressed, in the when after kind 0
            1 -> {
                val f = target as ProfileFragment
                // Q() runs only when E() is above zero; otherwise the press is consumed with no
                // effect.
                f.m().apply { if (E() > 0) Q() }
            }

            2 -> {
                val f = target as SplitTunnelFragment
                if (f.hasUnsavedChanges()) f.showUnsavedDialog(
                    LeaveTrigger.BACK
                )
                else f.goBack()
            }

            4 -> {
                val f = target as AppUpdateActivity
                // When an update is required the activity is never finished; the whole task moves
                // to the back instead.
                if (f.isUpdateRequired()) f.moveTaskToBack(true)
                else f.finish()
            }

            5 -> (target as SupportComposerFragment).showDiscardDialog()
            else -> (target as FeedbackSheetFragment).viewModel().setStep(null)
