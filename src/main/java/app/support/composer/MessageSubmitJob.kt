/*
 * Sends one feedback request through the repository and maps the result onto the view model. Any
 * exception other than cancellation becomes a FailedOutcome. After the call the job cancels and
 * clears the model's scope, clears upload progress and resets lastDraft. It then takes one path: a
 * close flagged in model.closed overrides the outcome. Otherwise the outcome leads to a UI
 * message, a limit notice, a refusal message, a retryable attachment failure or a generic error.
 */
package app.support.composer

import android.support.v4.media.session.AssortedHelpers
import com.google.android.gms.internal.measurement.y3_2
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import io.securevpn.android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import supportdata.ClosedOutcome
import supportdata.FailedOutcome
import supportdata.FeedbackText
import supportdata.OfflineOutcome
import supportdata.RejectedOutcome
import supportdata.SentOutcome
import supporterrors.AccountBlocked
import supporterrors.DailyLimitReached

/**
 * Submits the request and maps the outcome onto the composer state.
 */
@Suppress("TooGenericExceptionCaught")
internal class MessageSubmitJob(
    val model: SupportComposerViewModel,
    val request: FeedbackText,
    val draftText: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val field =
            model.stateFlow
        val feedback =
            request
        val outcome =
            try {
                // A cancellation is rethrown. Any other Exception becomes a FailedOutcome named
                // after its class, so it ends in the generic error branch below.
                model.repository().submitFeedbackExtras(feedback, 10_000L)
            } catch (e: CancellationException) {
                // Rethrowing skips all cleanup below, so the scope, upload progress and lastDraft
                // are left untouched.
                throw e
            } catch (t: Exception) {
                FailedOutcome(t::class.java.simpleName)
            }
        val scope = model.scope
        // Runs on every return from the call that is not a cancellation, including failed
        // outcomes.
        scope?.cancel(null)
        model.scope = null
        field.update { it.copy(uploadProgress = null) }

        val forwardedToHub =
            draftText != null
        val forwardedToSystem =
            feedback.email != null
        // closed is read only after the call returns, so a close made during the submit is seen
        // here. It is reset to false, and the outcome is then ignored.
        val isCancelled = model.closed

        y3_2.o("composer: outcome ", outcome::class.java.simpleName, if (isCancelled) " (cancelled)" else "", "msg")
        model.lastDraft = null
        if (isCancelled) {
            model.closed = false
            // VIDEO if the attachment still holds a video URI, otherwise IMAGE.
            val kind =
                if (field.value.attachment.videoUri != null) MessageKind.VIDEO else MessageKind.IMAGE
            model.sendMessage(kind, R.string.support_compose_cancelled_reason, forwardedToHub, forwardedToSystem)
        } else if (outcome is SentOutcome) {
            model.updateUi(R.string.support_compose_sent)
        } else if (outcome == OfflineOutcome) {
            model.updateUi(R.string.support_compose_offline)
        } else if (outcome == ClosedOutcome) {
            model.updateUi(null)
        } else {
            if (outcome is RejectedOutcome) {
                val error = outcome.error
                val kind = outcome.kind
                val attachmentCancelled =
                    field.value.attachment.isCancelled
                // Order matters. A refusable kind beats the limit and block errors. Retrying the
                // upload needs both a cancelled attachment and an error that is an instance of a
                // retryable class. For example, kind VOICE with DailyLimitReached gives a refusal
                // if VOICE is in refusableKinds.
                val result =
                    if (kind in PromptDone.refusableKinds) {
                        // The !! holds only while refusableKinds contains no null.
                        RefusedResult(kind!!, AssortedHelpers.u(error))
                    } else if (error == DailyLimitReached) {
                        LimitResult(FeedbackPlace.DAILY_LIMIT)
                    } else if (error == AccountBlocked) {
                        LimitResult(FeedbackPlace.BLOCKED)
                    } else if (attachmentCancelled && PromptDone.retryableErrors.any { it.isInstance(error) }) {
                        RetryUploadResult(AssortedHelpers.u(error))
                    } else {
                        UnknownResult()
                    }
                if (result is LimitResult) {
                    model.showError(result.place)
                } else if (result is RetryUploadResult) {
                    // lastDraft, cleared above, is restored from draftText, so the draft survives
                    // for a retry. Sending ends, and the attachment keeps the failure message.
                    model.lastDraft = model.draftText
                    field.update {
                        it.copy(sending = false, attachment = it.attachment.copy(uploadFailed = result.messageRes))
                    }
                } else if (result is RefusedResult) {
                    model.sendMessage(result.kind, result.messageRes, forwardedToHub, forwardedToSystem)
                } else {
                    if (result !is UnknownResult) {
                        throw NoWhenBranchMatchedException()
                    }
                    model.showError()
                }
            } else {
                // Any outcome other than FailedOutcome that reaches here throws
                // NoWhenBranchMatchedException.
                if (outcome !is FailedOutcome) {
                    throw NoWhenBranchMatchedException()
                }
                model.showError()
            }
        }
    }
}
