package app.support5

import android.content.Context
import app.media2.TypedDelegate
import app.outbox.OutboxTicketStatus
import app.servers.util.ServerHelper
import app.support.SupportKeyProvider
import app.support2.SupportManager
import app.support4.NotFound
import app.support4.SupportApi
import de.blinkt.openvpn.feature.support.api.dto.RatingRequest
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import de.blinkt.openvpn.feature.support.api.dto.TicketListDto
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.feature.support.api.dto.UnreadDto
import feedback.FeedbackSender
import feedback.PartialTicketRequest
import feedback.SendResult
import feedback.TicketRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The support tickets repository. It keeps the server's ticket list merged with the outbox, the
 * unread count, the last contact email and the daily-limit day, and reaches the support backend
 * through the [SupportApi] that [serviceProvider] hands out on first use.
 */
class SupportTicketManager(
    private val serviceProvider: Function0<*>,
    @JvmField val statusMapper: TicketMediaPathBuilder,
    @JvmField val ticketStore: TypedDelegate,
    @JvmField val preferences: SupportManager,
) : SupportRepository, FeedbackSender {

    @JvmField val userSession = statusMapper
    @JvmField val sessionStore: Lazy<SupportApi> = lazy { serviceProvider.invoke() as SupportApi }
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val ioDispatcher = Dispatchers.IO
    @JvmField val clock: () -> Long = { System.currentTimeMillis() }
    @JvmField val lock = Any()
    @JvmField val refreshLock: MutableSet<String> = HashSet()
    @JvmField val replyLocks: MutableSet<String> = HashSet()
    @JvmField val uploads = RequestCoordinator
    @JvmField val cache = ResponseCache.INSTANCE
    @JvmField val outbox = cache

    @JvmField var contactEmail: String? = null
    @JvmField var contactEmailSaved = false
    @JvmField var dailyLimitDay: Long? = null
    private var dayRefreshJob: Job? = null

    /** The server's ticket summaries as last loaded. */
    @JvmField val ticketsState = MutableStateFlow<List<TicketSummaryDto>>(emptyList())
    @JvmField var ticketsLoaded = false
    @JvmField val unreadCount = MutableStateFlow(0)

    /** Server rows merged with the outbox's local tickets, as the list screen shows them. */
    @JvmField val tickets: StateFlow<List<TicketRow>> =
        combine(ticketsState, ticketStore.stateFlow as StateFlow<List<OutboxTicketStatus>>) { server, statuses ->
            @Suppress("UNCHECKED_CAST")
            MergeTicketsLambda(this, null).invoke(server, statuses, null) as List<TicketRow>
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Whether support may be used at all. */
    @JvmField val submitStateFlow = MutableStateFlow(AccessState.ENABLED)

    /** True while today's daily limit of new tickets is reached. */
    @JvmField val syncingFlow = MutableStateFlow(false)

    init {
        scope.launch { LastContactEmailLambda(this@SupportTicketManager, null).invokeSuspend(Unit) }
        scope.launch { DailyLimitLambda(this@SupportTicketManager, null).invokeSuspend(Unit) }
    }

    suspend fun callApi(rethrow: Boolean, block: suspend (SupportApi) -> Response<*>): ApiResult =
        ExecuteRequestJob(block, this, rethrow).invokeSuspend()

    suspend fun loadTicketList(): ApiResult {
        val result = callApi(false) { it.listTickets(50, 0) }
        if (result is ApiSuccess) {
            val list = result.value as TicketListDto?
            ticketsState.value = list?.tickets.orEmpty()
            ticketsLoaded = true
            list?.unread?.let { unreadCount.value = it }
        }
        return result
    }

    suspend fun loadUnreadCount(): ApiResult {
        val result = callApi(false) { it.getUnread() }
        if (result is ApiSuccess) unreadCount.value = (result.value as UnreadDto?)?.unread ?: 0
        return result
    }

    /** The ticket with its messages, the outbox's unsent ones included; null when it can't be read. */
    suspend fun getTicketDetail(ticketId: String): TicketDetail? {
        val result = callApi(false) { FetchTicketJob(ticketId)(it) }
        if (result !is ApiSuccess) return null
        @Suppress("UNCHECKED_CAST")
        return withContext(ioDispatcher, TicketFetchLambda(result, this, ticketId, null)
            as suspend CoroutineScope.() -> TicketDetail?)
    }

    /** The ticket with its messages as [ApiSuccess], or why it can't be read (not found, offline, ...). */
    suspend fun loadTicketDetail(ticketId: String): ApiResult {
        val result = callApi(false) { FetchTicketJob(ticketId)(it) }
        if (result !is ApiSuccess) return result
        @Suppress("UNCHECKED_CAST")
        val detail = withContext(ioDispatcher, TicketFetchLambda(result, this, ticketId, null)
            as suspend CoroutineScope.() -> TicketDetail?)
        return if (detail != null) ApiSuccess(detail) else FailedResult(NotFound.INSTANCE)
    }

    /** The ticket that the client ticket [key] became on the backend, once the outbox has sent it. */
    suspend fun loadTicketDetailByKey(key: String): ApiResult =
        ticketIdsFor(key).firstOrNull()?.let { loadTicketDetail(it) } ?: FailedResult(NotFound.INSTANCE)

    /** Marks the team's answers of the ticket read. */
    suspend fun markTicketRead(ticketId: String): ApiResult = callApi(false) { it.markTicketRead(ticketId) }

    /** Loads the ticket list again. */
    suspend fun refreshTickets(): ApiResult = loadTicketList()

    /** Queues a new ticket in the outbox; returns its client id, or null when it was not queued. */
    suspend fun createTicket(draft: NewTicketDraft): String? {
        val clientId = UUID.randomUUID().toString()
        return CreateTicketJob(this, draft, clientId).invoke()?.let { clientId }
    }

    suspend fun submitRating(ticketId: String, rating: SupportRating): ApiResult =
        callApi(false) { it.rateTicket(ticketId, RatingRequest(rating)) }

    suspend fun syncTicket(ticketId: String): ApiResult = callApi(false) { FetchTicketJob(ticketId)(it) }

    fun saveContactEmail(email: String) {
        preferences.getPreferences().edit().putString("last_contact_email", email).apply()
        contactEmail = email
        contactEmailSaved = true
    }

    /** Raises or clears the daily-limit flag for today, and checks again at the next UTC midnight. */
    fun scheduleDayRefresh() {
        val now = clock()
        syncingFlow.value = dailyLimitDay == Math.floorDiv(now, 86400000L)
        synchronized(lock) {
            dayRefreshJob?.cancel()
            dayRefreshJob = scope.launch { MidnightResetJob(now, this@SupportTicketManager).invokeSuspend() }
        }
    }

    /** Server ticket ids known for a client ticket id. */
    fun ticketIdsFor(key: String): List<String> =
        (ticketStore.stateFlow.value as List<*>).filterIsInstance<OutboxTicketStatus>()
            .filter { it.clientTicketId == key }.mapNotNull { it.serverTicketId }

    fun snapshot(): List<*> = ticketStore.stateFlow.value as List<*>

    /** The feedback sheet's and the composer's sends (FeedbackSends). */
    override suspend fun send(request: TicketRequest, timeoutMs: Long): SendResult =
        FeedbackSends(this).send(request, timeoutMs)

    override suspend fun send(clientTicketId: String, request: PartialTicketRequest, timeoutMs: Long): SendResult =
        FeedbackSends(this).send(clientTicketId, request, timeoutMs)

    companion object {
        /**
         * Wires [SupportRepositoryLocator] to the process's one repository, which SupportKeyProvider's
         * id 7 builds on first use from the application context.
         */
        @JvmStatic
        fun install(context: Context) {
            val repository = lazy { SupportKeyProvider(context.applicationContext, 7).invoke() as SupportTicketManager }
            SupportRepositoryLocator.instance = { repository.value }
        }

        @JvmStatic
        fun ticketIdsFor(manager: SupportTicketManager, key: String) = manager.ticketIdsFor(key)

        @JvmStatic
        fun serverMessage(text: String?) = ServerHelper.truncateText(text)

        @JvmStatic
        fun buildMessageParts(key: String, voice: VoiceAttachment?, photos: List<File>, signedIn: Boolean, replyWanted: Boolean?, video: VideoAttachment?) =
            ServerHelper.buildMessageParts(key, voice, photos, signedIn, replyWanted, video)
    }
}
