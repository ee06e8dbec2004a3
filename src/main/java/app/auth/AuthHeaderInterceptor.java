/*
 * Adds a bearer access token to outgoing OkHttp requests unless the path ends in one of the listed
 * public endpoints. Before it reads the token from the session store, it asks TokenRefresher for a
 * proactive refresh through a ReferenceHolder that wraps the same store, so the header carries
 * whatever token that refresh leaves. When the store has no token, the request is sent unchanged.
 */
package app.auth;



import java.io.IOException;
import java.util.Iterator;
import java.util.Set;


import session.ReferenceHolder;
import session.SessionManager2;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public final class AuthHeaderInterceptor implements Interceptor {
    public final SessionManager2.Session tokenStore;

    /**
     * Matched against the end of the encoded path with a leading slash, so "/v1/auth/login"
     * matches "auth/login" but "/v1/xauth/login" does not.
     */
    public final Set publicPaths = SetsKt.setOf(new String[]{"auth/signup", "auth/verify-otp", "auth/resend-otp", "auth/login", "auth/refresh", "auth/forgot-password", "auth/reset-password", "auth/health", "auth/signup-direct", "auth/social/google", "auth/social/apple", "auth/social/facebook", "auth/social/x", "profile/request-recovery", "profile/complete-recovery", "app-releases/android/latest", "stripe/products"});

    public final ReferenceHolder tokenRefresher;

    public AuthHeaderInterceptor(SessionManager2.Session tokenStore) {
        this.tokenStore = tokenStore;
        final SessionManager2.Session store = tokenStore;
        this.tokenRefresher = new ReferenceHolder(store);
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String last_segment = originalRequest.url().encodedPath();
        Set set = this.publicPaths;
        // Public endpoints go out without a bearer token.
        if (set == null || !set.isEmpty()) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                // A case-sensitive suffix test; the first match sends the original request without
                // a token.
                if (StringsKt.endsWith(last_segment, "/" + ((String) it.next()), false)) {
                    return chain.proceed(originalRequest);
                }
            }
        }
        // Every non-public request lets an expired access token be refreshed before the token is read.
        TokenRefresher.INSTANCE.proactiveRefresh(this.tokenRefresher);
        String token = this.tokenStore.getAccessToken();
        if (token == null) {
            return chain.proceed(originalRequest);
        }
        Request.Builder requestBuilderNewBuilder = originalRequest.newBuilder();
        requestBuilderNewBuilder.header("Authorization", "Bearer ".concat(token));
        return chain.proceed(requestBuilderNewBuilder.build());
    }
}
