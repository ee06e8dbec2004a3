/*
 * Implements several Android, Material and Play services listener interfaces, so one object can be
 * registered as any of these callbacks. onActivityResult and onCheckedChanged switch on kind to
 * pick a target type and a branch. The fragment-result, touch-exploration and menu callbacks
 * ignore kind and always cast target to a single type. The constructors that take an
 * AnalyticsListener.EventTime drop it and keep only the kind and the target.
 */
package app.dispatch2

import de.blinkt.openvpn.fragments.DeleteAccountFragment
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import android.view.MenuItem
import app.shared.Analytics
import io.securevpn.android.R
import de.blinkt.openvpn.fragments.ReportIssueFragment
import de.blinkt.openvpn.fragments.antivirus.WifiAuditBottomSheet

import android.os.Bundle
import android.os.SystemClock
import app.push.PushPermissionPrompt
import android.view.View
import com.google.android.material.chip.ChipGroup
import com.google.android.material.search.SearchBar
import java.util.ArrayList
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.fragment.app.FragmentResultListener
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentFactory
import kotlin.Pair
import kotlin.jvm.internal.Ref

public class CallbackDispatcher(
    public val kind: Int,
    public val target: Any,
) : OnCompleteListener<Any?>,
    FragmentResultListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    ActivityResultCallback<Any?>,
    ChipGroup.OnCheckedStateChangeListener,
    Toolbar.OnMenuItemClickListener {
    public constructor(eventTime: AnalyticsListener.EventTime, target: Any, kind: Int) : this(kind, target)

    /**
     * The time is dropped too, and the kind is fixed at 16, a value that no method here branches
     * on.
     */
    public constructor(eventTime: AnalyticsListener.EventTime, target: Any, time: Long) : this(16, target)



    /**
     * Results for any kind other than 25 or 28 are ignored; for those two kinds the result must be
     * a Boolean.
     */
    public override fun onActivityResult(o: Any?) {
        when (kind) {
            25 -> {
                val sheet = target as WifiAuditBottomSheet
                val granted = o as Boolean
                // A null binding means the sheet has no view, so the result is dropped.
                if (sheet.binding != null) {
                    if (granted) {
                        sheet.updateLocationState()
                    } else {
                        val host = sheet.activity
                        // The argument negates the rationale check, so it is true when there is no
                        // host activity or when no rationale would be shown.
                        sheet.showPermissionPrompt(
                            !(
                                if (host != null) {
                                    ActivityCompat.shouldShowRequestPermissionRationale(host, "android.permission.ACCESS_FINE_LOCATION")
                                } else {
                                    false
                                }
                            ),
                        )
                    }
                }
            }
            28 -> {
                val request = target as PushPermissionPrompt
                val granted = o as Boolean
                // For example, a prompt at 10000 ms answered at 10250 ms gives 250 ms, which is
                // under 400, so a denial opens notification settings.
                val elapsed = SystemClock.elapsedRealtime() - request.lastPromptMs
                // A denial this quick means the system answered without showing a prompt
                if (!granted && elapsed < 400L) {
                    val activity = request.fragment.activity
                    if (activity != null) {
                        PushPermissionPrompt.openNotificationSettings(activity)
                    }
                }
                // refresh() runs in every case, whether or not settings were opened.
                request.refresh()
            }
        }
    }


    /**
     * The target must be a two-argument function; the cast is unchecked, and the key and bundle
     * are passed on unchanged.
     */
    public override fun onFragmentResult(s: String, bundle: Bundle) {
        (target as Function2<String, Bundle, Unit>).invoke(s, bundle)
    }


    public override fun onCheckedChanged(
        group: ChipGroup,
        list: List<Int>,
    ) {
        when (kind) {
            // Passes the first checked chip id, or null when no chip is checked.
            20 -> (target as DeleteAccountFragment).updateReasonField(list.firstOrNull(), true)
            else -> {
                val validator = (target as ReportIssueFragment).inputValidator
                // While the validator is locked, chip changes leave the submit button state alone.
                if (!validator.locked) {
                    validator.applyState(validator.submitButton, validator.isFormValid.invoke() as Boolean)
                }
            }
        }
    }


    public override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (target as SearchBar).isFocusableInTouchMode = enabled
    }

    public override fun onComplete(i: Task<Any?>) {
        when (kind) {
        }
    }

    /**
     * Only the mark-all-read item is handled; any other item returns false, leaving the click
     * unconsumed.
     */
    public override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as NotificationFragment
        if (item.itemId == R.id.action_mark_all_read) {
            val store = fragment.notificationManager
            // Loading, editing and saving all happen under the store lock, so other writers using
            // that lock cannot slip in between the load and the save.
            synchronized(store.lock) {
                val list = store.loadAll()
                val size = list.size
                var changed = false
                // Each unread entry is replaced by a read copy; changed stays false for an empty
                // or all-read list, so no save is written.
                for (i in 0 until size) {
                    if (!list[i].isRead) {
                        list[i] = list[i].copy(isRead = true)
                        changed = true
                    }
                }
                if (changed) {
                    store.saveAll(list)
                }
            }
            // Logging, the list refresh and the toast run even when nothing changed.
            Analytics.logEvent("notifications_cleared", mapOf("type" to "mark_all_read"))
            fragment.submitCurrentList()
            VmpToast.show(fragment.requireContext(), R.string.notification_marked_all_read, VmpToastType.SUCCESS)
            return true
        }
        return false
    }
}
