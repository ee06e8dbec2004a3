package app.support

import androidx.fragment.app.Fragment
import app.startup.NoSupport
import app.startup.SupportRouter
import app.support5.AccessState as SupportAvailability
import app.support5.SupportRepositoryLocator
import app.support5.SupportTicketManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The support entry's state (support.SupportBadge): the unread answers of the user's tickets and
 * whether support takes messages, as the support repository has them, and the entry's open.
 */
object SupportEntryState {

    class BadgeState(val unreadCount: Int, val availability: SupportAvailability)

    /** The unread count and the access of the process's support repository; none while support is not wired. */
    val badgeState: Flow<BadgeState> = flow {
        val manager = SupportRepositoryLocator.instance?.invoke() as SupportTicketManager?
        if (manager == null) {
            emit(BadgeState(0, SupportAvailability.ENABLED))
        } else {
            emitAll(combine(manager.unreadCount, manager.submitStateFlow) { unread, access -> BadgeState(unread, access) })
        }
    }

    /** Asks the backend for the unread count again. */
    suspend fun refresh() {
        (SupportRepositoryLocator.instance?.invoke() as SupportTicketManager?)?.loadUnreadCount()
    }

    /**
     * Opens the support list over the screen, unless the last open was under a second ago (a double
     * tap); returns the time of the open that stands.
     */
    fun openSupport(fragment: Fragment, lastOpenedAtMs: Long): Long {
        val now = System.currentTimeMillis()
        val activity = fragment.activity
        if (now - lastOpenedAtMs < 1_000L || activity == null) return lastOpenedAtMs
        SupportRouter.openSupport(activity, NoSupport.INSTANCE, 40)
        return now
    }
}
