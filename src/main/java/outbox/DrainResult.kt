package outbox

/** How a drain of the outbox ended: nothing left to send, or items wait for a later drain. */
enum class DrainResult { COMPLETED, RETRY_LATER }

/** Whether the drain goes on with the next ticket chain or stops this pass. */
enum class ChainOutcome { CONTINUE, STOP_PASS }
