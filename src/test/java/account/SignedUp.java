package account;

import android.content.Context;

import app.premium.PremiumStatusProvider;
import app.premium.PurchaseTrigger;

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

    /** As account, then paid for 30 days through a store (only test code pays), and the premium status read again. */
    public static String paid(Store store, Context context, String prefix) throws Exception {
        String email = account(store, context, prefix);
        store.userByEmail(email).premiumSource = "stripe";
        store.userByEmail(email).premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        PremiumStatusProvider.INSTANCE.init(context);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> PremiumStatusProvider.INSTANCE.refresh(PurchaseTrigger.LOGIN, c));
        return email;
    }
}
