/*
 * Collects per-key send outcome maps and emits at most one resolved result downstream per map. A
 * refused key keeps its message kind only for payload-size, rate-limit, unprocessable or
 * media-type errors, and a pending key becomes a not-found refusal. Otherwise a Sent result is
 * built only when every key is accepted, using the primary key's tag, then the fallback key's,
 * then the first tagged key's.
 */
package app.support5

import app.support4.NotFoundAlt
import app.support4.PayloadTooLarge
import app.support4.TooManyRequestsUser
import app.support4.UnprocessableEntity
import app.support4.UnsupportedMediaType
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import kotlinx.coroutines.flow.FlowCollector

class MessageResolver(private val next: FlowCollector<Any>,
    private val keys: List<String>,
    private val kinds: Map<String, MessageKind>,
    private val primaryKey: String?,
    private val fallbackKey: String?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A key missing from the map reads as null and falls to the else branch.
        val outcomes = value as Map<String, SupportTicketManager.SendOutcome?>
        // The first refused or pending key decides; otherwise every key has to be accepted.
        val resolved = keys.firstNotNullOfOrNull { key ->
            when (val outcome = outcomes[key]) {
                is SupportTicketManager.Refused -> SupportTicketManager.RefusedWithKind(
                        outcome.error, kinds[key]?.takeIf {
                    outcome.error is PayloadTooLarge || outcome.error is TooManyRequestsUser ||
                            outcome.error is UnprocessableEntity || outcome.error is UnsupportedMediaType
                }
                )
                // A pending outcome carries no kind, so this refusal gets null.
                SupportTicketManager.SimpleOutcome.PENDING ->
                    SupportTicketManager.RefusedWithKind(NotFoundAlt, null)
                else -> null
            }
        } ?: if (keys.all { outcomes[it] is SupportTicketManager.SendOutcome.Accepted }) {
            (primaryKey
                ?.let { (outcomes[it] as? SupportTicketManager.SendOutcome.Accepted)?.tag }
                ?: fallbackKey?.let { (outcomes[it] as? SupportTicketManager.SendOutcome.Accepted)?.tag }
                ?: keys.firstNotNullOfOrNull { key ->
                    (outcomes[key] as? SupportTicketManager.SendOutcome.Accepted)?.tag
                })
                ?.let(SupportTicketManager.SendOutcome::Sent)
        } else null
        // Mixed results emit nothing; e.g. with keys [a, b], a Accepted and b absent, nothing is
        // refused and not all are accepted.
        if (resolved != null) {
            next.emit(resolved)
        }
    }
}
