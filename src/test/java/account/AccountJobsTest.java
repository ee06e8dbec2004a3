package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.blinkt.openvpn.auth2.model.AuthResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        store = BackendServer.start().store;
        context = RuntimeEnvironment.getApplication();
        service = new AccountService(context);
    }

    private static AuthResult run(Function1<Continuation<? super AuthResult>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    private String signUpAndVerify(String email, String password) throws Exception {
        assertTrue(run(c -> SignupContinuationKt.signup(service, email, password, c)) instanceof AuthSuccess);
        String code = store.codes.get(email).code;
        AuthResult verified = run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, code, c));
        return ((AuthResponse) ((AuthSuccess) verified).data).getUser().getId();
    }

    @Test
    public void aNewAccountSignsUpVerifiesItsCodeAndLogsInAgain() throws Exception {
        String email = "new-" + Store.newId() + "@mail.example";
        signUpAndVerify(email, "Secret123");
        assertNotNull(SessionManager2.current().getAccessToken());

        SessionManager2.current().logout();
        assertNull(SessionManager2.current().getAccessToken());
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
        AuthResult resend = run(c -> ResendOtpContinuationKt.resendOtp(service, email, c));
        assertEquals(AuthErrorKind.OtpCooldown, ((AuthFailure) resend).type);

        String code = store.codes.get(email).code;
        run(c -> VerifyOtpContinuationKt.verifyOtp(service, email, code, c));
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Wrong123", c));
        assertEquals(AuthErrorKind.InvalidPassword, ((AuthFailure) login).type);
        AuthResult taken = run(c -> SignupContinuationKt.signup(service, email, "Other123", c));
        assertEquals(AuthErrorKind.AlreadyRegistered, ((AuthFailure) taken).type);
    }

    @Test
    public void tooManyDevicesReachTheDeviceLimit() throws Exception {
        String email = "limit-" + Store.newId() + "@mail.example";
        String userId = signUpAndVerify(email, "Secret123");
        // This install signed up; the five others fill the account, so a new sign-in here is refused.
        store.devices.remove(device.DeviceIdKt.getDeviceId(context));
        for (int i = 0; i < 5; i++) {
            Store.Device other = new Store.Device();
            other.userId = userId;
            store.devices.put("other-" + Store.newId(), other);
        }
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        AuthFailure failure = (AuthFailure) login;
        assertEquals(AuthErrorKind.DeviceLimitReached, failure.type);
        assertTrue(failure.message.contains("(5)"));
    }
}
