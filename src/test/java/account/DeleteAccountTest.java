/*
 * Runs the account deletion screen inside a launched MainActivity under Robolectric, driving the
 * main looper by hand, against the test backend. deleteWith plays one full delete attempt, confirm
 * delay included. The test checks the reason chips and a refused password. It then checks that a
 * completed deletion signs out and leaves the account recoverable at the next login.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;

import de.blinkt.openvpn.activities.MainActivity;

import de.blinkt.openvpn.fragments.DeleteAccountFragment;

import io.securevpn.android.R;

import java.time.Duration;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import start.MainStarted;

/** The signed-in account deletes itself on the profile's delete screen; its next login is offered the restore. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Blocks on an AuthResult suspend call, so the login after deletion can be checked directly.
     */
    private static AuthResult run(Function1<Continuation<? super AuthResult>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    /** Types the password, taps delete and, once the confirm dialog's delay is over, confirms. */
    private static void deleteWith(DeleteAccountFragment fragment, String password) throws Exception {
        View delete = fragment.requireView().findViewById(R.id.btnDelete);
        ((EditText) fragment.requireView().findViewById(R.id.etPassword)).setText(password);
        // Typing a password is what enables delete; before that the button stays off.
        assertTrue(delete.isEnabled());
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.vmpDialogNegative);
        // The confirm button starts disabled; idling the main looper for 3 seconds of virtual time
        // lets its delay run out.
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Idling runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The delete may finish on another thread, so the loop sleeps 20 ms and idles again until
        // deleting ends or the fragment is removed. It gives up after 250 rounds, about 5 seconds.
        for (int i = 0; i < 250 && fragment.getDeleting() && fragment.isAdded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAccountDeletesItselfAndItsNextLoginIsOfferedTheRestore() throws Exception {
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        AccountService service = new AccountService(context);
        // SignedUp.account leaves this install signed in with the password Secret123.
        String email = SignedUp.account(store, context, "delete");

        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        // Tab 4 is the profile, which is looked up below by its fragment tag.
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The profile's delete row opens the screen.
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.btnDeleteAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeleteAccountFragment fragment = (DeleteAccountFragment) profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        // With the password field still empty, the delete button is disabled.
        assertFalse(fragment.requireView().findViewById(R.id.btnDelete).isEnabled());

        // The free-text reason shows only while the own-reason chip is checked; a preset chip's label is the reason.
        View screen = fragment.requireView();
        ((Chip) screen.findViewById(R.id.chipOwn)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.etReason).getVisibility());
        ((Chip) screen.findViewById(R.id.chipExpensive)).setChecked(true);
        assertEquals(View.GONE, screen.findViewById(R.id.etReason).getVisibility());
        assertEquals(((Chip) screen.findViewById(R.id.chipExpensive)).getText().toString(), fragment.getSelectedReason());

        // A wrong password is refused: the banner and the forgotten-password link show, the account stays.
        deleteWith(fragment, "Wrong123");
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.errorBanner).getVisibility());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.btnForgotPassword).getVisibility());
        // The fragment is still added, so the screen stays open for another try.
        assertTrue(fragment.isAdded());

        deleteWith(fragment, "Secret123");
        // A successful deletion removes the screen and ends the session, clearing the access
        // token.
        assertFalse(fragment.isAdded());
        assertNull(SessionManager2.current().getAccessToken());
        AuthResult login = run(c -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        // The same credentials now fail as AccountRecoverable, the kind that offers the restore.
        assertEquals(AuthErrorKind.AccountRecoverable, ((AuthFailure) login).type);
        // Its tab stays on the profile, which marks a shown update badge seen: it goes with the test.
        main.pause().stop().destroy();
    }
}
