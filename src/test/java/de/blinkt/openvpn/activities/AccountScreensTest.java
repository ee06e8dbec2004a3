package de.blinkt.openvpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import io.securevpn.android.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The account screens as the app starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = BackendServer.start().store;
    }

    /** Runs the main looper until the screen's request has come back (the call itself runs on IO). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenSendsTheResetLink() throws Exception {
        String email = "screen-" + Store.newId() + "@mail.example";
        Store.User user = new Store.User();
        user.email = email;
        store.users.put(user.id, user);

        ForgotPasswordV2Activity activity = Robolectric.buildActivity(ForgotPasswordV2Activity.class).setup().get();
        TextInputEditText etEmail = activity.findViewById(R.id.etEmail);
        etEmail.setText("not-an-email");
        activity.getBtnSend().performClick();
        assertEquals("Enter a valid email", String.valueOf(activity.getTilEmail().getError()));
        assertTrue(!store.resetTokens.containsValue(user.id));

        etEmail.setText(email);
        activity.getBtnSend().performClick();
        waitFor(activity::getSent);
        assertTrue(store.resetTokens.containsValue(user.id));
        assertEquals(activity.getString(R.string.forgot_password_sent_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Once sent, the same button goes back.
        activity.getBtnSend().performClick();
        assertTrue(activity.isFinishing());
    }
}
