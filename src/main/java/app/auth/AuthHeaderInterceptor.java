package app.auth;

import androidx.appcompat.widget.c3_2;


import java.util.Iterator;
import java.util.Set;


import v5.ReferenceHolder;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public final class AuthHeaderInterceptor implements Interceptor {
    public final c3_2 tokenStore;

    /**
     * Each entry is checked against the request path with "/" prepended, so entries carry no
     * leading slash.
     */
    public final Set publicPaths = SetsKt.setOf(new String[]{"auth/signup", "auth/verify-otp", "auth/resend-otp", "auth/login", "auth/refresh", "auth/forgot-password", "auth/reset-password", "auth/health", "auth/signup-direct", "auth/social/google", "auth/social/apple", "auth/social/facebook", "auth/social/x", "profile/request-recovery", "profile/complete-recovery", "app-releases/android/latest", "stripe/products"});

    public final ReferenceHolder tokenRefresher;

    public AuthHeaderInterceptor(c3_2 tokenStore) {
        this.tokenStore = tokenStore;
        final c3_2 store = tokenStore;
        this.tokenRefresher = new ReferenceHolder(store);
    }

    @Override
    public final Response a(Interceptor.Chain chain) {
        Request originalRequest = chain.e;
        String last_segment = StringsKt.substringAfterLast(originalRequest.a.b(), '/', originalRequest.a.b());
        Set set = this.publicPaths;
        // Public endpoints go out without a bearer token.
        if (set == null || !set.isEmpty()) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                if (StringsKt.endsWith(last_segment, "/" + ((String) it.next()), false)) {
                    return chain.b(originalRequest);
                }
            }
        }
        // Every non-public request passes TokenGate.await before the token is read.
        TokenGate.await(this.tokenRefresher);
        String token = this.tokenStore.p();
        // With no stored token the request still goes out, just without Authorization.
        if (token == null) {
            return chain.b(originalRequest);
        }
        Request.Builder requestBuilderNewBuilder = originalRequest.a();
        requestBuilderNewBuilder.c("Authorization", "Bearer ".concat(token));
        return chain.b(requestBuilderNewBuilder.b());
    }
}
