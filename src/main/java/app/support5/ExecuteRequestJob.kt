/*
 * Runs one API call against the current session's API and maps it to an ApiResult. A successful
 * response carries its body, and any other response is parsed into a failure.
 */
package app.support5

import app.support2.AppUtils
import app.support4.SupportApi
import app.support4.TransportError
import app.support4.UnexpectedError
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.Response

class ExecuteRequestJob(private val block: suspend (SupportApi) -> Response<*>,
    private val owner: SupportTicketManager,
    private val rethrow: Boolean) {

    suspend fun invokeSuspend(): ApiResult {
        return try {
            block(owner.sessionStore.value).let { response ->
                if (response.isSuccessful) ApiSuccess(response.body())
                else FailedResult(AppUtils.parseApiError(response, rethrow))
            }
        } catch (cancel: CancellationException) {
            // Cancellation is rethrown unwrapped so the coroutine actually stops.
            throw cancel
        } catch (error: Exception) {
            // IOException becomes a transport error; anything else becomes an unexpected error
            // naming only the exception class.
            FailedResult(
                    if (error is IOException) TransportError(error)
                    else UnexpectedError(null, listOf(error.javaClass.simpleName))
            )
        }
    }

}
