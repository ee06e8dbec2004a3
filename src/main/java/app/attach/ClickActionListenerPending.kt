/*
 * The members and kinds of app.attach.ClickActionListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ClickActionListener when what it uses comes in.
 */
package app.attach

import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAdapter
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.widget.PopupWindow
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.AccountHistoryV2Activity
import de.blinkt.openvpn.activities.AccountRecoveryV2Activity
import de.blinkt.openvpn.activities.ChangePasswordV2Activity
import de.blinkt.openvpn.activities.ClearNotificationsListener
import de.blinkt.openvpn.activities.ForgotPasswordV2Activity
import de.blinkt.openvpn.activities.ResetPasswordV2Activity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.databinding.FragmentReportIssueBinding
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView
import de.blinkt.openvpn.feature.support.ui.conversation.Announce
import de.blinkt.openvpn.feature.support.ui.conversation.RefreshAfterDelay
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.feature.support.ui.viewer.SupportPhotoViewerFragment
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet
import de.blinkt.openvpn.fragments.ThemePresetPickerDialogFragment
import de.blinkt.openvpn.fragments.antivirus.AppAuditBottomSheet
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet
import de.blinkt.openvpn.ui.zoomIn
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import io.securevpn.android.R
import app.auth.ui.GoogleSignInHandler
import app.callbacks.ActionCallback
import app.push.NotificationPermissionAction
import app.push.PushPermissionPrompt
import app.shared.Analytics
import app.support3.AppUtils
import app.support5.DeleteOwnedKeysCoroutine
import app.support5.SupportTicketManager
import app.update.UpdateAction
import kotlinx.coroutines.launch

/**
 * Each kind casts owner to the type that kind was built with, so a kind paired with the wrong
 * owner fails with a ClassCastException at the cast.
 */
final class ClickActionListenerPending {

// the conversation items' constructor:
    constructor(adapter: ConversationAdapter, item: ConvItem) : this(8, adapter)

