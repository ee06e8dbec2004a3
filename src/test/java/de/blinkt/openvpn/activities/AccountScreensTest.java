/*
 * Drives the forgot-password and account-history screens under Robolectric against a backend whose
 * Store the tests fill and then inspect. Each test puts a user straight into the store, works the
 * screen through its views and getters, and waits with await for the screen's asynchronous work.
 * It then checks both what the screen shows and what the store now holds. The history test signs
 * in through AccountService first, so the screen has a session to load from.
 */
package de.blinkt.openvpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Waits.await;

import android.widget.TextView;

import account.AccountService;
import account.AuthSuccess;
import account.LoginWithDeviceContinuationKt;

import android.view.View;


import com.google.android.material.textfield.TextInputEditText;


import io.securevpn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The account screens as the app starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Store of the backend started in setUp; tests add users to it and read reset tokens back from
     * it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Started before every test so each one has a running backend to talk to; only its store
        // is kept.
        store = BackendServer.start().store;
    }

    @Test
    public void forgotPasswordChecksTheEmailThenSendsTheResetLink() throws Exception {
        // Store.newId() makes the address distinct, so no other user in the store already holds
        // it.
        String email = "screen-" + Store.newId() + "@mail.example";
        Store.User user = new Store.User();
        user.email = email;
        store.users.put(user.id, user);

        ForgotPasswordV2Activity activity = Robolectric.buildActivity(ForgotPasswordV2Activity.class).setup().get();
        TextInputEditText etEmail = activity.findViewById(R.id.etEmail);
        etEmail.setText("not-an-email");
        activity.getBtnSend().performClick();
        assertEquals("Enter a valid email", String.valueOf(activity.getTilEmail().getError()));
        // The malformed address is refused on the screen itself, so no reset token is created for
        // the user.
        assertTrue(!store.resetTokens.containsValue(user.id));

        etEmail.setText(email);
        activity.getBtnSend().performClick();
        // Sending is asynchronous; await polls getSent until the request has finished, and only
        // then is the store checked.
        await(activity::getSent);
        assertTrue(store.resetTokens.containsValue(user.id));
        assertEquals(activity.getString(R.string.forgot_password_sent_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Once sent, the same button goes back.
        activity.getBtnSend().performClick();
        // Under Robolectric, a finishing activity is how going back shows.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHistoryScreenListsTheSignedInAccount() throws Exception {
        Store.User user = new Store.User();
        user.email = "history-" + Store.newId() + "@mail.example";
        user.password = "Secret123";
        store.users.put(user.id, user);
        AccountService service = new AccountService(RuntimeEnvironment.getApplication());
        // runBlocking lets Java call the suspend function loginWithDevice by passing the
        // continuation c as its last argument. Any result other than AuthSuccess fails the test
        // here rather than later on the history screen.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> LoginWithDeviceContinuationKt.loginWithDevice(service, user.email, "Secret123", c)) instanceof AuthSuccess);

        AccountHistoryV2Activity activity = Robolectric.buildActivity(AccountHistoryV2Activity.class).setup().get();
        // The list is only made visible once its data has loaded, and the progress view is hidden
        // by then.
        await(() -> activity.rv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals(1, activity.getAdapter().getItemCount());
        // A RecyclerView binds no rows until it has been measured and laid out. Without these two
        // calls, findViewHolderForAdapterPosition would return null.
        activity.rv.measure(0, 0);
        activity.rv.layout(0, 0, 1000, 2000);
        AttachState row = (AttachState) activity.rv.findViewHolderForAdapterPosition(0);
        assertEquals("Active", row.getStatusText().getText().toString());
        // The row must show the user's createdAt exactly as the store holds it.
        assertEquals(user.createdAt, row.getDateText().getText().toString());
    }
}
