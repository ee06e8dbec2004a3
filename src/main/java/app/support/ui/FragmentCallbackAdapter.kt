/*
 * Applies the support list view model's flows to the fragment's views. The Kind chosen at
 * construction picks the path: STATE values go to render, which redraws the footer, refresh
 * spinner, ticket list, error banner, placeholder and bottom bar from one SupportListUi. EVENT
 * values go to onEvent, which shows a toast for a delete outcome. Both paths return early once the
 * fragment's binding or context is gone.
 */
package app.support.ui

import android.view.View

import app.support.AccessState

import attribution.AttributionState

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

import io.securevpn.android.R

import kotlinx.coroutines.flow.FlowCollector

/**
 * One instance serves one flow, and its Kind must match the values that flow emits, since emit
 * casts without checking and a mismatch throws ClassCastException.
 */
internal class FragmentCallbackAdapter(
    private val fragment: SupportListFragment,
    private val kind: Kind,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = when (kind) {
        Kind.STATE -> render(value as SupportListUi)
        Kind.EVENT -> onEvent(value as SupportListEvent)
    }

    private fun render(ui: SupportListUi) {
        val binding = fragment.binding ?: return

        // The footer is only shown while there are tickets in the list.
        val footer = fragment.footerAdapter
        val hasItems = (ui.content as? Content)?.tickets?.isNotEmpty() == true
        // The footer adapter is only notified when its visibility flips, so going from no tickets
        // to 2 tickets sets it visible once and later states that still have tickets leave it
        // alone.
        if (footer.isVisible != hasItems) {
            footer.isVisible = hasItems
            footer.notifyDataSetChanged()
        }

        val content = ui.content
        val refreshing = ui.isRefreshing
        // The spinner is only shown for refreshes the user started by pulling.
        if (!refreshing) {
            // Clearing the flag when refreshing ends keeps the spinner hidden during a later
            // refresh that was not started by a pull.
            fragment.isManualRefresh = false
        }
        binding.swipeRefresh.isRefreshing = refreshing && fragment.isManualRefresh

        val items = when {
            // Loading gives three skeleton rows indexed 0, 1 and 2, and any content other than
            // Loading or Content gives an empty list.
            content == Loading -> List(3) { SkeletonItem(it) }
            content is Content -> content.tickets.map { TicketItem(it) }
            else -> emptyList()
        }
        fragment.adapter.submitList(items)
        binding.recyclerView.visibility =
            if (content is Loading || content is Content) View.VISIBLE else View.GONE

        val refreshError = (content as? Content)?.refreshError
        binding.errorBanner.visibility = if (refreshError != null) View.VISIBLE else View.GONE
        // Only Content carries a refresh error, so the banner appears above tickets already shown
        // rather than replacing them.
        if (refreshError != null) {
            binding.errorBannerText.setText(
                if (refreshError.isOffline) R.string.support_list_offline else R.string.support_list_load_failed,
            )
        }

        val placeholderBinding = fragment.binding!!
        // Failed, Empty and Disabled each show a placeholder. Failed picks an offline or generic
        // icon and text and adds a try-again action, Empty has no button, and any other content
        // hides the placeholder.
        when {
            content is Failed -> {
                val offline = content.isOffline
                fragment.showPlaceholder(
                    if (offline) R.drawable.support_list_ic_offline else R.drawable.support_list_ic_error,
                    if (offline) R.string.support_list_offline else R.string.support_list_load_failed,
                    R.string.support_list_try_again,
                    PlaceholderActionListener(fragment, 0),
                )
            }

            content == Empty ->
                fragment.showPlaceholder(R.drawable.support_list_ic_chat, R.string.support_list_empty, null, null)

            content == Disabled ->
                fragment.showPlaceholder(
                    R.drawable.support_list_ic_chat,
                    R.string.support_list_disabled,
                    R.string.support_list_email_us,
                    PlaceholderActionListener(fragment, 1),
                )

            else -> placeholderBinding.placeholder.visibility = View.GONE
        }

        val accessState = ui.accessState
        val dailyLimit = ui.dailyLimitReached
        val noticeBinding = fragment.binding!!
        val newChatButton = noticeBinding.newChatButton
        val blockedAction = noticeBinding.blockedAction
        val notice = noticeBinding.noticeText
        // Blocked wins over the daily limit, which only shows when the user is neither blocked nor
        // Disabled. For example, dailyLimitReached true with normal access shows the daily-limit
        // text with the error icon and keeps the new chat button visible.
        val blocked = accessState == AccessState.BLOCKED
        val disabled = content is Disabled
        val limited = dailyLimit && !blocked && !disabled
        notice.visibility = if (blocked || limited) View.VISIBLE else View.GONE
        if (blocked) {
            notice.setText(R.string.support_list_blocked)
            notice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.support_list_ic_block, 0, 0, 0)
        } else if (limited) {
            notice.setText(R.string.support_list_daily_limit)
            notice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.support_list_ic_error, 0, 0, 0)
        }
        blockedAction.visibility = if (blocked) View.VISIBLE else View.GONE
        newChatButton.visibility = if (!blocked && !disabled) View.VISIBLE else View.GONE
        // The bottom bar disappears once everything inside it is hidden.
        noticeBinding.bottomBar.visibility =
            if (notice.visibility == View.GONE &&
                newChatButton.visibility == View.GONE &&
                blockedAction.visibility == View.GONE
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Events that arrive once the fragment has no context are dropped without a toast.
     */
    private fun onEvent(event: SupportListEvent) {
        val context = fragment.context ?: return
        when (event) {
            LoadOption.DELETED -> {
                // After a successful delete, the attribution state for the fragment's source is
                // reset and the same text is announced on the root view for accessibility
                // services.
                AttributionState.reset(fragment.attributionSource)
                VmpToast.show(context, R.string.support_list_delete_done, VmpToastType.SUCCESS)
                val text = fragment.getString(R.string.support_list_delete_done)
                fragment.binding?.root?.announceForAccessibility(text)
            }

            LoadOption.DELETE_FAILED ->
                VmpToast.show(context, R.string.support_list_delete_failed, VmpToastType.ERROR)
        }
    }

    internal enum class Kind {
        STATE,
        EVENT,
    }
}
