/*
 * Routes a view click to one of many screen actions, chosen by an integer kind that is paired at
 * construction with the object the action runs on. onClick switches on kind, casts target to the
 * type that kind expects and calls into it. Kinds 0 to 28 each have their own branch, and any
 * other value falls to the affiliate-claim branch. Several branches first try haptic feedback and
 * then hand their work to a coroutine scope instead of running it inline. The listener keeps no
 * state beyond its two constructor values.
 */
package app.attach

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.auth.googleSignInCoroutine
import app.callbacks.HostCallback
import app.common.CommonUtils
import app.core.AnalyticsLogger
import app.dialog.AppDialog
import app.notify.NotificationPromptHelper
import app.notify.notificationPromptCoroutine
import app.support.SupportRepository
import app.support.acknowledgeTicketCoroutine
import app.textfield.ActionIconDelegate
import app.textfield.ClearTextIconDelegate
import app.textfield.PasswordToggleIconDelegate
import app.update.UpdateChannel
import app.view.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.AccountHistoryV2Activity
import de.blinkt.openvpn.activities.AccountRecoveryV2Activity
import de.blinkt.openvpn.activities.ActionClickListener
import de.blinkt.openvpn.activities.ChangePasswordV2Activity
import de.blinkt.openvpn.activities.ForgotPasswordV2Activity
import de.blinkt.openvpn.activities.ResetPasswordV2Activity
import de.blinkt.openvpn.activities.SplitTunnelAppsActivity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.databinding.FragmentReportIssueBinding
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAdapter
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationRow
import de.blinkt.openvpn.feature.support.ui.conversation.MessageEvent
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.feature.support.ui.conversation.conversationSendCoroutine
import de.blinkt.openvpn.feature.support.ui.viewer.SupportPhotoViewerFragment
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView
import de.blinkt.openvpn.fragments.AppShareSheet
import de.blinkt.openvpn.fragments.DialogActionListener
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet
import de.blinkt.openvpn.fragments.ThemePresetPickerDialogFragment
import de.blinkt.openvpn.fragments.WebViewFragment
import de.blinkt.openvpn.fragments.antivirus.AppAuditBottomSheet
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.zoomIn
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import io.securevpn.android.R
import kotlinx.coroutines.launch

/**
 * kind and target must be created as a matching pair. The cast happens only inside onClick, so a
 * mismatched pair fails with ClassCastException when the view is tapped, not when the listener is
 * built.
 */
