package rewards;

import account.AccountService;
import account.AuthSuccess;
import account.SignupContinuationKt;
import account.VerifyOtpContinuationKt;

import android.content.Context;

import de.blinkt.openvpn.auth2.model.AuthResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import stub.backend.Store;

/** The rewards tests' account: signed up and verified through AccountService, as the app does. */
final class SignedIn {
    private SignedIn() {
    }

    static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    /** Signs a new account in on this install; returns its id. */
    static String newAccount(Store store, Context context) throws Exception {
        AccountService service = new AccountService(context);
        String email = "rewards-" + Store.newId() + "@mail.example";
        run(c -> SignupContinuationKt.signup(service, email, "Secret123", c));
        Object verified = run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, store.codes.get(email).code, c));
        return ((AuthResponse) ((AuthSuccess) verified).data).getUser().getId();
    }
}
