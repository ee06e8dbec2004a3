package app.support2;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.callbacks.ResultCallback;
import app.ixrolix.AutoVerifiedState;
import app.ixrolix.ErrorState;
import app.ixrolix.IxroLixRepository;
import app.ixrolix.OtpSentState;
import de.blinkt.openvpn.feature.ixrolix.model.OtpResponse;
import de.blinkt.openvpn.fragments.antivirus.DnsResult;
import errors.ErrorMessages;
import de.blinkt.openvpn.fragments.antivirus.DohResponseParser;
import de.blinkt.openvpn.fragments.antivirus.ScanError;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Callback;

/**
 * Two classes that the shrinker merged under this name. The URL check's DNS-over-HTTPS client
 * (Context, timeout in seconds): looks a name up at a resolver's dns-query endpoint and reads the
 * JSON answer with DohResponseParser. Kind 28 (IxroLixRepository.requestOtp2): the answer to a
 * dark-web code request; a session token that comes at once is kept for the address and reported
 * as AutoVerifiedState, a sent code as OtpSentState, a refusal as ErrorState.
 */
public final class DohService implements Callback<OtpResponse> {
    public final Context context;
    public final OkHttpClient client;
    public final IxroLixRepository repository;
    public final String email;
    public final ResultCallback callback;
    public final int kind;

    public DohService(Context context, int timeoutSeconds) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        this.repository = null;
        this.email = null;
        this.callback = null;
        this.kind = 0;
    }

    public DohService(IxroLixRepository repository, String email, ResultCallback callback, int kind) {
        this.context = null;
        this.client = null;
        this.repository = repository;
        this.email = email;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(retrofit2.Call<OtpResponse> call, retrofit2.Response<OtpResponse> response) {
        OtpResponse body = response.body();
        if (response.isSuccessful() && body != null && body.getSession_token() != null) {
            repository.tokenStore.saveEmailToken(email, body.getSession_token());
            callback.invoke(new AutoVerifiedState(body.getSession_token()));
        } else if (response.isSuccessful() && body != null && body.getError() == null) {
            callback.invoke(new OtpSentState(body.getMessage() != null ? body.getMessage() : "", null));
        } else {
            String message = body != null ? body.getError() : null;
            try {
                if (message == null && response.errorBody() != null) {
                    message = ErrorMessages.extractMessage(response.errorBody().string());
                }
            } catch (IOException ignored) {
            }
            callback.invoke(new ErrorState(message != null ? message : "Code request failed (HTTP " + response.code() + ")"));
        }
    }

    @Override
    public void onFailure(retrofit2.Call<OtpResponse> call, Throwable t) {
        callback.invoke(new ErrorState(t.getMessage() != null ? t.getMessage() : "Code request failed"));
    }

    /** The A record of name at https://dohHost/dns-query; a failed request is a ScanError. */
    public DnsResult query(String dohHost, String name) {
        HttpUrl url = new HttpUrl.Builder().scheme("https").host(dohHost).addPathSegment("dns-query")
                .addQueryParameter("name", name).addQueryParameter("type", "A").build();
        Request request = new Request.Builder().url(url).header("Accept", "application/dns-json").build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return new ScanError("DoH HTTP " + response.code());
            }
            return DohResponseParser.parse(response.body().string());
        } catch (IOException e) {
            return new ScanError(e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
        }
    }
}
