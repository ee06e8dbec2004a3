package feedback

/**
 * Sends support tickets and what is added to them, waiting at most the given time for the backend;
 * the support repository ([app.support5.SupportTicketManager]) is the one sender.
 */
interface FeedbackSender {
    suspend fun send(request: TicketRequest, timeoutMs: Long): SendResult

    suspend fun send(clientTicketId: String, request: PartialTicketRequest, timeoutMs: Long): SendResult
}
