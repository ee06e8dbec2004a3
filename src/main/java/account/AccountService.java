/*
 * Turns auth backend replies into results for the account layer. The constructor sets up
 * SessionManager2 on the application context and reads the current session, and the AuthApi is
 * built only on first use. Both StatusApi methods pass the service itself to FetchUserKt and
 * RefreshSubscriptionStatusKt. parseErrorMessage reads the server message from a failed Retrofit
 * response. handleDeletedAccount maps a deleted-account error body to an AuthFailure and stores
 * the recovery timing through AccountDeletionStore when it can.
 */
package account;

import android.content.Context;

import com.google.gson.Gson;

import de.blinkt.openvpn.auth2.model.ApiError;

import java.util.Set;

import app.premium.AppUtils;
import app.redact.LogRedactor;


import account2.AccountDeletionStore;
import account2.DeletedAccountInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import retrofit2.Response;


import api.ApiClientHolder;
import api.StatusApi;

import backend.AuthApi;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import session.SessionManager2;

/**
 * Account service used for auth operations.
 */
public final class AccountService implements StatusApi {
    public final Context appContext;
    public final Gson gson;
    public final Lazy<AuthApi> apiLazy;
    /**
     * Session read once, in the constructor, after SessionManager2.init has run on the application
     * context.
     */
    public final SessionManager2.Session store;

    /**
     * The value comes from ApiClientHolder.api(), made on first use.
     */
    public static final AuthApi getApi(AccountService service) {
        return service.apiLazy.getValue();
    }

    public final AuthApi getApi() {
        return getApi(this);
    }

    public final String parseErrorMessage(Response response) {
        return parseErrorMessage(this, response);
    }

    /**
     * Both StatusApi methods pass this service and the continuation on; the returned Object
     * follows the Kotlin suspend convention, either the result or the suspension marker.
     */
    @Override
    public final Object refreshUser(Continuation<? super AuthResult> continuation) {
        return FetchUserKt.fetchUser(this, continuation);
    }

    @Override
    public final Object fetchSubscriptionStatus(Continuation<? super AuthResult> continuation) {
        return RefreshSubscriptionStatusKt.refreshSubscriptionStatus(this, continuation);
    }

    /**
     * Gives null when there is no error body, when the body parses to no ApiError, or when any
     * step throws, because the catch turns every exception into null.
     */
    public static final String parseErrorMessage(AccountService service, Response response) {
        try {
            ResponseBody error = response.errorBody();
            if (error != null) {
                // string() reads the whole error body, which can be read only once, so a later
                // read of the same response gets nothing.
                String body = error.string();
                if (body != null) {
                    ApiError apiError = (ApiError) service.gson.fromJson(body, ApiError.class);
                    if (apiError != null) {
                        return apiError.getMessage();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public AccountService(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context.getApplicationContext();
        this.gson = new Gson();
        SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(this.appContext, "appContext");
        // Init must run after appContext is set and before current() is read, so that store
        // reflects the initialised manager.
        sessionManager2.init(this.appContext);
        this.apiLazy = LazyKt.lazy(ApiClientHolder::api);
        this.store = SessionManager2.current();
    }

    /**
     * Returns null when the body is not a deleted-account error, so the caller can fall back to
     * other handling. A closed account gives AccountClosed. A recoverable account gives
     * AccountRecoverable and records the deletion only when both email and retryAfterMs are
     * present. For example, a recoverable reply with retryAfterMs null still gives
     * AccountRecoverable but stores nothing.
     */
    public final AuthFailure handleDeletedAccount(String errorResponse, String email) {
        Set errorCodes = DeletedAccountInfo.ERROR_CODES;
        DeletedAccountInfo info = AppUtils.parseErrorResponse(errorResponse);
        if (info == null) {
            return null;
        }
        int level = LogRedactor.DEFAULT_LEVEL;


        LogRedactor.logMessage("decoded result ← deleted account: " + info);
        if (!info.isRecoverable()) {
            return new AuthFailure(AuthErrorKind.AccountClosed, info.getMessage(), info);
        } else {
            if (email != null && info.getRetryAfterMs() != null) {
                int storageVersion = AccountDeletionStore.STORAGE_VERSION;
                Context context = this.appContext;
                Intrinsics.checkNotNullExpressionValue(context, "appContext");
                AccountDeletionStore.recordDeletion(
                        context, email, info.getRetryAfterMs(), info.getDeadlineMs()
                );
            }

            return new AuthFailure(AuthErrorKind.AccountRecoverable, info.getMessage(), info);
        }
    }
}
