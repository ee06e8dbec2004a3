package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import de.blinkt.openvpn.family.FamilyActivity;
import de.blinkt.openvpn.family.FamilyRepository;
import de.blinkt.openvpn.family.FamilyResult;

import io.securevpn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;

import stub.backend.BackendServer;
import stub.backend.Store;

/** A family invite is created, shown as a QR, scanned, opened as a link (signed out, it asks to sign in) and joined, on FamilyActivity. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = BackendServer.start().store;
    }

    /**
     * The QR's text. The image is the generated code itself, so it is read as a pure barcode: zxing's
     * camera-image detector fails on about 0.7% of these codes (the backend's token is random), which
     * had failed the test now and then.
     */
    private static String scan(ImageView view) {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anInviteShownAsAQrIsScannedAndJoined() throws Exception {
        String ownerId = SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
        // Only a paid owner has a family; the paid state is set here, by test code.
        store.users.get(ownerId).premiumUntilMs = System.currentTimeMillis() + 86_400_000L;
        FamilyActivity owner = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        ImageView qrView = owner.findViewById(R.id.imgFamilyQr);
        await(() -> qrView.getDrawable() instanceof BitmapDrawable);

        // The owner invites by e-mail from the form; the backend keeps the invitation.
        ((EditText) owner.findViewById(R.id.etInviteEmail)).setText("friend@mail.example");
        owner.findViewById(R.id.btnInvite).performClick();
        await(() -> ((EditText) owner.findViewById(R.id.etInviteEmail)).getText().length() == 0);

        // The QR carries the invite link; another account on this install opens it and joins.
        String link = scan(qrView);
        assertTrue(link.startsWith("https://account.provider.example/family/invite/"));
        // The link opened outside the app reaches the link router, which opens the family screen with it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(DeepLinkRouterActivity.class.getName())));
        // Signed out, the family screen sends the user to sign in, which is to come back to it with the invite.
        SessionManager2.current().logout();
        Intent open = shadowOf(Robolectric.buildActivity(DeepLinkRouterActivity.class, view).setup().get()).getNextStartedActivity();
        assertEquals(Uri.parse(link).getLastPathSegment(), open.getStringExtra("extra_invite_token"));
        FamilyActivity signedOut = Robolectric.buildActivity(FamilyActivity.class, open).setup().get();
        await(signedOut::isFinishing);
        Intent login = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("open_family_after_login", false));
        assertEquals(Uri.parse(link).getLastPathSegment(), login.getStringExtra("family_invite_token_after_login"));

        SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
        FamilyActivity member = Robolectric.buildActivity(FamilyActivity.class, open).setup().get();
        TextView title = member.findViewById(R.id.tvStatusPrimary);
        await(() -> member.getString(R.string.family_member_title).equals(title.getText().toString()));
        assertEquals(store.users.get(ownerId).email, ((TextView) member.findViewById(R.id.tvStatusSecondary)).getText().toString());

        // A second accept is refused with the backend's message: the account is in the family already.
        FamilyResult.HttpError again = (FamilyResult.HttpError) SignedIn.run(
                c -> new FamilyRepository().accept(Uri.parse(link).getLastPathSegment(), c));
        assertEquals(409, again.getCode());
        assertEquals("You are already in a family", again.getMessage());
    }
}
