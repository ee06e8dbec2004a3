/*
 * Turns each backend call into a FamilyResult that is Success, HttpError or NetworkError. Every
 * public method hands a log label and a Retrofit call to wrap, which runs the call, turns thrown
 * failures into NetworkError and sorts the response into Success or HttpError. Only status
 * reshapes the payload, through FamilyStatus.fromDto. The API instance is looked up once, on first
 * use.
 */
package de.blinkt.openvpn.family

import android.util.Log
import retrofit2.Response
import java.util.regex.Pattern
import kotlin.coroutines.cancellation.CancellationException
import session.SessionManager2

/**
 * Thin façade over the Retrofit API. All methods suspend; every call is
 * reported through the same FamilyResult shape with three failure modes.
 */
class FamilyRepository {

    /**
     * Resolved from SessionManager2 the first time any call runs, then kept for the life of this
     * repository.
     */
    private val api: FamilyApi by lazy {
        SessionManager2.s.value
    }

    /**
     * Only Success is rebuilt, to convert the DTO; both failure results pass through unchanged.
     */
    suspend fun status(): FamilyResult<FamilyStatus> =
        when (val result = wrap("status") { api.status() }) {
            is FamilyResult.Success -> FamilyResult.Success(FamilyStatus.fromDto(result.value))
            is FamilyResult.HttpError -> result
            is FamilyResult.NetworkError -> result
        }

    suspend fun members(): FamilyResult<FamilyMembersResponse> =
        wrap("members") { api.members() }

    suspend fun invite(email: String): FamilyResult<InvitationResponse> =
        wrap("invite") { api.invite(InviteRequest(email)) }

    suspend fun accept(token: String): FamilyResult<InvitationActionResponse> =
        wrap("accept") { api.acceptByToken(AcceptRequest(token)) }

    suspend fun acceptById(invitationId: String): FamilyResult<InvitationActionResponse> =
        wrap("acceptById") { api.acceptById(invitationId) }

    suspend fun reject(invitationId: String): FamilyResult<GenericSuccessResponse> =
        wrap("reject") { api.reject(invitationId) }

    suspend fun cancelSent(invitationId: String): FamilyResult<GenericSuccessResponse> =
        wrap("cancelSent") { api.cancelSent(invitationId) }

    suspend fun leave(): FamilyResult<GenericSuccessResponse> =
        wrap("leave") { api.leave() }

    suspend fun removeMember(memberId: String): FamilyResult<GenericSuccessResponse> =
        wrap("removeMember") { api.removeMember(memberId) }

    suspend fun invitationsSent(): FamilyResult<InvitationListResponse> =
        wrap("sent") { api.invitationsSent() }

    suspend fun invitationsReceived(): FamilyResult<InvitationListResponse> =
        wrap("received") { api.invitationsReceived() }

    /** Wrap any Retrofit call into FamilyResult, capturing the exact HTTP code. */
    private suspend fun <T> wrap(name: String, call: suspend () -> Response<T>): FamilyResult<T> {
        // The call's Response is kept only if nothing was thrown; any throw returns early.
        val r = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(TAG, "$name network failure: ${e.message}", e)
            return FamilyResult.NetworkError(e.message ?: "Network error")
        }
        return if (r.isSuccessful) {
            val body = r.body()
            // A 2xx with no body, such as a 204, becomes HttpError carrying that success code.
            if (body != null) {
                FamilyResult.Success(body)
            } else {
                Log.w(TAG, "$name → ${r.code()} empty body")
                FamilyResult.HttpError(r.code(), "Empty response")
            }
        } else {
            // Reading the error body may itself throw; a throw or a missing body gives an empty
            // string.
            val raw = try { r.errorBody()?.string() } catch (_: Throwable) { null }.orEmpty()
            Log.w(TAG, "$name → ${r.code()} $raw")
            // For a 403 with body {"message":"Not allowed"} this gives HttpError(403, "Not
            // allowed"); with no match it gives "HTTP 403".
            val msg = extractMessage(raw) ?: "HTTP ${r.code()}"
            FamilyResult.HttpError(r.code(), msg)
        }
    }

    /** Pull a `message` field out of the (best-effort) JSON error body. */
    private fun extractMessage(raw: String): String? {
        // Takes the first match only; an empty message value does not match, because the pattern
        // needs at least one character.
        return runCatching {
            val m = Pattern
                .compile("\"message\"\\s*:\\s*\"([^\"]+)\"")
                .matcher(raw)
            if (m.find()) m.group(1) else null
        }.getOrNull()
    }

    companion object {
        private const val TAG = "FamilyRepository"
    }
}
