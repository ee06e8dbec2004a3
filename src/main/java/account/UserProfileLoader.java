package account;

import android.content.Context;


import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.auth2.model.UserProfile;

import java.io.IOException;

import t1.l0_2;

import w1.b0_2;


import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import session.SessionManager2;

public final class UserProfileLoader implements h2.j_2 {

    public final Context context;

    /**
     * A cached user answers at once; otherwise LoadProfile does the load with the callback.
     */
    public void fetchProfile(final UserProfileCallback callback) {
        SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
        UserDto cachedUser = SessionManager2.getStore().x();
        if (cachedUser != null) {
            // Only id, email and the two timestamps come from the cache; the other fields are
            // empty or null.
            UserProfile profile = new UserProfile(
                    cachedUser.getId(),
                    cachedUser.getEmail(),
                    "",
                    "",
                    null,
                    cachedUser.getCreatedAt(),
                    cachedUser.getUpdatedAt()
            );
            callback.onSuccess(profile);
            return;
        }
        Context appContext = this.context;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        AccountService authService = new AccountService(appContext);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProfile(authService, callback, this, null));
    }

    public UserProfileLoader(Context context, int mode) {
        switch (mode) {
            case 1:
                // Mode 1 keeps the given context as it is
                this.context = context;
                return;
            // Other modes keep the application context, so an Activity is not held, and initialize
            // SessionManager2 with it.
            default:
                {
                    Context appContext = context.getApplicationContext();
                    this.context = appContext;
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
                    sessionManager2.init(appContext);
                    return;
                }
        }
    }

    @Override
    public h2.k_2 f(h2.i_2 codecAdapterConfig) throws IOException {
        int i = b0_2.a_3;
        // An asynchronous adapter is built only for a version value of 31 or more, or 28 to 30
        // with the tv_screen feature; otherwise the other factory is used.
        if (i >= 23 && (i >= 31 || (i >= 28 && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
            int u = l0_2.f(codecAdapterConfig.c.m);
            w1.b_2.G("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + b0_2.x(u));
            h2.b_2 primary = new h2.b_2(u, 0);
            h2.b_2 secondary = new h2.b_2(u, 1);
            i5.l_2 factory = new i5.l_2(0);
            factory.z = primary;
            factory.A = secondary;
            return factory.f(codecAdapterConfig);
        }
        return new a5.a_2(24).f(codecAdapterConfig);
    }
}
