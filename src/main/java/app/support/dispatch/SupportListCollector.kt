/*
 * Renders one support-list UI state into the fragment's views, or turns one list event into a
 * toast, depending on the kind given at construction. For a state, it sets the ticket list, error
 * banner, empty-state panel and bottom bar in that order from a single SupportListUi value,
 * reading the fragment's binding and adapters each time. For events, it shows a toast with a
 * matching announcement for accessibility. Equality is based on the fragment function reference
 * the kind maps to, so two collectors built for the same fragment and kind compare equal.
 */
package app.support.dispatch

import android.view.View
import app.feedback.ReminderPrefs
import app.support.data.SupportCaseState
import de.blinkt.openvpn.feature.support.ui.list.SupportListEvent
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import de.blinkt.openvpn.feature.support.ui.list.SupportListUi
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter

/**
 * Forwards values collected from the view model to the fragment:
 * kind 0 renders [SupportListUi] states, any other kind handles [SupportListEvent]s.
 */
internal class SupportListCollector(
    private val fragment: SupportListFragment,
    private val kind: Int,
) : FlowCollector<Any?>, FunctionAdapter {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val ui = value as SupportListUi
                val binding = fragment.viewBinding
                // States that arrive while the view binding is null are dropped, not queued, so
                // nothing is drawn until a later emission.
                if (binding != null) {
                    val headerAdapter = fragment.headerAdapter
                    val content = ui.state as? ListContent
                    // This is false for a null list, an empty list or any non-content state, so
                    // the header shows only when at least one ticket exists.
                    val hasTickets = !content?.tickets.isNullOrEmpty()
                    // The adapter is notified only when visibility actually flips, so repeated
                    // content states don't rebind the header.
                    if (headerAdapter.isVisible != hasTickets) {
                        headerAdapter.isVisible = hasTickets
                        headerAdapter.notifyDataSetChanged()
                    }
                    val state = ui.state
                    val refreshing = ui.isRefreshing
                    // Clearing the flag once a refresh ends means a later refresh the user didn't
                    // start won't turn the spinner back on.
                    if (!refreshing) {
                        fragment.userRefreshing = false
                    }
                    // Only show the pull-to-refresh spinner for refreshes the user started.
                    binding.swipeRefresh.isRefreshing = refreshing && fragment.userRefreshing
                    val items =
                        when {
                            // Loading shows three skeleton placeholders keyed 0, 1 and 2.
                            state == ListLoading -> List(3) { SkeletonItem(it) }
                            state is ListContent -> state.tickets.map { TicketItem(it) }
                            else -> emptyList()
                        }
                    fragment.adapter.submitList(items)
                    binding.ticketList.visibility =
                        if (state !is ListLoading && state !is ListContent) View.GONE else View.VISIBLE
                    val listError = (state as? ListContent)?.error
                    // The banner appears only for content that also carries an error, so cached
                    // tickets stay listed with an offline or load-failed notice above them.
                    binding.errorBanner.visibility = if (listError != null) View.VISIBLE else View.GONE
                    if (listError != null) {
                        binding.errorBannerText.setText(
                            if (listError.offline) R.string.support_list_offline else R.string.support_list_load_failed,
                        )
                    }
                    val stateBinding = fragment.viewBinding!!
                    when {
                        // Failed and disabled states get an action button wired to listener kinds
                        // 0 and 1, while the empty state has no button.
                        state is ListFailed -> {
                            val offline = state.offline
                            fragment.showEmptyState(
                                if (offline) R.drawable.support_list_ic_offline else R.drawable.support_list_ic_error,
                                if (offline) R.string.support_list_offline else R.string.support_list_load_failed,
                                R.string.support_list_try_again,
                                SupportListClickListener(fragment, 0),
                            )
                        }
                        state == ListEmpty ->
                            fragment.showEmptyState(
                                R.drawable.support_list_ic_chat,
                                R.string.support_list_empty,
                                null,
                                null,
                            )
                        state == ListDisabled ->
                            fragment.showEmptyState(
                                R.drawable.support_list_ic_chat,
                                R.string.support_list_disabled,
                                R.string.support_list_email_us,
                                SupportListClickListener(fragment, 1),
                            )
                        else -> stateBinding.emptyState.visibility = View.GONE
                    }
                    val caseState = ui.caseState
                    val dailyLimitReached = ui.dailyLimitReached
                    val footerBinding = fragment.viewBinding!!
                    val newRequestButton: View = footerBinding.newRequestButton
                    val blockedContact: View = footerBinding.blockedContact
                    val statusNotice = footerBinding.statusNotice
                    val blocked = caseState == SupportCaseState.BLOCKED
                    val disabled = state is ListDisabled
                    // The daily-limit notice is suppressed when blocked or disabled: with limit
                    // true, blocked false and content state, it shows the limit text, but with
                    // blocked true the blocked text wins.
                    val limitReached = dailyLimitReached && !blocked && !disabled
                    statusNotice.visibility = if (!blocked && !limitReached) View.GONE else View.VISIBLE
                    if (blocked) {
                        statusNotice.setText(R.string.support_list_blocked)
                        statusNotice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.support_list_ic_block,
                            0,
                            0,
                            0,
                        )
                    } else if (limitReached) {
                        statusNotice.setText(R.string.support_list_daily_limit)
                        statusNotice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.support_list_ic_error,
                            0,
                            0,
                            0,
                        )
                    }
                    blockedContact.visibility = if (blocked) View.VISIBLE else View.GONE
                    // The new-request button is hidden when blocked or when the list is disabled.
                    newRequestButton.visibility = if (!blocked && !disabled) View.VISIBLE else View.GONE
                    // The bar hides only when all three children are gone: for example, a
                    // disabled, unblocked state sets limitReached false, so notice, button and
                    // contact are all gone and the bar collapses.
                    footerBinding.bottomBar.visibility =
                        if (statusNotice.visibility == View.GONE &&
                            newRequestButton.visibility == View.GONE &&
                            blockedContact.visibility == View.GONE
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }
            else -> {
                val event = value as SupportListEvent
                val context = fragment.context
                // Events arriving after the fragment has lost its context are dropped without a
                // toast.
                if (context != null) {
                    when (event) {
                        SupportDeleteResult.Deleted -> {
                            ReminderPrefs.confirm(fragment.view)
                            VmpToast.show(context, R.string.support_list_delete_done, VmpToastType.SUCCESS)
                            val message = fragment.getString(R.string.support_list_delete_done)
                            // The same success text is announced so accessibility users hear the
                            // result that the toast shows.
                            fragment.viewBinding?.root?.announceForAccessibility(message)
                        }
                        SupportDeleteResult.DeleteFailed ->
                            VmpToast.show(context, R.string.support_list_delete_failed, VmpToastType.ERROR)
                    }
                }
            }
        }
    }

    /**
     * Kind 0 maps to render and every other kind to onEvent, matching the branches in emit.
     */
    override val functionDelegate: Function<*>
        get() =
            when (kind) {
                0 -> fragment::render
                else -> fragment::onEvent
            }

    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
