/*
 * OkHttp interceptor that stamps each outgoing request with an app identifier and a device id. It
 * adds a support key only when the encoded path contains /support/ and strips the key otherwise.
 * It also sets or clears X-Support-Auth depending on whether the request already has a non-empty
 * Bearer Authorization header. It works on a builder copied from the incoming request, so the
 * original Request is not modified, and then hands the rebuilt request down the chain.
 */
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
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request apiRequest = chain.request();
        Request.Builder requestBuilder = apiRequest.newBuilder();

        // header() replaces any existing value with the same name, so repeated passes through this
        // interceptor, such as on retries, leave exactly one copy.
        requestBuilder.header("X-App-Identifier", this.appInfo.name);
        requestBuilder.header("Device-ID", device.DeviceIdKt.getDeviceId(this.deviceIdProvider.context));

        // The support key is only sent on support endpoints
        if (StringsKt.contains(apiRequest.url().encodedPath(), "/support/", false)) {
            // The key provider is invoked on every request, so a changed key is picked up on the
            // next call without rebuilding the client.
            requestBuilder.header("X-Support-Key", (String) this.supportKeyProvider.invoke());
        } else {
            // Removal drops any X-Support-Key already on the request, so non-support paths never
            // carry it.
            requestBuilder.removeHeader("X-Support-Key");
        }

        String authorization = apiRequest.header("Authorization");
        // A usable token needs the case-insensitive prefix "Bearer " plus at least one more
        // character. "Bearer " alone has length 7 and is rejected, while "bearer x" has length 8
        // and passes.
        if (authorization == null || !StringsKt.startsWith(authorization, "Bearer ", true) || authorization.length() <= 7) {
            requestBuilder.removeHeader("X-Support-Auth");
        } else {
            requestBuilder.header("X-Support-Auth", "retry");
        }

        return chain.proceed(requestBuilder.build());
    }
}
