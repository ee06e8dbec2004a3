/*
 * Walks sign-in, sign-up with a mailed code, password reset and change, and deleted-account
 * restore through their real screens under Robolectric. All of it runs against a backend whose
 * Store each test fills and reads directly. Tests make accounts with account(), reach the pager's
 * fragments through page() and fill fields with type(). After clicking, they await asynchronous
 * results such as toasts, dialogs, started activities, session tokens or store changes. Where one
 * screen hands off to the next, the next activity is built from the Intent the first one started,
 * so extras arrive as the app sends them.
 */
package de.blinkt.openvpn.activities;

import android.net.Uri;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import static start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.AccountService;
import account.AuthSuccess;
import account.LoginWithDeviceContinuationKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.android.material.textfield.TextInputLayout;

import app.devicelimit.DeviceLimitContent;
import app.devicelimit.LinkedDeviceViewHolder;

import de.blinkt.openvpn.auth2.ui.LoginFragment;
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet;
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitViewModel;
import de.blinkt.openvpn.auth2.ui.SignupFragment;
import de.blinkt.openvpn.fragments.RecoverAccountSheet;

import io.securevpn.android.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Signing in, signing up with the mailed code, resetting and changing a password, through their
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    /**
     * Store of the backend started in setUp; tests seed users, devices, codes and tokens here and
     * read the results back.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A backend is started before every test; only its store is kept for seeding and checks.
        store = BackendServer.start().store;
        // A restored account is handed to Firebase Analytics, which the app's Firebase config
        // would set up; the tests give it a local one.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // Guarded by the emptiness check because calling initializeApp a second time for the
            // default app throws.
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("stand-in").setApiKey("stand-in").build());
        }
    }

    /** The pager's page, once the tabs screen has laid it out. */
    private static <T extends Fragment> T page(AuthHostActivity activity, Class<T> type) throws Exception {
        // The pager creates its pages after setup() returns, so this waits until a fragment of the
        // type exists and has a view. The next line can then take the first match without an empty
        // Optional.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * requireView throws if the fragment has no view yet, so this is only called after page() has
     * waited for one.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextInputEditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /** An account with the password Secret123, kept by the backend stand-in. */
    private Store.User account(String prefix) {
        Store.User user = new Store.User();
        // Each call gets a fresh id in the address, so accounts made in one test never share an
        // email.
        user.email = prefix + "-" + Store.newId() + "@mail.example";
        user.password = "Secret123";
        store.users.put(user.id, user);
        return user;
    }

    @Test
    public void loginChecksTheFieldsThenSignsInAndOpensTheApp() throws Exception {
        Store.User user = account("login");

        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment login = page(activity, LoginFragment.class);
        type(login, R.id.etEmail, user.email);
        login.getBtnLogin().performClick();
        // An empty password is refused before any request is made, so the error is read right
        // after the click without waiting.
        assertEquals(login.getString(R.string.auth_password_required), String.valueOf(((TextInputLayout) login.requireView().findViewById(R.id.tilPassword)).getError()));

        type(login, R.id.etPassword, "Wrong1234");
        login.getBtnLogin().performClick();
        // The wrong password reaches the backend, and its refusal comes back as a toast whose text
        // sits in the custom vmpToastMessage view.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage)).getText().toString());

        type(login, R.id.etPassword, "Secret123");
        login.getBtnLogin().performClick();
        // A session token and the start of MainActivity come from asynchronous work, so each is
        // awaited on its own.
        await(() -> SessionManager2.current().getAccessToken() != null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, whereas the await above only peeks
        // at it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }


    @Test
    public void pastTheDeviceLimitOneDeviceIsSignedOutAndContinueSignsIn() throws Exception {
        Store.User user = account("limit");
        // Five devices already linked to the account put this sign-in past the limit. The server
        // then asks for one to be signed out instead of signing in.
        for (int i = 0; i < 5; i++) {
            Store.Device other = new Store.Device();
            other.userId = user.id;
            store.devices.put("other-" + Store.newId(), other);
        }
        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment login = page(activity, LoginFragment.class);
        type(login, R.id.etEmail, user.email);
        type(login, R.id.etPassword, "Secret123");
        login.getBtnLogin().performClick();

        // The sheet lists the account's devices; signing one out lets the sign-in go on.
        await(() -> login.getChildFragmentManager().findFragmentByTag("device_limit") != null);
        // The sheet is looked up by its "device_limit" tag in the login fragment's child manager.
        DeviceLimitBottomSheet sheet = (DeviceLimitBottomSheet) login.getChildFragmentManager().findFragmentByTag("device_limit");
        DeviceLimitViewModel model = sheet.viewModel();
        // The list can only be read once the view model has reached its content state.
        await(() -> model.state.getValue() instanceof DeviceLimitContent);
        // The list's adapter takes the rows after its diff, off the main thread.
        await(() -> sheet.binding.devicesList.getAdapter().getItemCount() == 5);
        // Continue stays off while the account is still at its limit.
        assertFalse(sheet.binding.continueButton.isEnabled());
        // Laid out with fixed bounds so the RecyclerView binds its first row; otherwise there
        // would be no view holder to click.
        sheet.binding.devicesList.measure(0, 0);
        sheet.binding.devicesList.layout(0, 0, 1000, 2000);
        ((LinkedDeviceViewHolder) sheet.binding.devicesList.findViewHolderForAdapterPosition(0)).binding.logoutButton.performClick();
        // Unlinking is finished once unlinkedCount reads 1 and no device is still marked as being
        // unlinked. Integer.valueOf(1).equals also copes with a null count.
        await(() -> Integer.valueOf(1).equals(model.unlinkedCount.getValue()) && model.unlinkingDeviceUserId.getValue() == null);
        // Five slots were used before; signing one device out leaves 5 - 1 = 4.
        assertEquals(4, ((DeviceLimitContent) model.state.getValue()).slotsUsed);

        // Continue retries the sign-in, which now has room, and opens the app.
        sheet.binding.continueButton.performClick();
        await(() -> SessionManager2.current().getAccessToken() != null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void signupSendsTheCodeAndTheCodeScreenVerifiesIt() throws Exception {
        // A fresh address, so no account exists for it before sign-up.
        String email = "signup-" + Store.newId() + "@mail.example";
        SignupV2Activity activity = Robolectric.buildActivity(SignupV2Activity.class).setup().get();
        SignupFragment signup = page(activity, SignupFragment.class);
        type(signup, R.id.etEmail, email);
        type(signup, R.id.etPassword, "Secret123");
        type(signup, R.id.etConfirmPassword, "Secret123");
        signup.getBtnSignup().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtpVerifyV2Activity.class.getName(), toCode.getComponent().getClassName());
        // The backend has recorded a code for the address, which the code screen goes on to check.
        assertNotNull(store.codes.get(email));

        // Built from the intent the sign-up screen started, so the code screen gets its email
        // extra exactly as sign-up passed it.
        OtpVerifyV2Activity code = Robolectric.buildActivity(OtpVerifyV2Activity.class, toCode).setup().get();
        code.getEtOtp().setText("000000");
        code.getBtnVerify().performClick();
        // Verifying turns the button off; it comes back on once the wrong code has been refused,
        // which is what this waits for.
        await(() -> code.getBtnVerify().isEnabled());
        assertTrue(!store.userByEmail(email).verified);
        // The real code is read from the store, as if taken from the mail.
        code.getEtOtp().setText(store.codes.get(email).code);
        code.getBtnVerify().performClick();
        await(() -> store.userByEmail(email).verified);
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResetLinkSetsANewPasswordThatSignsIn() throws Exception {
        Store.User user = account("reset");
        String token = "reset-" + Store.newId();
        // Mapping the token to the user id stands in for the mail the forgot-password request
        // would send.
        store.resetTokens.put(token, user.id);

        // The mailed link goes through the manifest's link router to the reset screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://reset?reset_token=" + token));
        // The router is given a VIEW intent for the reset URI. The reset screen is then built from
        // the intent the router started, so the token arrives through the router's own parsing.
        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class, link).setup().get();
        ResetPasswordV2Activity activity = Robolectric.buildActivity(ResetPasswordV2Activity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.etPassword)).setText("Newer123");
        ((TextInputEditText) activity.findViewById(R.id.etConfirm)).setText("Newer124");
        activity.getSubmitButton().performClick();
        // A mismatched confirmation is refused on the screen before any request is made.
        assertEquals("Passwords do not match", String.valueOf(((TextInputLayout) activity.findViewById(R.id.tilConfirm)).getError()));

        ((TextInputEditText) activity.findViewById(R.id.etConfirm)).setText("Newer123");
        activity.getSubmitButton().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The backend changes the same User object in place, so the test's reference sees the new
        // password.
        assertEquals("Newer123", user.password);
        // The token is used up once the reset succeeds.
        assertTrue(store.resetTokens.isEmpty() || !store.resetTokens.containsKey(token));
    }

    @Test
    public void changingThePasswordChecksItThenSendsItAndSignsOut() throws Exception {
        Store.User user = account("change");
        // Changing a password needs a signed-in session, so one is made directly through
        // AccountService first.
        AccountService service = new AccountService(RuntimeEnvironment.getApplication());
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> LoginWithDeviceContinuationKt.loginWithDevice(service, user.email, "Secret123", c)) instanceof AuthSuccess);

        ChangePasswordV2Activity activity = Robolectric.buildActivity(ChangePasswordV2Activity.class).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.etCurrent)).setText("Secret123");
        ((TextInputEditText) activity.findViewById(R.id.etNew)).setText("abcdefg1");
        activity.submitButton.performClick();
        // "abcdefg1" has no uppercase letter, so it fails the strength rule before anything is
        // sent.
        assertEquals("At least 8 chars, with one uppercase, one lowercase, and one digit", String.valueOf(((TextInputLayout) activity.findViewById(R.id.tilNew)).getError()));
        ((TextInputEditText) activity.findViewById(R.id.etNew)).setText("Secret123");
        activity.submitButton.performClick();
        // A new password equal to the current one is also refused locally.
        assertEquals("New password must be different", String.valueOf(((TextInputLayout) activity.findViewById(R.id.tilNew)).getError()));

        ((TextInputEditText) activity.findViewById(R.id.etCurrent)).setText("Wrong1234");
        ((TextInputEditText) activity.findViewById(R.id.etNew)).setText("Newer123");
        activity.submitButton.performClick();
        // A wrong current password is sent and refused, and the button is enabled again. The
        // stored password is left as it was.
        await(() -> activity.submitButton.isEnabled());
        assertEquals("Secret123", user.password);

        ((TextInputEditText) activity.findViewById(R.id.etCurrent)).setText("Secret123");
        activity.submitButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A successful change signs the user out, leading to the login screen with no access
        // token.
        assertEquals(LoginV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Newer123", user.password);
        assertEquals(null, SessionManager2.current().getAccessToken());
    }

    @Test
    public void aDeletedAccountIsRestoredWithTheMailedCode() throws Exception {
        Store.User user = account("restore");
        // A deletion time one minute in the past marks the account as deleted for the restore
        // tests.
        user.deletedAtMs = System.currentTimeMillis() - 60_000L;

        // extra_restore_send_on_open makes the screen request a code as it opens, which is why the
        // code is awaited before typing.
        RestoreAccountActivity activity = Robolectric.buildActivity(RestoreAccountActivity.class, new Intent()
                .putExtra("extra_restore_email", user.email).putExtra("extra_restore_send_on_open", true)).setup().get();
        await(() -> store.codes.get(user.email) != null);
        EditText code = activity.findViewById(R.id.etCode);
        code.setText("000000");
        activity.getBtnRestore().performClick();
        // isRestoring turns false once the refused attempt has returned.
        await(() -> !activity.isRestoring());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCodeError).getVisibility());
        // A wrong code leaves the account deleted.
        assertNotNull(user.deletedAtMs);

        code.setText(store.codes.get(user.email).code);
        activity.getBtnRestore().performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // A successful restore clears the deletion and signs in, and MainActivity is opened.
        assertEquals(null, user.deletedAtMs);
        assertNotNull(SessionManager2.current().getAccessToken());

        // The main screen says once that the account is back.
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        // Built from the intent the restore screen started, so whatever that intent carries
        // reaches the main screen that shows the toast.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.account_recovered_toast), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage)).getText().toString());
    }

    @Test
    public void signingInToADeletedAccountOffersItsRestore() throws Exception {
        Store.User user = account("deleted");
        user.deletedAtMs = System.currentTimeMillis() - 60_000L;

        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment login = page(activity, LoginFragment.class);
        type(login, R.id.etEmail, user.email);
        type(login, R.id.etPassword, "Secret123");
        login.getBtnLogin().performClick();
        // Signing in to a deleted account shows a dialog offering its restore instead of signing
        // in.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Accepting the offer restores the account and then completes the sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogPositive).performClick();
        await(() -> user.deletedAtMs == null);
        await(() -> SessionManager2.current().getAccessToken() != null);
    }

    @Test
    public void theRecoveryLinkRestoresTheAccountWithItsPassword() throws Exception {
        Store.User user = account("link");
        user.deletedAtMs = System.currentTimeMillis() - 60_000L;
        String token = "link-" + Store.newId();
        // Mapping the token to the user id acts as the mailed recovery link.
        store.restoreTokens.put(token, user.id);

        AccountRecoveryV2Activity activity = Robolectric.buildActivity(AccountRecoveryV2Activity.class,
                new Intent().putExtra("extra_token", token)).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.etPassword)).setText("Wrong1234");
        activity.btnRecover.performClick();
        // A wrong password is refused, and the button comes back on with the account still
        // deleted.
        await(() -> activity.btnRecover.isEnabled());
        assertNotNull(user.deletedAtMs);

        ((TextInputEditText) activity.findViewById(R.id.etPassword)).setText("Secret123");
        activity.btnRecover.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Recovery through the link restores the account and returns to login instead of signing
        // in.
        assertEquals(LoginV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, user.deletedAtMs);
    }

    @Test
    public void theLoginsRecoverRowMailsARestoreCodeAndOpensTheCodeScreen() throws Exception {
        Store.User user = account("recover");
        user.deletedAtMs = System.currentTimeMillis() - 60_000L;

        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment login = page(activity, LoginFragment.class);
        // Prefixing "nobody-" gives an address with no deleted account, so the sheet has to refuse
        // it.
        type(login, R.id.etEmail, "nobody-" + user.email);
        login.requireView().findViewById(R.id.rowRecoverAccount).performClick();
        // The sheet is awaited until it exists and has a view, since its fields are read straight
        // after.
        await(() -> login.getChildFragmentManager().findFragmentByTag("RecoverAccountSheet") instanceof RecoverAccountSheet
                && login.getChildFragmentManager().findFragmentByTag("RecoverAccountSheet").getView() != null);
        RecoverAccountSheet sheet = (RecoverAccountSheet) login.getChildFragmentManager().findFragmentByTag("RecoverAccountSheet");
        // The sheet starts with the email typed on the login screen.
        assertEquals("nobody-" + user.email, sheet.emailField.getText().toString());
        sheet.sendButton.performClick();
        await(() -> sheet.errorText.getVisibility() == View.VISIBLE);
        assertEquals("No deleted account for this email", sheet.errorText.getText().toString());
        // After a refusal, send is enabled again so another address can be tried.
        assertTrue(sheet.sendButton.isEnabled());

        sheet.emailField.setText(user.email);
        // Editing the email hides the earlier error at once, without another request.
        assertEquals(View.GONE, sheet.errorText.getVisibility());
        sheet.sendButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestoreAccountActivity.class.getName(), next.getComponent().getClassName());
        // The restore screen receives the email, and the code has already been sent by the sheet.
        assertEquals(user.email, next.getStringExtra("extra_restore_email"));
        assertNotNull(store.codes.get(user.email));
    }

    @Test
    public void theRestoreScreenResendsTheCodeOnceItsCountdownHasRunOut() throws Exception {
        Store.User user = account("resend");
        user.deletedAtMs = System.currentTimeMillis() - 60_000L;

        // Opened without the send-on-open extra, so the resend countdown is running and resend
        // starts disabled.
        RestoreAccountActivity activity = Robolectric.buildActivity(RestoreAccountActivity.class, new Intent()
                .putExtra("extra_restore_email", user.email)).setup().get();
        TextView resend = activity.findViewById(R.id.tvResend);
        assertFalse(resend.isEnabled());
        // Advances the main looper's clock by 61 seconds, which ends the countdown without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(store.codes.get(user.email));
        // Sending again restarts the countdown, so resend is disabled once more.
        assertFalse(resend.isEnabled());
        assertEquals(activity.getString(R.string.account_restore_code_sent), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage)).getText().toString());
    }

    @Test
    public void aRefusedRestoreCodeShowsWhyAndLeavesResendOpen() throws Exception {
        // No account exists for this address, so the code request made on opening is refused.
        String email = "alive-" + Store.newId() + "@mail.example";
        RestoreAccountActivity activity = Robolectric.buildActivity(RestoreAccountActivity.class, new Intent()
                .putExtra("extra_restore_email", email).putExtra("extra_restore_send_on_open", true)).setup().get();
        TextView error = activity.findViewById(R.id.tvCodeError);
        await(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("No deleted account for this email", error.getText().toString());
        // Resend stays enabled after a refusal, so another try needs no countdown.
        assertTrue(activity.getTvResend().isEnabled());
    }

    @Test
    public void theCodeScreenResendsOnlyAfterItsCountdown() throws Exception {
        String email = "otp-" + Store.newId() + "@mail.example";
        Store.User user = new Store.User();
        user.email = email;
        user.password = "Secret123";
        user.verified = false;
        store.users.put(user.id, user);
        // The stored code was sent 61 seconds ago, for an account not yet verified.
        long sentAt = System.currentTimeMillis() - 61_000L;
        store.codes.put(email, new Store.Code("123456", sentAt));

        OtpVerifyV2Activity code = Robolectric.buildActivity(OtpVerifyV2Activity.class,
                new Intent().putExtra("extra_email", email)).setup().get();
        // Clicked straight after the screen opens, while the screen's own countdown is still
        // running. The unchanged sentAtMs shows that no new code was sent, even though the stored
        // one is already old.
        code.getTvResend().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sentAt, store.codes.get(email).sentAtMs);

        // Once 61 seconds of looper time have passed, resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.getTvResend().isEnabled());
        code.getTvResend().performClick();
        // A real resend stamps the code with a later send time.
        await(() -> store.codes.get(email).sentAtMs > sentAt);
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(code.getTvResend().isEnabled());
    }

    @Test
    public void aRememberedLoginFillsTheNextLoginScreenUntilTheBoxIsUnticked() throws Exception {
        Store.User user = account("remember");

        LoginV2Activity first = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment login = page(first, LoginFragment.class);
        type(login, R.id.etEmail, user.email);
        type(login, R.id.etPassword, "Secret123");
        // Ticking the box before signing in makes the screen keep the email and password.
        login.getCbRememberMe().setChecked(true);
        login.getBtnLogin().performClick();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);

        LoginV2Activity next = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment again = page(next, LoginFragment.class);
        // The next login screen restores the remembered values asynchronously, so the box is
        // awaited before the fields are read.
        await(() -> again.getCbRememberMe().isChecked());
        assertEquals(user.email, ((TextInputEditText) again.requireView().findViewById(R.id.etEmail)).getText().toString());
        assertEquals("Secret123", ((TextInputEditText) again.requireView().findViewById(R.id.etPassword)).getText().toString());

        again.getCbRememberMe().setChecked(false);
        // Unticking clears the auth_remember_me preferences; the test waits until they are empty.
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("auth_remember_me", 0).getAll().isEmpty());
        LoginV2Activity third = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        LoginFragment forgot = page(third, LoginFragment.class);
        // Pending main-thread work is run so that any restore would have happened before the
        // checks show empty fields.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forgot.getCbRememberMe().isChecked());
        assertEquals("", ((TextInputEditText) forgot.requireView().findViewById(R.id.etEmail)).getText().toString());
    }
}
