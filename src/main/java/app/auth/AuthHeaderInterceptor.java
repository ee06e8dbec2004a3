package app.auth;

import androidx.appcompat.widget.c3_2;

import di.b0_2;

import java.util.Iterator;
import java.util.Set;

import app.tls.d0_2;
import app.tls.e0_2;
import app.tls.l0_2;
import app.tls.v_2;

import v5.ReferenceHolder;

import app.util.text.k_2;
import app.util.text.t_2;

public final class AuthHeaderInterceptor implements v_2 {
    public final c3_2 tokenStore;

    /**
     * Each entry is checked against the request path with "/" prepended, so entries carry no
     * leading slash.
     */
    public final Set publicPaths = b0_2.w(new String[]{"auth/signup", "auth/verify-otp", "auth/resend-otp", "auth/login", "auth/refresh", "auth/forgot-password", "auth/reset-password", "auth/health", "auth/signup-direct", "auth/social/google", "auth/social/apple", "auth/social/facebook", "auth/social/x", "profile/request-recovery", "profile/complete-recovery", "app-releases/android/latest", "stripe/products"});

    public final ReferenceHolder tokenRefresher;

    public AuthHeaderInterceptor(c3_2 tokenStore) {
        this.tokenStore = tokenStore;
        final c3_2 store = tokenStore;
        this.tokenRefresher = new ReferenceHolder(store);
    }

    @Override
    public final l0_2 a(rj.e_2 chain) {
        e0_2 originalRequest = chain.e;
        String last_segment = k_2.G0(originalRequest.a.b(), '/');
        Set set = this.publicPaths;
        // Public endpoints go out without a bearer token.
        if (set == null || !set.isEmpty()) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                if (t_2.R(last_segment, "/" + ((String) it.next()))) {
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
        d0_2 requestBuilderNewBuilder = originalRequest.a();
        requestBuilderNewBuilder.c("Authorization", "Bearer ".concat(token));
        return chain.b(requestBuilderNewBuilder.b());
    }
}
