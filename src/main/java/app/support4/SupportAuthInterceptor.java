package app.support4;

import app.dispatch.PrefsInitializer;
import app.startup2.SettleAction;
import app.support.SupportKeyProvider;
import kotlin.Triple;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


/**
 * Adds app and device identification to every request. The support key and support auth marker are
 * set conditionally.
 */
public final class SupportAuthInterceptor implements Interceptor {

    public final SettleAction appInfo;
    public final PrefsInitializer supportKeyProvider;

    public final SupportKeyProvider deviceIdProvider;

    public SupportAuthInterceptor(SettleAction appInfo, PrefsInitializer supportKeyProvider, SupportKeyProvider deviceIdProvider) {
        this.appInfo = appInfo;
        this.supportKeyProvider = supportKeyProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public final Response a(Interceptor.Chain chain) {
        Request apiRequest = chain.e;
        Request.Builder requestBuilder = apiRequest.a();

        requestBuilder.c("X-App-Identifier", this.appInfo.message);
        requestBuilder.c("Device-ID", device.DeviceIdKt.getDeviceId(this.deviceIdProvider.context));

        // The support key is only sent on support endpoints
        if (StringsKt.contains(apiRequest.a.b(), "/support/", false)) {
            requestBuilder.c("X-Support-Key", (String) this.supportKeyProvider.invoke());
        } else {
            // Removed explicitly so that a value set earlier in the chain never reaches other
            // endpoints.
            requestBuilder.c.d("X-Support-Key");
        }

        // The header needs the seven-character "Bearer " prefix and more, so "Bearer x" (8
        // characters) qualifies and "Bearer " alone does not.
        String authorization = apiRequest.c.b("Authorization");
        if (authorization == null || !StringsKt.startsWith(authorization, "Bearer ", true) || authorization.length() <= 7) {
            // Without a usable bearer token, any earlier X-Support-Auth is dropped rather than
            // forwarded.
            requestBuilder.c.d("X-Support-Auth");
        } else {
            requestBuilder.c("X-Support-Auth", "retry");
        }

        return chain.b(requestBuilder.b());
    }
}
