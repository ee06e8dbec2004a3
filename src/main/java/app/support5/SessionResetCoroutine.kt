package app.support5

import app.outbox.OutboxSyncManager
import app.outbox.SignOutCleanupCoroutine
import app.support.SupportKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears what a signed-out session left behind. When there is neither a
 * stored support key nor a queued outbox entry, nothing is reset. Each step
 * that touches storage is isolated so one failure can't stop the rest.
 */
class SessionResetCoroutine(private val session: SupportTicketManager) {

    suspend fun run() {
        val s = session
        runCatching { s.preferences.removeStaleKeys() }

        // If the key check throws, that counts as having no key.
        val hadKey = runCatching { (s.preferences.delegate as SupportKeyStore).hasSupportKey() }.getOrDefault(false)
        if (!hadKey) {
            // The reset goes ahead only when a support key or a queued outbox entry exists. A
            // queue that can't be read counts as empty.
            val hadQueue = runCatching {
                !(s.ticketStore.manager as OutboxSyncManager).queueFile.readAll().isEmpty()
            }.getOrDefault(false)
            if (!hadQueue) return
        }
        runCatching {
            val outbox = s.ticketStore.manager as OutboxSyncManager
            withContext(Dispatchers.IO) { SignOutCleanupCoroutine(outbox).run() }
        }

        // The in-memory state is cleared even if the outbox cleanup above failed.
        s.ticketsState.value = emptyList()
        s.ticketsLoaded = false
        // replyLocks is guarded by its own monitor.
        synchronized(s.replyLocks) { s.replyLocks.clear() }
        s.unreadCount.value = 0
        s.verdictSource.state.value = emptyMap()
        s.contactEmail = null
        s.contactEmailSaved = true

        runCatching { s.preferences.getPreferences().edit().remove("last_contact_email").apply() }
        runCatching { s.preferences.clearMediaCache() }
        runCatching {
            val store = s.preferences.delegate as SupportKeyStore
            // Removed under the store's lock and written synchronously.
            synchronized(store.lock) {
                store.prefs.value.edit().remove("support_key").commit()
            }
        }
    }
}
