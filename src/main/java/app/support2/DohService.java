package app.support2;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import de.blinkt.openvpn.fragments.antivirus.DnsResult;
import de.blinkt.openvpn.fragments.antivirus.DohResponseParser;
import de.blinkt.openvpn.fragments.antivirus.ScanError;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The URL check's DNS-over-HTTPS client (the shrinker merged it with other classes under this
 * name): looks a name up at a resolver's dns-query endpoint, each call bounded by the timeout given
 * in seconds, and reads the JSON answer with DohResponseParser.
 */
public final class DohService {
    public final Context context;
    public final OkHttpClient client;

    public DohService(Context context, int timeoutSeconds) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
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
