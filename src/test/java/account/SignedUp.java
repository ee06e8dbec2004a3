package account;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stub.backend.Store;

/** A new account signed up and verified on this install through AccountService, as the app does. */
public final class SignedUp {
    private SignedUp() {
    }

    /** Signs up PREFIX-id@mail.example with the stand-in's code; returns the address. */
    public static String account(Store store, Context context, String prefix) throws Exception {
        AccountService service = new AccountService(context);
        String email = prefix + "-" + Store.newId() + "@mail.example";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> SignupContinuationKt.signup(service, email, "Secret123", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> VerifyOtpContinuationKt.verifyOtp(service, email, store.codes.get(email).code, c));
        return email;
    }
}
