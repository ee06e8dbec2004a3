package push

import app.push.TicketIdValidator
import app.startup.TicketSupport
import coroutines.NotificationUpdater

/** A ticket id that the support router kept for later, read back as the destination that opens its conversation. */
object PushTicketParser {
    /** The ticket's conversation, or null for an id that does not pass the validator. */
    @JvmStatic
    fun parse(value: String?): NotificationUpdater? = TicketIdValidator.sanitize(value)?.let { TicketSupport(it, false) }
}
