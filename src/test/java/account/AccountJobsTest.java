/*
 * Drives AccountService's suspend functions from plain JUnit tests by blocking on each call,
 * against a backend whose Store the tests read and edit directly. Each test builds its own address
 * with Store.newId, so tests do not share an account. setUp gives every test a fresh
 * AccountService on the Robolectric application.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.blinkt.openvpn.activities.AccountApiCallCoroutineKt;
import de.blinkt.openvpn.activities.ChangePasswordContinuationKt;
import de.blinkt.openvpn.activities.ChangePasswordV2Activity;
import de.blinkt.openvpn.auth2.model.AccountHistoryItem;
import de.blinkt.openvpn.auth2.model.AuthResponse;

import de.blinkt.openvpn.auth2.model.ActiveDevicesResponse;

import java.util.List;

import network.AccountNetworkService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/** Sign-up, its code, log in and the device limit, through AccountService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Store store;
    private Context context;
    private AccountService service;

    @Before
    public void setUp() throws Exception {
        // The store is kept so tests can read the code the backend issued and plant devices, as a
        // user's inbox and other phones would.
        store = BackendServer.start().store;
        context = RuntimeEnvironment.getApplication();
        service = new AccountService(context);
    }

    private static <T> T call(Function1<Continuation<? super T>, Object> call) throws Exception {
        // runBlocking runs the suspend call on this thread and returns its value, so each step
        // finishes before the next assertion.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    private static AuthResult run(Function1<Continuation<? super AuthResult>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    private String signUpAndVerify(String email, String password) throws Exception {
        assertTrue(run(c -> SignupContinuationKt.signup(service, email, password, c)) instanceof AuthSuccess);
        // The code comes from the backend's store, where sign-up left it for this address.
        String code = store.codes.get(email).code;
        AuthResult verified = run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, code, c));
        // A verified sign-up returns an AuthResponse; its user id is what the device-limit and
        // reset tests match against the store.
        return ((AuthResponse) ((AuthSuccess) verified).data).getUser().getId();
    }

    @Test
    public void aNewAccountSignsUpVerifiesItsCodeAndLogsInAgain() throws Exception {
        String email = "new-" + Store.newId() + "@mail.example";
        signUpAndVerify(email, "Secret123");
        // Verifying the code alone signs the install in: the session now holds an access token.
        assertNotNull(SessionManager2.current().getAccessToken());

        SessionManager2.current().logout();
        assertNull(SessionManager2.current().getAccessToken());
        // The address is padded with spaces and upper-cased, yet the login still succeeds as the
        // same user, so the address matches regardless of surrounding spaces and case.
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, " " + email.toUpperCase() + " ", "Secret123", c));
        assertTrue(login instanceof AuthSuccess);
        assertEquals(email, SessionManager2.current().getUser().getEmail());
    }

    @Test
    public void aWrongPasswordOrCodeIsRefusedWithItsOwnKind() throws Exception {
        String email = "wrong-" + Store.newId() + "@mail.example";
        run(c -> SignupContinuationKt.signup(service, email, "Secret123", c));
        AuthResult badCode = run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, "000000x", c));
        assertEquals(AuthErrorKind.OtpInvalid, ((AuthFailure) badCode).type);
        // Asking for a new code straight after the first one falls within the resend cooldown.
        AuthResult resend = run(c -> ResendOtpContinuationKt.resendOtp(service, email, c));
        assertEquals(AuthErrorKind.OtpCooldown, ((AuthFailure) resend).type);

        String code = store.codes.get(email).code;
        run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, code, c));
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Wrong123", c));
        assertEquals(AuthErrorKind.InvalidPassword, ((AuthFailure) login).type);
        // Signing up again with an address that is already verified fails as AlreadyRegistered,
        // even with a different password.
        AuthResult taken = run(c -> SignupContinuationKt.signup(service, email, "Other123", c));
        assertEquals(AuthErrorKind.AlreadyRegistered, ((AuthFailure) taken).type);
    }

    @Test
    public void tooManyDevicesReachTheDeviceLimit() throws Exception {
        String email = "limit-" + Store.newId() + "@mail.example";
        String userId = signUpAndVerify(email, "Secret123");
        // This install signed up; the five others fill the account, so a new sign-in here is refused.
        store.devices.remove(device.DeviceIdKt.getDeviceId(context));
        // Each planted device gets a fresh key, so the five entries do not overwrite one another
        // in the map.
        for (int i = 0; i < 5; i++) {
            Store.Device other = new Store.Device();
            other.userId = userId;
            store.devices.put("other-" + Store.newId(), other);
        }
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        AuthFailure failure = (AuthFailure) login;
        assertEquals(AuthErrorKind.DeviceLimitReached, failure.type);
        // The refusal's message carries the device count in parentheses, here (5).
        assertTrue(failure.message.contains("(5)"));

        // The device-management sign-in lists the devices, and signing one out makes room.
        String token = ((AuthResponse) ((AuthSuccess) run(c -> MintLoginContinuationKt.mintLogin(service, email, "Secret123", c))).data).getAccessToken();
        AccountNetworkService devices = new AccountNetworkService();
        // Listing with the minted token shows exactly the five planted devices, because this
        // install's own entry was removed.
        ActiveDevicesResponse listed = (ActiveDevicesResponse) ((AuthSuccess) run(c -> ActiveDevicesContinuationKt.getActiveDevices(devices, token, c))).data;
        assertEquals(5, listed.getActiveDeviceCount());
        String other = listed.getDevices().get(0).getDeviceUserId();
        assertTrue(run(c -> UnlinkDeviceCallKt.unlinkDeviceCall(other, devices, token, c)) instanceof AuthSuccess);
        // Unlinking the same device a second time fails with its own message rather than
        // succeeding again.
        assertEquals("Device already logged out", ((AuthFailure) run(c -> UnlinkDeviceCallKt.unlinkDeviceCall(other, devices, token, c))).message);
        // A token the backend never issued is refused as Unauthorized.
        assertEquals(AuthErrorKind.Unauthorized, ((AuthFailure) run(c -> ActiveDevicesContinuationKt.getActiveDevices(devices, "expired", c))).type);
        // With one of the five devices signed out, this install fits under the limit again.
        assertTrue(run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c)) instanceof AuthSuccess);
    }

    @Test
    public void theSignedInAccountChangesItsPasswordAndSeesItsHistory() throws Exception {
        String email = "change-" + Store.newId() + "@mail.example";
        signUpAndVerify(email, "Secret123");
        ChangePasswordV2Activity activity = Robolectric.buildActivity(ChangePasswordV2Activity.class).setup().get();
        retrofit2.Response<?> wrong = call(c -> ChangePasswordContinuationKt.changePassword(activity, "Wrong123", "Newer123", c));
        // A wrong current password comes back as an HTTP 401 response rather than a thrown error.
        assertEquals(401, wrong.code());
        retrofit2.Response<?> changed = call(c -> ChangePasswordContinuationKt.changePassword(activity, "Secret123", "Newer123", c));
        assertTrue(changed.isSuccessful());

        // An expired access token is refreshed before the history call goes out.
        String oldToken = SessionManager2.current().getAccessToken();
        // Setting the stored expiry to 0 makes the access token already expired, so accountApiCall
        // has to refresh it first; the changed token checked below proves the refresh ran.
        SessionManager2.current().edit().putLong("v2_access_expires_at", 0L).apply();
        retrofit2.Response<?> history = call(c -> AccountApiCallCoroutineKt.accountApiCall(c));
        assertEquals(email, ((AccountHistoryItem) ((List<?>) history.body()).get(0)).getEmail());
        assertTrue(!oldToken.equals(SessionManager2.current().getAccessToken()));

        SessionManager2.current().logout();
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Newer123", c));
        assertTrue(login instanceof AuthSuccess);
    }

    @Test
    public void aForgottenPasswordGetsAResetLinkOnlyForAKnownAccount() throws Exception {
        String email = "forgot-" + Store.newId() + "@mail.example";
        String userId = signUpAndVerify(email, "Secret123");
        assertTrue(run(c -> ForgotPasswordKt.forgotPassword(service, email, c)) instanceof AuthSuccess);
        // A reset token in the store maps to this user's id, so the known address got a link.
        assertTrue(store.resetTokens.containsValue(userId));
        int links = store.resetTokens.size();
        assertTrue(run(c -> ForgotPasswordKt.forgotPassword(service, "nobody@mail.example", c)) instanceof AuthSuccess);
        // An unknown address gets the same success answer but no new token, so the token count is
        // unchanged.
        assertEquals(links, store.resetTokens.size());
    }
}
