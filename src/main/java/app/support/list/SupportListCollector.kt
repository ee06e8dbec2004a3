/*
 * Applies values from the support list screen's flows to SupportListFragment. A collector built
 * with kind 0 treats each value as SupportListUi and updates the push nudge, swipe spinner, list
 * adapter, error banner, empty state and bottom bar, in that order. Any other kind treats values
 * as SupportListEvent and shows toasts. The same kind switch chooses the fragment method returned
 * by reference(), and equality and hashing are based on that method.
 */
package app.support.list

import android.view.View
import android.view.View.GONE
import android.view.HapticFeedbackConstants
import app.support5.AccessState
import app.support5.TicketRow
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind is checked in both reference() and emit(): 0 means render, and any other value means
 * onEvent.
 */
class SupportListCollector(
    private val fragment: SupportListFragment,
    private val kind: Int,
) : FlowCollector<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = reference()
    private fun reference(): kotlin.reflect.KFunction<*> = when (kind) {
        0 -> fragment::render
        else -> fragment::onEvent
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val ui = value as SupportListUi
                // When the fragment has no binding, the state is dropped and no view is touched.
                val binding = fragment.binding ?: return

                // Pushes are enabled only for RowsContent with at least one row, and refresh()
                // runs only when the flag changes, so repeated identical states do not refresh the
                // nudge again.
                val pushEnabled = ui.content is RowsContent && ui.content.rows.isNotEmpty()
                val pushNudgeController = fragment.pushNudge
                if (pushNudgeController.pushEnabled != pushEnabled) {
                    pushNudgeController.pushEnabled = pushEnabled
                    pushNudgeController.refresh()
                }

                // Any state that is not refreshing clears hasLoaded, so the spinner shows only
                // while refreshing is true and hasLoaded has been set to true since then.
                if (!ui.refreshing) fragment.hasLoaded = false
                binding.swipe.isRefreshing = ui.refreshing && fragment.hasLoaded
                val items: List<ListItem> = when (val content = ui.content) {
                    // Loading shows three skeletons indexed 0 to 2, rows map one to one, and every
                    // other content type empties the list.
                    LoadingContent.INSTANCE -> List(3) { SkeletonItem(it) }
                    is RowsContent -> content.rows.map { RowItem(it as TicketRow) }
                    else -> emptyList()
                }
                fragment.adapter.submitList(items)
                binding.recycler.visibility = when (ui.content) {
                    is LoadingContent, is RowsContent -> View.VISIBLE
                    else -> GONE
                }
                // The refresh banner is read only from RowsContent, so it can appear above rows
                // that are already shown; its text depends on the offline flag.
                val refreshFailure = (ui.content as? RowsContent)?.refreshFailed
                binding.refreshError.visibility = if (refreshFailure != null) View.VISIBLE else GONE
                if (refreshFailure != null) {
                    binding.refreshErrorText.setText(
                        if (refreshFailure.offline) R.string.support_list_offline
                        else R.string.support_list_load_failed
                    )
                }

                // Only the failure and empty cases show the state view, with action 0 for retry or
                // action 1 for email; every other content hides it.
                when (val content = ui.content) {
                    is OfflineRowsFailure -> fragment.showEmptyState(
                        if (content.offline) R.drawable.support_list_ic_offline else R.drawable.support_list_ic_error,
                        if (content.offline) R.string.support_list_offline else R.string.support_list_load_failed,
                        R.string.support_list_try_again,
                        SupportListAction(fragment, 0)
                    )
                    PlaceholderItem.EMPTY_STATE -> fragment.showEmptyState(
                        R.drawable.support_list_ic_chat, R.string.support_list_empty, null, null
                    )
                    ContentEmpty.INSTANCE -> fragment.showEmptyState(
                        R.drawable.support_list_ic_chat,
                        R.string.support_list_disabled,
                        R.string.support_list_email_us,
                        SupportListAction(fragment, 1)
                    )
                    else -> binding.state.visibility = GONE
                }

                val bottomBar = binding.bottomBar
                val writeToUs = binding.writeToUs
                val emailUs = binding.emailUs
                val notice = binding.notice
                val suspended = ui.availability == AccessState.BLOCKED
                val inactive = ui.content is ContentEmpty
                // A blocked state takes priority. For example, if the user is blocked and the
                // daily limit is reached, the notice shows the blocked message, email is visible
                // and write is hidden.
                val daily = ui.dailyLimitReached && !suspended && !inactive
                notice.visibility = if (suspended || daily) View.VISIBLE else GONE
                if (suspended) {
                    notice.setText(R.string.support_list_blocked)
                    notice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.support_list_ic_block, 0, 0, 0)
                } else if (daily) {
                    notice.setText(R.string.support_list_daily_limit)
                    notice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.support_list_ic_error, 0, 0, 0)
                }
                emailUs.visibility = if (suspended) View.VISIBLE else GONE
                writeToUs.visibility = if (!suspended && !inactive) View.VISIBLE else GONE
                // The bar hides only when all three children are gone, for example for
                // ContentEmpty when the user is not blocked.
                bottomBar.visibility =
                    if (notice.visibility == GONE && writeToUs.visibility == GONE && emailUs.visibility == GONE) GONE
                    else View.VISIBLE
            }
            else -> { // action results
                // Events are dropped while the fragment has no context.
                val ctx = fragment.context ?: return
                when (value as SupportListEvent) {
                    SupportListEvent.DeleteFailed -> VmpToast.show(
                        ctx, R.string.support_list_delete_failed, VmpToastType.ERROR
                    )
                    SupportListEvent.DeleteSuccess -> {
                        fragment.view?.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                        VmpToast.show(ctx, R.string.support_list_delete_done, VmpToastType.SUCCESS)
                        // If binding is null, only the toast is shown and there is no
                        // accessibility announcement.
                        fragment.binding?.rootView?.announceForAccessibility(fragment.getString(R.string.support_list_delete_done))
                    }
                }
            }
        }
    }

    /**
     * Equality compares the bound method reference with the other collector's delegate, and
     * hashCode uses the same reference so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is FlowCollector<*> && other is FunctionAdapter && reference() == other.getFunctionDelegate()
    override fun hashCode(): Int = reference().hashCode()
}
