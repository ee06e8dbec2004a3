/*
 * Supplies the user profile to a callback. A user already in the current SessionManager2 session
 * is answered at once, on the calling thread. Otherwise a new AccountService is built and
 * LoadProfileKt.loadProfile runs in a fresh IO-dispatcher coroutine, which then decides how the
 * callback is answered. The constructor mode decides whether SessionManager2 is initialised.
 */
package account;

import android.content.Context;


import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.auth2.model.UserProfile;





import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import session.SessionManager2;

public final class UserProfileLoader {

    public final Context context;

    public void fetchProfile(final UserProfileCallback callback) {
        SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
        UserDto cachedUser = SessionManager2.current().getUser();
        if (cachedUser != null) {
            // The cached user fills only the id, email and timestamps. The third and fourth
            // arguments are empty strings and the fifth is null.
            UserProfile profile = new UserProfile(
                    cachedUser.getId(),
                    cachedUser.getEmail(),
                    "",
                    "",
                    null,
                    cachedUser.getCreatedAt(),
                    cachedUser.getUpdatedAt()
            );
            // On a cache hit, onSuccess runs before fetchProfile returns, and no coroutine is
            // started.
            callback.onSuccess(profile);
            return;
        }
        Context appContext = this.context;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        // A new AccountService is made on each uncached fetch, and its constructor runs
        // SessionManager2.init again on the application context.
        AccountService authService = new AccountService(appContext);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> LoadProfileKt.loadProfile(authService, callback, this, c));
    }

    /** The callers' form: mode 0, on the application context. */
    public UserProfileLoader(Context context) {
        this(context, 0);
    }

    /**
     * The default branch, for any mode other than 1, stores the application context and
     * initialises SessionManager2 with it. Mode 1 does neither. In mode 1, a later uncached
     * fetchProfile still builds AccountService from the stored context, and that call throws when
     * the context is null.
     */
    public UserProfileLoader(Context context, int mode) {
        switch (mode) {
            case 1:
                // Mode 1 keeps the given context as it is
                this.context = context;
                return;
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

}
