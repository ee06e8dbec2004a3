/*
 * Routes each click to an action chosen by an integer id, casting owner to the type that id
 * expects, so a mismatched owner throws ClassCastException. Most branches dismiss, cancel or pop a
 * screen. Id 11 copies share text to the clipboard, logs an event and shows a toast. Ids 15 and
 * 16, and every id not listed, first try haptic feedback and ignore any exception from it.
 */
package app.attach

import android.content.ClipData
import android.content.ClipboardManager
import de.blinkt.openvpn.fragments.AppShareSheet
import de.blinkt.openvpn.ui.VmpToast
import app.shared.Analytics
import io.securevpn.android.R
import android.graphics.drawable.ColorDrawable
import android.view.View
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet
import de.blinkt.openvpn.fragments.antivirus.AppAuditBottomSheet
import de.blinkt.openvpn.fragments.ThemePresetPickerDialogFragment
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.databinding.FragmentReportIssueBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.appcompat.widget.SwitchCompat
import android.widget.PopupWindow
import android.widget.TextView


import com.google.android.material.button.MaterialButton

import de.blinkt.openvpn.activities.SplitTunnelAppsActivity
import de.blinkt.openvpn.fragments.DialogActionListener
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.fragments.WebViewFragment



import kotlin.jvm.internal.Ref

/** Click listener that runs the action selected by [actionId] on [owner]. */
class ClickActionListener(val actionId: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The other actions wait in ClickActionListenerPending.kt.
        when (actionId) {
            // The owner and the clicked view go to a static handler on AttachmentTrayView.
            0 -> AttachmentTrayView.cancelClicked(owner as AttachmentTrayView, v)
            7 -> (owner as SplitTunnelAppsActivity).finish()
            11 -> {
                val sheet = owner as AppShareSheet
                // A missing text extra becomes an empty string, so a clip is still written.
                val shareText = sheet.buildShareIntent().getStringExtra("android.intent.extra.TEXT") ?: ""
                // The as? cast yields null for an unexpected service, which skips only the copy;
                // the event, toast and dismiss still run.
                val manager = sheet.requireContext().getSystemService("clipboard") as? ClipboardManager
                manager?.setPrimaryClip(ClipData.newPlainText("Secure VPN", shareText))
                Analytics.logEvent("share", sheet.buildQueryParams("copy_link"))
                val message = sheet.getString(R.string.app_share_link_copied)
                VmpToast.show(sheet.requireContext(), message)
                sheet.dismiss()
            }
            // Id 12 hands the untyped owner to ClearAllNotificationsClick.
            12 -> ClearAllNotificationsClick.onClick(owner)
            13 -> (owner as FragmentReportIssueBinding).etWebsiteAddress.setText("")
            14 -> (owner as SwitchCompat).toggle()
            15 -> {
                val sheet = owner as ThemeColorSliderSheet
                // Haptics run only with a non-null view that has haptic feedback enabled.
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (e: SecurityException) {
                        runCatching {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        }
                    } catch (e: Exception) {
                    }
                }
                // The theme is applied whether or not the haptic call succeeded.
                sheet.applyTheme("vmp")
            }
            16 -> {
                val fragment = owner as ThemePresetPickerDialogFragment
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (e: SecurityException) {
                        runCatching {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        }
                    } catch (e: Exception) {
                    }
                }
                // The picker closes after the same guarded haptic step as id 15.
                fragment.dismiss()
            }
            // cancel rather than dismiss, so the dialog's cancel listener, if any, also fires.
            17 -> (owner as androidx.appcompat.app.AlertDialog).cancel()
            // Pops the parent fragment manager's back stack, leaving the web view screen.
            18 -> (owner as WebViewFragment).parentFragmentManager.popBackStack()
            19 -> (owner as AppAuditBottomSheet).dismiss()
            20 -> (owner as ResolverPickerBottomSheet).dismiss()
            25 -> (owner as PopupWindow).dismiss()
            else -> {
                // Every id not matched above, such as 1 to 6, ends here, so its owner must be an
                // AffiliateClaimSheet.
                val sheet = owner as AffiliateClaimSheet
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (e: SecurityException) {
                        runCatching {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        }
                    } catch (e: Exception) {
                    }
                }
                // Opens manual entry with a null argument after the haptic step.
                sheet.showManualEntry(null)
            }
        }
    }
}
