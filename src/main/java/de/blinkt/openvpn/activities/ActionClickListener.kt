/*
 * Serves as one click handler for two actions, and the constructor used picks which one: adding a
 * split-tunnel rule to an editor screen, or wiping saved notifications and closing a dialog. The
 * stored kind code tells onClick how to cast the two untyped slots back to the types that
 * constructor put in.
 */
package de.blinkt.openvpn.activities

import android.app.AlertDialog
import android.view.View
import app.shared.Analytics as AnalyticsLogger
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlin.jvm.internal.Ref
import kotlin.text.equals

class ActionClickListener private constructor(
    private val kind: Int,
    private val index: Int,
    private val target: Any,
    private val extra: Any
) : View.OnClickListener {

    /**
     * Kind 1: index is only used as the count logged with the clear event.
     */
    constructor(index: Int, fragment: NotificationFragment, dialog: AlertDialog) : this(1, index, fragment, dialog)

    constructor(activity: SplitTunnelRuleEditorActivity, index: Int, rule: String) : this(0, index, activity, rule)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> addRule(target as SplitTunnelRuleEditorActivity, index, extra as String)
            else -> markAllNotificationsAsRead(index, target as NotificationFragment, extra as AlertDialog)
        }
    }

    private fun addRule(activity: SplitTunnelRuleEditorActivity, position: Int, rule: String) {
        val rules = activity.rules
        // Insert only when no listed rule matches
        if (rules.none { it.equals(rule, true) }) {
            // Positions past the end are capped, so with 3 rules a position of 5 appends at index
            // 3. The check above ignores case, so "Foo" is skipped when "foo" is already listed.
            rules.add(position.coerceAtMost(rules.size), rule)
            activity.renderRules()
        }
    }

    private fun markAllNotificationsAsRead(
        unreadCount: Int,
        fragment: NotificationFragment,
        dialog: AlertDialog
    ) {
        AnalyticsLogger.logEvent("notifications_cleared", mapOf("count" to unreadCount.toString()))
        val manager = fragment.notificationManager
        // The key is removed while holding the manager's lock, so this edit does not interleave
        // with other code that takes the same lock.
        synchronized(manager.lock) {
            manager.prefs.edit().remove("saved_notifications").apply()
        }
        fragment.dismissedIds.clear()
        fragment.submitCurrentList()
        dialog.dismiss()
        VmpToast.show(fragment.requireContext(), R.string.notification_cleared_all, VmpToastType.SUCCESS)
    }
}
