/*
 * Tests the screen that checks a link shared with or opened in the app, against the local backend
 * started before each test. The check helper builds the screen from an Intent and runs the main
 * looper until the progress bar hides, and the tests then read the job's status and the buttons.
 * The tests cover safe, unreachable, insecure and blocked verdicts, adding a host to and removing
 * it from the manual block list, and the window-inset padding of the content view.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import de.blinkt.openvpn.fragments.antivirus.AntivirusStore;
import de.blinkt.openvpn.fragments.antivirus.BlockCategory;
import de.blinkt.openvpn.fragments.antivirus.UrlCheckActivity;
import de.blinkt.openvpn.fragments.antivirus.UrlStatus;

import io.securevpn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

/** A link shared with the app gets its verdict from the DNS-over-HTTPS resolver (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UrlCheckJobsTest {

    @Before
    public void setUp() throws Exception {
        // The verdicts come from this backend, so it must be up before any screen is built.
        BackendServer.start();
    }

    /**
     * Builds and resumes the screen, then polls up to 500 times at 10 ms, about 5 seconds, while
     * the progress bar is visible, idling the main looper each time so results posted to it are
     * applied.
     */
    private static UrlCheckActivity check(Intent intent) throws Exception {
        UrlCheckActivity activity = Robolectric.buildActivity(UrlCheckActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns even if the bar is still visible after the limit, and the caller's assertions
        // then fail on the unfinished verdict.
        return activity;
    }

    private static String text(UrlCheckActivity activity, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSharedLinkGetsItsVerdict() throws Exception {
        // The surrounding spaces check that the shared text is trimmed before it is parsed.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "  https://app.example/download/latest  ");
        UrlCheckActivity activity = check(share);

        assertEquals(UrlStatus.SAFE, activity.scanJob.status);
        assertEquals("app.example", activity.scanJob.url);
        assertEquals("\u2713 Safe", text(activity, R.id.tvVerdict));
        assertEquals("Open", text(activity, R.id.btnPrimary));
        // A safe verdict also offers the secondary action.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSecondary).getVisibility());
    }

    @Test
    public void unknownDomainsPlainHttpAndTheOwnBlockListGetTheirVerdicts() throws Exception {
        // The resolver knows no such name.
        UrlCheckActivity missing = check(new Intent(Intent.ACTION_VIEW, Uri.parse("https://no-such-host.example/")));
        // A host the resolver cannot find gets UNREACHABLE, and its primary button retries.
        assertEquals(UrlStatus.UNREACHABLE, missing.scanJob.status);
        assertEquals("Try again", text(missing, R.id.btnPrimary));

        // A plain http link is insecure, though it resolves (its host answers https too); blocking it adds it to the list.
        UrlCheckActivity plain = check(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/")));
        assertEquals(UrlStatus.INSECURE, plain.scanJob.status);
        assertEquals("Open with https", text(plain, R.id.btnPrimary));
        // The scan has finished, so the secondary click below acts on a settled verdict.
        assertFalse(plain.scanning);
        plain.findViewById(R.id.btnSecondary).performClick();
        // A fresh store reads what the click saved, which shows the host was persisted and not
        // just held by the screen.
        AntivirusStore store = new AntivirusStore(RuntimeEnvironment.getApplication());
        assertTrue(store.getManualBlocklist().contains("app.example"));

        // Now on the block list: a threat of the MANUAL category, whose primary action lifts the block.
        UrlCheckActivity blocked = check(new Intent(Intent.ACTION_VIEW, Uri.parse("app.example")));
        assertEquals(UrlStatus.THREAT, blocked.scanJob.status);
        assertEquals(BlockCategory.MANUAL, blocked.scanJob.category);
        // A blocked host has no secondary action.
        assertEquals(View.GONE, blocked.findViewById(R.id.btnSecondary).getVisibility());
        blocked.findViewById(R.id.btnPrimary).performClick();
        assertFalse(store.getManualBlocklist().contains("app.example"));
    }

    @Test
    public void theScreenGoesEdgeToEdgeWithTheSystemBarsAsItsContentPadding() {
        // EngagementNotifier.applyEdgeToEdge: the content view takes the bars' sides and bottom, and the
        // larger of the status bar's and the cutout's tops.
        ActivityController<UrlCheckActivity> controller = Robolectric.buildActivity(UrlCheckActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/"))).setup();
        View content = controller.get().findViewById(android.R.id.content);
        // The status bar's top is 24 and the cutout's top is 40, so the larger value, 40, becomes
        // the top padding, while the navigation bar gives 8 on the left and 48 at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(8, 0, 0, 48))
                .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(0, 40, 0, 0))
                .build();
        // Sends the built insets straight to the content view, as the system would when the
        // window's insets change.
        ViewCompat.dispatchApplyWindowInsets(content, insets);
        assertEquals(8, content.getPaddingLeft());
        assertEquals(40, content.getPaddingTop());
        // No bar reaches the right side, so the right padding stays 0.
        assertEquals(0, content.getPaddingRight());
        assertEquals(48, content.getPaddingBottom());
        // Destroys the screen so that it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
