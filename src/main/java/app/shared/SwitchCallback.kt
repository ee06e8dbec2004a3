/*
 * Runs one of three callbacks chosen by the integer kind, casting its two stored values and its
 * argument to the types that branch expects. Kind 5 handles an affiliate claim result on a claim
 * sheet. Kind 9 applies a chosen protocol on the home screen. Any other kind builds a feedback
 * sheet view model from creation extras. Each kind must be paired with matching values, or invoke
 * fails with a ClassCastException.
 */
package app.shared

import android.content.Context
import android.view.View
import app.vpn.EnginePrewarmer
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeFragment
import vpn.VpnProtocols
import affiliate.AppliedResult
import affiliate.CaptureResult
import affiliate.ClaimFailure
import affiliate.NoCapture
import app.support3.logClaimPrompt
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.feedback.StatusUpdater
import app.singletons.SharedInstanceFactory
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

class SwitchCallback(
    val first: Any?,
    val kind: Int,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * The values arrive as second, first, kind and are reordered for the primary constructor;
     * first is typed String here, which is the type kind 5 casts it to.
     */
    constructor(second: Any?, first: String, kind: Int) : this(first, kind, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            5 -> {
                val sheet = second as AffiliateClaimSheet
                val source = first as String
                when (arg as CaptureResult) {
                    is AppliedResult -> {
                        // isSubmitted is set for AppliedResult and NoCapture but not for
                        // ClaimFailure, so a failed claim leaves the sheet open for another try.
                        sheet.isSubmitted = true
                        // Only the source "paste_control" is logged as "pasted"; any other source,
                        // such as a typed code, is logged as "entered".
                        logClaimPrompt(if (source == "paste_control") "pasted" else "entered", source)
                        // The context is taken before dismissing, so the toast does not rely on
                        // the sheet after it is dismissed.
                        val ctx = sheet.requireContext()
                        sheet.dismissAllowingStateLoss()
                        VmpToast.show(ctx, R.string.affiliate_claim_applied, VmpToastType.SUCCESS, anchor = true)
                    }
                    is NoCapture -> {
                        sheet.isSubmitted = true
                        val ctx = sheet.requireContext()
                        sheet.dismissAllowingStateLoss()
                        VmpToast.show(ctx, R.string.affiliate_claim_already, VmpToastType.INFO, anchor = true)
                    }
                    is ClaimFailure -> {
                        // On failure the sheet stays open: the error text is shown only if the
                        // error view exists, and then manual entry is shown with a null argument.
                        val msg = sheet.getString(R.string.affiliate_claim_invalid)
                        val errorView = sheet.errorView
                        if (errorView != null) {
                            errorView.text = msg
                            errorView.visibility = View.VISIBLE
                        }
                        sheet.showManualEntry(null)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            9 -> {
                val f = first as HomeFragment
                val chip = second as MaterialButton
                val proto = arg as String
                // The preference is saved first, then the chip label is updated and the engine
                // prewarmed for that protocol, and the fragment is notified last.
                VpnProtocols.setPreferredProtocol(f.requireContext(), proto)
                chip.text = f.getString(R.string.protocol_label, HomeFragment.protocolDisplayName(proto))
                EnginePrewarmer.prewarm(f.requireContext(), proto)
                f.onProtocolChanged()
                Unit
            }
            else -> {
                // Any kind other than 5 or 9 lands here, so an unexpected kind is treated as a
                // request for a feedback view model.
                val f = first as FeedbackSheetFragment
                val context = second as Context
                val extras = arg as CreationExtras
                val args = f.feedbackArgs
                val q0 = extras.createSavedStateHandle()
                // A new SharedInstanceFactory and StatusUpdater are built on every call, and the
                // view model's saved state comes from the extras passed in.
                val supportRepositoryLocator = SharedInstanceFactory(26)
                val repo = StatusUpdater(context, null)
                // The timeout and the analytics logger take their defaults (mask 16 + 32); the
                // suspend function is a Function2 of the place and the continuation.
                FeedbackSheetViewModel(args, q0, supportRepositoryLocator, repo as Function2<*, *, *>, 0L, null, 48, null)
            }
        }
    }
}