class DispatchingClickListener(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Builds the listener for the conversation send action: kind is always 9 and the target is the
     * adapter.
     */
    constructor(adapter: ConversationAdapter, row: ConversationRow?) : this(9, adapter)

    /**
     * v may be null. Branches that use it for haptics check it first, and the rest ignore it or
     * pass it on unchanged.
     */
    override fun onClick(v: View?) {
        val target = target
        when (kind) {
            // Kind 0 passes the clicked view through to the tray's static cancel handler.
            0 -> AttachmentTrayView.onCancelClick(target as AttachmentTrayView, v)
            1 -> {
                val activity = target as AppUpdateActivity
                // Kind 1 always starts the update through the WEBSITE channel.
                activity.handleAction(UpdateChannel.WEBSITE)
            }

            2 -> {
                target as MaterialDatePicker<*>
                target.i0()
            }

            // Kinds 3 to 7 close their activity through the shared CommonUtils.closeScreen helper,
            // while kind 8 calls finish() directly.
            3 -> {
                target as AccountHistoryV2Activity
                CommonUtils.closeScreen(target)
            }

            4 -> {
                target as AccountRecoveryV2Activity
                CommonUtils.closeScreen(target)
            }

            5 -> {
                target as ChangePasswordV2Activity
                CommonUtils.closeScreen(target)
            }

            6 -> {
                target as ForgotPasswordV2Activity
                CommonUtils.closeScreen(target)
            }

            7 -> {
                target as ResetPasswordV2Activity
                CommonUtils.closeScreen(target)
            }

            8 -> {
                target as SplitTunnelAppsActivity
                target.finish()
            }

            9 -> {
                val adapter = target as ConversationAdapter
                // Haptic feedback runs only when there is a view with haptics enabled. A
                // SecurityException is logged to Crashlytics, and a failure while logging is
                // swallowed. Any other exception is dropped, so a haptic problem never stops the
                // click's real action below. The same guard repeats in kinds 10, 11, 16, 17 and 23
                // and in the fallback branch.
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                // The view model is reached through the adapter's callback host, which must be a
                // SupportConversationFragment for this cast to succeed.
                val cb = adapter.callback as HostCallback
                val viewModel = (cb.host as SupportConversationFragment).getViewModel()
                val cacheKeys = viewModel.getCacheKeys() as Iterable<*>
                val r = viewModel.repository
                // Each cached key is taken as a client ticket id and acknowledged in its own
                // coroutine on the repository scope. With no keys the loop does nothing and the
                // send below still goes ahead.
                for (key in cacheKeys) {
                    val clientTicketId = key as String
                    val repository = r as SupportRepository
                    repository.scope.launch { acknowledgeTicketCoroutine(clientTicketId, repository) }
                }
                // The waiting-to-send message is posted before the send is launched. The
                // acknowledgements above are launched, not awaited, so the send does not wait for
                // them to finish.
                viewModel.eventChannel.post(MessageEvent(R.string.support_conv_waiting_to_send))
                CommonUtils.scopeOf(viewModel).launch { conversationSendCoroutine(viewModel) }
            }

            10 -> {
                // Kinds 10 and 11 give the same haptic tap and then go through the fragment's
                // back-pressed dispatcher.
                val fragment = target as SupportPhotoViewerFragment
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                fragment.W().onBackPressedDispatcher.c()
            }

            11 -> {
                val fragment = target as SupportVideoPlayerFragment
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                fragment.W().onBackPressedDispatcher.c()
            }

            12 -> {
                val sheet = target as AppShareSheet
                // A missing text extra becomes an empty string through orEmpty, so the clipboard
                // gets an empty link instead of the branch failing.
                val link = sheet.shareIntent().getStringExtra("android.intent.extra.TEXT").orEmpty()

                (sheet.Y().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(ClipData.newPlainText("Secure VPN", link))

                // The share event's parameters are built with copy_link as their argument.
                AnalyticsLogger.logEvent("share", sheet.analyticsParams("copy_link"))

                VmpToast.show(
                    sheet.Y(),
                    sheet.t(R.string.app_share_link_copied)
                )

                sheet.j0()
            }

            13 -> {
                target as NotificationFragment
                val adapter = target.notificationManager

                // The list is read under the adapter's lock, so the count comes from a single
                // snapshot. With zero items the method returns and no dialog is shown.
                val items = synchronized(adapter.lock) { adapter.listAll() }
                val count = items.size
                if (count == 0) return

                val dialogView = target
                    .o()
                    .inflate(R.layout.dialog_clear_notifications, null)

                // The message is formatted with that snapshot count; for example, 4 stored
                // notifications give the clear-all text with 4 in it.
                dialogView
                    .findViewById<TextView>(R.id.tvDialogMessage)
                    .text = target.u(R.string.notification_clear_all_message, count)

                val dialog = AlertDialog.Builder(target.Y())
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()
                    .zoomIn()

                // The transparent window background leaves the inflated layout as the only visible
                // background of the dialog.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                dialogView
                    .findViewById<MaterialButton>(R.id.btnCancel)
                    .setOnClickListener(DialogActionListener(dialog, 3))

                // The clear button's listener receives the same snapshot count shown in the
                // message, along with the fragment and the dialog.
                dialogView
                    .findViewById<MaterialButton>(R.id.btnClear)
                    .setOnClickListener(
                        ActionClickListener(
                            count,
                            target,
                            dialog
                        )
                    )

                dialog.show()
            }

            14 -> {
                target as FragmentReportIssueBinding
                // Kind 14 empties the report message field.
                target.etMessage.setText("")
            }

            // Kind 15 flips the switch the same way a direct tap would.
            15 -> (target as SwitchCompat).toggle()
            16 -> {
                val sheet = target as ThemeColorSliderSheet
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                // After the haptic tap, kind 16 selects the theme by the fixed key passed here.
                sheet.selectTheme("vmp")
            }

            17 -> {
                target as ThemePresetPickerDialogFragment
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                target.i0()
            }

            18 -> (target as AppDialog).cancel()
            19 -> (target as WebViewFragment).r().Q()
            20 -> (target as AppAuditBottomSheet).i0()
            21 -> (target as ResolverPickerBottomSheet).i0()
            22 -> {
                target as SignupFragment
                // The Google button shows its loading state and the signup button is disabled
                // before the sign-in coroutine is launched.
                ViewUtils.startLoading(target.btnGoogleSignIn)
                target.btnSignup.isEnabled = false
                AnalyticsLogger.logEvent(
                    "google_auth_started",
                    mapOf(
                        "source" to target.source
                    )
                )
                // The application context is read at click time and handed to the coroutine
                // together with the fragment. Because the launch uses lifecycleScope, the sign-in
                // is cancelled when that lifecycle is destroyed.
                val applicationContext = target.Y().applicationContext
                target.v().lifecycleScope.launch { googleSignInCoroutine(target, applicationContext) }
            }

            23 -> {
                target as NotificationPromptHelper
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                val fragment = target.fragment
                val activity = fragment.l()
                // If the fragment yields no activity, the haptic tap still happens but nothing is
                // launched.
                if (activity != null) {
                    val appCtx = activity.applicationContext
                    // missing is true only on API 33 or later when POST_NOTIFICATIONS has not been
                    // granted. On API 32 or lower it is always false, because the permission check
                    // is never made.
                    val missing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            ContextCompat.checkSelfPermission(appCtx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    fragment.v().lifecycleScope.launch {
                        notificationPromptCoroutine(missing, activity, target, appCtx)
                    }
                }
            }

            // Kind 24 requires the target to be a Context and passes the view to the panel's
            // static click handler.
            24 -> VoicePanelView.onPanelClick(target as Context, v)
            25 -> (target as PopupWindow).dismiss()
            26 -> {
                target as ClearTextIconDelegate
                val input = target.textInput
                // Kind 26 does nothing when the delegate has no input. Otherwise the text is
                // cleared and the clear icon is refreshed to match the now-empty field.
                if (input != null) {
                    input.text?.clear()
                    target.refreshClearIcon()
                }
            }

            27 -> (target as ActionIconDelegate).handleClick()
            28 -> {
                target as PasswordToggleIconDelegate
                val field = target.passwordInput
                if (field != null) {
                    // selectionEnd is saved before the transformation method is swapped and
                    // restored afterwards. A value of -1, meaning no selection, is not restored.
                    val pos = field.selectionEnd
                    val et = target.passwordInput
                    // A masked field is unmasked by removing the transformation method, and any
                    // other state, including a custom method, becomes masked. For example, a
                    // visible password turns into dots on the next tap.
                    if (et != null && et.transformationMethod is PasswordTransformationMethod) {
                        target.passwordInput!!.transformationMethod = null
                    } else {
                        target.passwordInput!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (pos >= 0) target.passwordInput!!.setSelection(pos)
                    // The toggle icon is refreshed last so it reflects the state just set.
                    target.refreshToggleIcon()
                }
            }

            else -> {
                // Every kind not handled above lands here, so the target must be an
                // AffiliateClaimSheet. After the haptic tap the claim is finished with a null
                // argument.
                target as AffiliateClaimSheet
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (_: SecurityException) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        } catch (_: Throwable) {
                        }
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                target.finishClaim(null)
            }
        }
    }
}