    // cases of: override fun onClick(v: View?)
    override fun onClick(v: View?) {
        // The when has no else branch, so kinds without a branch here, such as 7, 11 to 20 or 25,
        // do nothing.
        when (kind) {
            1 -> {
                (owner as MaterialDatePicker<*>).i0()
            }
            // Kinds 2 to 6 make the same call and differ only in which activity type owner is cast
            // to.
            2 -> bj.AppHelpers.h(owner as AccountHistoryV2Activity)
            3 -> bj.AppHelpers.h(owner as AccountRecoveryV2Activity)
            4 -> bj.AppHelpers.h(owner as ChangePasswordV2Activity)
            5 -> bj.AppHelpers.h(owner as ForgotPasswordV2Activity)
            6 -> bj.AppHelpers.h(owner as ResetPasswordV2Activity)
            8 -> {
                val adapter = owner as ConversationAdapter
                // The haptic runs only when the tapped view exists and allows feedback. A
                // SecurityException is logged to Crashlytics inside runCatching, so a failure
                // while logging cannot escape the click. Any other exception is dropped and the
                // click goes on. Kinds 9, 10 and 23 repeat this block.
                if (v != null && v.isHapticFeedbackEnabled) {
                    try {
                        v.performHapticFeedback(1)
                    } catch (e: SecurityException) {
                        runCatching {
                            FirebaseCrashlytics.getInstance()
                                .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                        }
                    } catch (e: Exception) {
                        // haptic feedback is best effort
                    }
                }
                // The adapter's listener is cast to ActionCallback, and its owner to the
                // conversation fragment, to reach the view model that holds the ticket manager.
                val callback = adapter.listener as ActionCallback
                val model = (callback.owner as SupportConversationFragment).viewModel
                val ticketManager = model.ticketManager
                // Each failed ticket id gets its own coroutine in the manager's scope. With no
                // failed ids the loop launches nothing, but the notice and the refresh below still
                // run.
                for (clientTicketId in model.failedTicketIds() as Iterable<String>) {
                    val manager = ticketManager as SupportTicketManager
                    manager.scope.launch(block = DeleteOwnedKeysCoroutine(null, clientTicketId, manager))
                }
                // The notice is posted before the refresh is launched. The refresh runs in
                // viewModelScope, so it is cancelled when the view model is cleared, not when the
                // adapter's view goes.
                model.notice.l(Announce(R.string.support_conv_waiting_to_send))
                model.viewModelScope.launch(block = RefreshAfterDelay(model, null))
            }
            9 -> {
                val fragment = owner as SupportPhotoViewerFragment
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
                // Kinds 9 and 10 end the same way after the haptic and differ only in the fragment
                // type owner is cast to.
                fragment.W().onBackPressedDispatcher.c()
            }
            10 -> {
                val fragment = owner as SupportVideoPlayerFragment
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
                fragment.W().onBackPressedDispatcher.c()
            }
            // Kind 21 starts the update with the WEBSITE action, with no haptic and no check
            // first.
            21 -> (owner as AppUpdateActivity).startUpdate(UpdateAction.WEBSITE)
            22 -> {
                val fragment = owner as SignupFragment
                // The Google button is put into its loading look and the signup button is disabled
                // before the sign-in coroutine is launched. The analytics event records the
                // fragment's analyticsSource.
                AppUtils.startLoading(fragment.btnGoogleSignIn)
                fragment.btnSignup.isEnabled = false
                Analytics.logEvent("google_auth_started", mapOf("source" to fragment.analyticsSource))
                val applicationContext = fragment.Y().applicationContext
                // The application context is read before the launch and passed into
                // GoogleSignInHandler as an argument. The coroutine runs in the scope of the
                // lifecycle owner that v() returns.
                fragment.v().lifecycleScope.launch(block = GoogleSignInHandler(fragment, applicationContext, null))
            }
            23 -> {
                val prompt = owner as PushPermissionPrompt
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
                val fragment = prompt.fragment
                val activity = fragment.l()
                // When l() gives null, the tap does nothing beyond the haptic.
                if (activity != null) {
                    val applicationContext = activity.applicationContext
                    // needsPermission can be true only on API 33 or later, and then only when the
                    // check on POST_NOTIFICATIONS returns a nonzero value. On API 31, for example,
                    // the && short-circuits, the check never runs and needsPermission is false.
                    val needsPermission = Build.VERSION.SDK_INT >= 33 &&
                        j0.a_2.a(applicationContext, "android.permission.POST_NOTIFICATIONS") != 0
                    fragment.v().lifecycleScope.launch(
                        block = NotificationPermissionAction(needsPermission, activity, prompt, applicationContext, null)
                    )
                }
            }
            // Kind 24 passes owner as a Context, together with the tapped view, with no haptic of
            // its own.
            24 -> VoicePanelView.openAppSettings(owner as Context, v)
            26 -> {
                val holder = owner as k9.c_2
                val input = holder.i
                // When holder.i is null the tap does nothing. Otherwise its text is cleared, which
                // is skipped if the text is null, and holder.q() runs after.
                if (input != null) {
                    input.text?.clear()
                    holder.q()
                }
            }
            27 -> (owner as k9.h).u()
            28 -> {
                val holder = owner as k9.r_2
                val tv = holder.f
                if (tv != null) {
                    // The cursor position is read before the transformation method changes and set
                    // again afterwards, so the cursor keeps its place across the toggle. A
                    // negative selectionEnd is not restored.
                    val sel = tv.selectionEnd
                    // A password mask is removed (null shows plain text); any other state,
                    // including no method, gets the password mask.
                    if (tv.transformationMethod is PasswordTransformationMethod) {
                        tv.transformationMethod = null
                    } else {
                        tv.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (sel >= 0) tv.setSelection(sel)
                    holder.q()
                }
            }
        }
    }

}
