/*
 * Turns the result of a Retrofit leak-check call into one ResultCallback invocation, either a
 * SuccessOutcome carrying the response data or an ErrorOutcome carrying the best available
 * message.
 */
package app.dispatch2;

import app.callbacks.ResultCallback;
import app.ixrolix.ErrorOutcome;
import app.ixrolix.IxroLixRepository;
import app.ixrolix.SuccessOutcome;
import de.blinkt.openvpn.feature.ixrolix.model.EmailLeaksResponse;
import errors.ErrorMessages;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of IxroLixRepository.checkEmailLeaks2's leak check: the address's findings as a
 * SuccessOutcome, anything else (a refused session, a failed request) as an ErrorOutcome.
 */
public final class DnsResolver implements Callback<EmailLeaksResponse> {
    public final ResultCallback callback;
    public final String targetEmail;
    public final String adminEmail;
    public final IxroLixRepository repository;

    public DnsResolver(ResultCallback callback, String targetEmail, String adminEmail, IxroLixRepository repository) {
        this.callback = callback;
        this.targetEmail = targetEmail;
        this.adminEmail = adminEmail;
        this.repository = repository;
    }

    @Override
    public void onResponse(Call<EmailLeaksResponse> call, Response<EmailLeaksResponse> response) {
        EmailLeaksResponse body = response.body();
        // Success needs a 2xx status, a parsed body and non-null data. A 2xx reply without data is
        // reported as an error.
        if (response.isSuccessful() && body != null && body.getData() != null) {
            callback.invoke(new SuccessOutcome(body.getData()));
            return;
        }
        String message = body != null ? body.getError() : null;
        if (message == null) {
            // The error body is read only when the parsed body gave no error text. A read failure
            // leaves message null, so the fallback below applies.
            try {
                message = response.errorBody() == null ? null : ErrorMessages.extractMessage(response.errorBody().string());
            } catch (java.io.IOException ignored) {
            }
        }
        // For example, a 500 with no error text anywhere gives "Leak check failed (HTTP 500)".
        callback.invoke(new ErrorOutcome(message != null ? message : "Leak check failed (HTTP " + response.code() + ")"));
    }

    @Override
    public void onFailure(Call<EmailLeaksResponse> call, Throwable t) {
        // A throwable without a message falls back to the fixed text.
        callback.invoke(new ErrorOutcome(t.getMessage() != null ? t.getMessage() : "Leak check failed"));
    }
}
