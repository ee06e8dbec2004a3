/*
 * The support entry of a screen (the variant-A home's support button): its click opens support, its
 * badge shows the unread answers. setupSupportEntry and updateSupportBadge stand here moved
 * unchanged from app/support/SupportUtils.kt's companion (a bag of unrelated statics that stays out
 * of the build); bind is setupSupportEntry under the name that the home calls.
 */
package support

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.support.SupportEntryState
import app.support5.AccessState as SupportAvailability
import io.securevpn.android.R
import kotlinx.coroutines.launch

object SupportBadge {

    fun bind(support: Fragment, provider: View, titleView: TextView) = setupSupportEntry(support, provider, titleView)

    /**
     * Shows the badge only when support is not DISABLED and something is unread. The same rule
     * picks a plain or plural description.
     */
    fun updateSupportBadge(
        entryView: View,
        badgeView: TextView,
        unreadCount: Int,
        availability: SupportAvailability,
    ) {
        val resources = entryView.resources
        val cappedText = resources.getString(R.string.support_entry_badge_cap)
        val badgeText = if (availability != SupportAvailability.DISABLED && unreadCount > 0) {
            // Counts above 99 show the capped string, while the description still uses the
            // exact count. For example, 150 unread shows the cap on the badge and 150 in the
            // plural text.
            if (unreadCount <= 99) unreadCount.toString() else cappedText
        } else {
            null
        }
        badgeView.text = badgeText
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        badgeView.visibility = if (badgeText == null) View.GONE else View.VISIBLE
        val badgeCount = if (availability != SupportAvailability.DISABLED && unreadCount > 0) unreadCount else null
        val description = if (badgeCount == null) {
            resources.getString(R.string.support_entry_button)
        } else {
            resources.getQuantityString(R.plurals.support_entry_button_unread, badgeCount, badgeCount)
        }
        entryView.contentDescription = description
        // The tooltip repeats the description so both change together.
        TooltipCompat.setTooltipText(entryView, description)
    }

    fun setupSupportEntry(
        support: Fragment,
        provider: View,
        titleView: TextView,
    ) {
        // Starts with the badge hidden and the plain description until the first badge state
        // arrives.
        updateSupportBadge(provider, titleView, 0, SupportAvailability.ENABLED)

        // Captured by the click listener. Each click passes the previous value to openSupport
        // and keeps what it returns, one timestamp per setup call.
        var lastOpenedAtMs = 0L
        provider.setOnClickListener {
            lastOpenedAtMs = SupportEntryState.openSupport(support, lastOpenedAtMs)
        }
        ViewCompat.setAccessibilityDelegate(
            provider,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Reports the view as a Button, so accessibility services announce it as
                    // one.
                    info.className = Button::class.java.name
                }
            },
        )

        // viewLifecycleOwner throws if the fragment has no view, so this must run between view
        // creation and destruction.
        val owner = support.viewLifecycleOwner
        owner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and
            // restarts it on the next start, so the badge is not touched while stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SupportEntryState.badgeState.collect { state ->
                    updateSupportBadge(provider, titleView, state.unreadCount, state.availability)
                }
            }
        }
        // A separate coroutine, so refresh is not held behind the collection above. It runs
        // again each time the view returns to STARTED.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SupportEntryState.refresh()
            }
        }
    }
}
