/*
 * Runs the connect gate for the variant-A home screen as a suspend function, doing each check on
 * the IO dispatcher one after another and stopping at the first that decides the outcome. The
 * order is free-connect offer, then sign-in, then premium; only when all pass does it call
 * connectWithPaywallCheck with the same quickConnect flag and callback. After every check it
 * returns early if the fragment is no longer added, because each following step needs its context
 * or activity.
 */
package app.home

import account.SignInPrompt

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import connecttarget.ServerLocation2

import app.shared.Analytics

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

import io.securevpn.android.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import paywall.PaywallIntents

class VariantAConnectFlow(private val fragment: HomeVariantAFragment, private val quickConnect: Boolean, private val callback: (Context) -> ServerLocation2?,

  private val context: Context) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // When the offer applies, sign-in and premium are never checked; the user chooses from the
    // sheet instead.
    val offerFreeConnect = withContext(Dispatchers.IO, FreeConnectOfferCheck(context))
    if (!fragment.isAdded) return
    if (offerFreeConnect) {
      val appContext = fragment.requireContext().applicationContext
      Analytics.logEvent("free_connect_offered", null)
      val activity = fragment.requireActivity()
      val tryFreeConnect = FreeConnectStartAction(appContext, quickConnect, fragment, callback)
      val onSignIn = HomeMenuAction(fragment, 5)
      // A finishing or destroyed activity cannot host a dialog, so the flow ends silently here.
      if (activity.isFinishing || activity.isDestroyed) return
      // Fall back to the design theme when the activity theme lacks the brand attribute
      val themedCtx = if (!activity.theme.resolveAttribute(R.attr.themeSecondaryBrand, TypedValue(), true))
          ContextThemeWrapper(activity, R.style.Theme_Design) else activity
      val dialog = BottomSheetDialog(themedCtx)
      val content = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_free_connect_offer, null)
      dialog.setContentView(content)
      (content.parent as? View)?.setBackgroundResource(android.R.color.transparent)
      // Each button dismisses the sheet before acting, so it is gone when the next screen or
      // connect starts.
      content.findViewById<MaterialButton>(R.id.btnFreeConnectTry).setOnClickListener {
        dialog.dismiss()
        tryFreeConnect()
      }
      content.findViewById<View>(R.id.rowFreeConnectSignIn).setOnClickListener {
        dialog.dismiss()
        onSignIn()
      }
      dialog.show()
      return
    }
    val signedIn = withContext(Dispatchers.IO, SignInCheck(context))
    if (!fragment.isAdded) return
    if (!signedIn) {
      SignInPrompt.show(fragment.requireContext(), "variantA_connect")
      return
    }
    // Logged only for quick connect and only once sign-in has passed.
    if (quickConnect) Analytics.logEvent("quick_connect_tapped", null)
    val hasPremium = withContext(Dispatchers.IO, PremiumCheck(context))
    if (!fragment.isAdded) return
    if (!hasPremium) {
      // A user who is signed in but lacks premium goes to the paywall and no connect is attempted.
      fragment.startActivity(PaywallIntents.create(fragment.requireContext(), true))
      return
    }
    HomeVariantAFragment.resolveAndConnect(fragment, quickConnect, callback)
  }
}
