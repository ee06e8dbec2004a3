package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.access.Decision;
import app.access.DecisionSource;
import app.access.PaidModeResolver;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal;
import de.blinkt.openvpn.fragments.ReferFriendFragment;
import de.blinkt.openvpn.fragments.AppShareSheet;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

/** The variant-A home's share button and share bubble: what they say and the share sheet that they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeShareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private final Decision decision = PaidModeResolver.cachedDecision;

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        PaidModeResolver.cachedDecision = decision;
        PostPaywallReferralSignal.INSTANCE.clear();
    }

    private AppShareSheet sheet() {
        return (AppShareSheet) main.get().getSupportFragmentManager().findFragmentByTag("AppShareSheet");
    }

    /**
     * The bubble comes in over the home with the share label; a tap on its pill opens the app share sheet with
     * the app's message, and the sheet's copy-link row copies it and closes the sheet.
     */
    @Test
    public void theBubbleShowsItsLabelAndItsPillOpensTheShareSheetWhoseLinkIsCopied() throws Exception {
        BackendServer.start();
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        View bubble = activity.findViewById(R.id.v2ShareBubble);
        TextView hint = activity.findViewById(R.id.v2ShareHint);
        Waits.awaitWithClock(() -> bubble.getVisibility() == View.VISIBLE && bubble.getAlpha() == 1.0f);
        assertEquals(app.getString(R.string.share_with_friends), hint.getText().toString());

        activity.findViewById(R.id.v2SharePill).performClick();
        Waits.await(() -> sheet() != null && sheet().binding != null);
        String text = sheet().buildShareIntent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("https://download.example/app"));

        sheet().binding.copyLinkRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Waits.await(() -> sheet() == null);
    }

    /** The share button opens the same sheet; it lists the apps that take the share, and a pick shares in that app. */
    @Test
    public void theShareButtonOpensTheSheetAndAPickedAppGetsTheShare() throws Exception {
        BackendServer.start();
        ResolveInfo telegram = new ResolveInfo();
        telegram.activityInfo = new ActivityInfo();
        telegram.activityInfo.packageName = "org.telegram.messenger";
        telegram.activityInfo.name = "org.telegram.ui.LaunchActivity";
        telegram.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        telegram.activityInfo.applicationInfo.packageName = "org.telegram.messenger";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), telegram);
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();

        activity.findViewById(R.id.v2ShareFab).performClick();
        Waits.await(() -> sheet() != null && sheet().binding != null && sheet().binding.targetsList.getAdapter() != null);
        RecyclerView.Adapter adapter = sheet().binding.targetsList.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals(View.GONE, sheet().binding.emptyText.getVisibility());
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before the pick
        }
        row.itemView.performClick();
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals("org.telegram.ui.LaunchActivity", shared.getComponent().getClassName());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://download.example/app"));
        Waits.await(() -> sheet() == null);
        assertFalse(activity.homeFragment.isHidden());
    }

    /**
     * In the access mode where a free user's share goes to the referral page (legacy), a paywall closed without a
     * purchase brings the home tab back with the referral page over it (the post-paywall popup, through the home's
     * openReferralScreen).
     */
    @Test
    public void inTheLegacyModeThePostPaywallPopupOpensTheReferralPageOverTheHome() throws Exception {
        BackendServer.start();
        PaidModeResolver.cachedDecision = new Decision(false, DecisionSource.BACKEND);
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        activity.switchTab(4, false);
        PostPaywallReferralSignal.INSTANCE.markClosedWithoutPurchase(true);
        main.pause().resume();
        Waits.awaitWithClock(() -> activity.getSupportFragmentManager().findFragmentByTag("ReferFriend") instanceof ReferFriendFragment);
        assertEquals(0, activity.selectedTab);
        assertTrue(activity.homeFragment.isHidden());
        assertFalse(PostPaywallReferralSignal.INSTANCE.isPending());
    }
}
