/*
 * Decides what a connect tap on the home screen leads to: a free-connect offer sheet, a paywall,
 * or the fragment's connect flow. run() makes up to three Boolean checks on Dispatchers.IO one
 * after another. After each check it stops early if fragment.y() is false, because the fragment
 * can change while the coroutine is suspended. A true first check shows the offer dialog and ends
 * the run. Otherwise, a false second check opens the paywall, a false third check passes
 * ServiceAdapter.paywallIntent to fragment.c0, and only when both pass does
 * HomeVariantAFragment.runConnectFlow run.
 */
package app.home

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import app.bridge.ServiceAdapter
import app.premium.ViewHelpers
import app.shared.Analytics
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import dialog.UpdateDialog
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import referral.ui.DismissClickListener

/**
 * Holds what one connect attempt needs; quickConnect and connectAction are passed unchanged to
 * both FreeConnectStartAction and runConnectFlow.
 */
internal class FreeConnectOfferJob(
    private val fragment: HomeVariantAFragment,
    private val quickConnect: Boolean,
    private val connectAction: ((Any?) -> Unit)?,
    private val context: Context,
) {
    suspend fun run() {
        // The Boolean returned from the IO dispatcher selects the offer branch; the check is built
        // from the constructor context rather than from the fragment.
        val offerFreeConnect: Boolean = withContext(Dispatchers.IO, CacheClearCoroutine(this.context))
        // Repeated after every suspension point; returning here drops the tap without showing
        // anything.
        if (!fragment.y()) {
            return
        }
        if (offerFreeConnect) {
            val offer: Context = this.fragment.Y().getApplicationContext()
            // The event is logged before the activity check, so it is recorded even when the
            // dialog ends up not being shown.
            Analytics.logEvent("free_connect_offered", null)
            val activity = this.fragment.W()
            val then = FreeConnectStartAction(
                offer, this.quickConnect, this.fragment, this.connectAction
            )
            val dismiss = HomeMenuAction(this.fragment, 5)
            // A finishing or destroyed activity cannot show a dialog; the offer is then dropped,
            // and the run does not fall through to the paywall or connect path.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return
            }
            var themedContext: Context = activity
            val out: TypedValue = TypedValue()
            // If the activity theme does not define themeSecondaryBrand, the dialog gets
            // Theme_Design instead, so the layout's theme attributes still resolve.
            if (!activity.getTheme()
                    .resolveAttribute(R.attr.themeSecondaryBrand, out, true)
            ) {
                themedContext = ContextThemeWrapper(
                    activity, R.style.Theme_Design
                )
            }
            val dialog: UpdateDialog = UpdateDialog(themedContext)
            // Inflated with a null parent and then set as content, so root only has the sheet
            // container as its parent after setContentView.
            val root: View = LayoutInflater.from(dialog.getContext()).inflate(
                R.layout.dialog_free_connect_offer, null
            )
            dialog.setContentView(root)
            // The sheet container gets a transparent background so the layout's own shape shows
            val parentView: View? = root.getParent() as? View
            parentView?.setBackgroundResource(android.R.color.transparent)
            (root.findViewById<View>(R.id.btnFreeConnectTry) as MaterialButton).setOnClickListener(
                DismissClickListener(
                    dialog, then, 0
                )
            )
            // The try button passes 0 with FreeConnectStartAction and the sign-in row passes 1
            // with HomeMenuAction(fragment, 5); both go through DismissClickListener together with
            // the dialog.
            root.findViewById<View>(R.id.rowFreeConnectSignIn).setOnClickListener(
                DismissClickListener(
                    dialog, dismiss, 1
                )
            )
            dialog.show()
            // This return keeps the offer exclusive: once the sheet is shown, none of the
            // availability, paywall or connect steps run.
            return
        }
        val available: Boolean = withContext(Dispatchers.IO, VpnAvailabilityCheck(this.context))
        if (!fragment.y()) {
            return
        }
        if (!available) {
            // When this check fails, the user goes to the paywall tagged "variantA_connect", so
            // quick_connect_tapped below is only logged for attempts that pass it.
            ViewHelpers.openPaywall(this.fragment.Y(), "variantA_connect")
            return
        }
        if (this.quickConnect) {
            Analytics.logEvent("quick_connect_tapped", null)
        }
        val ready: Boolean = withContext(Dispatchers.IO, ServiceStateCheck(this.context))
        if (!fragment.y()) {
            return
        }
        if (!ready) {
            this.fragment.c0(
                ServiceAdapter.paywallIntent(
                    this.fragment.Y(),
                    true
                )
            )
            return
        }
        // Reached only when the offer check is false and both later checks are true.
        HomeVariantAFragment.runConnectFlow(
            this.fragment, this.quickConnect, this.connectAction
        )
    }
}
