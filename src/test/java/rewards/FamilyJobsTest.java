package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.blinkt.openvpn.family.FamilyRepository;
import de.blinkt.openvpn.family.FamilyResult;
import de.blinkt.openvpn.family.FamilyStatus;
import de.blinkt.openvpn.family.InvitationResponse;
import de.blinkt.openvpn.family.QrGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.Store;

/** Job 24: a family invite is created, shown as a QR, scanned and joined, through FamilyRepository. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    private Store store;
    private final FamilyRepository repository = new FamilyRepository();

    @Before
    public void setUp() throws Exception {
        store = BackendServer.start().store;
    }

    private FamilyStatus status() throws Exception {
        return (FamilyStatus) ((FamilyResult.Success<?>) SignedIn.run(c -> repository.status(c))).getValue();
    }

    @Test
    public void anInviteShownAsAQrIsScannedAndJoined() throws Exception {
        String ownerId = SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
        // Only a paid owner has a family; the paid state is set here, by test code.
        store.users.get(ownerId).premiumUntilMs = System.currentTimeMillis() + 86_400_000L;
        FamilyStatus.Owner owner = (FamilyStatus.Owner) status();
        Object invited = SignedIn.run(c -> repository.invite("friend@mail.example", c));
        assertTrue(((InvitationResponse) ((FamilyResult.Success<?>) invited).getValue()).getSuccess());

        // The owner's QR carries the invite link with the family's token.
        String link = "https://account.provider.example/family/invite/" + owner.getInvitationToken();
        Bitmap qr = QrGenerator.INSTANCE.bitmap(link, 512, 1, null);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(link, scanned);
        String token = Uri.parse(scanned).getLastPathSegment();
        assertEquals(64, token.length());

        // Another account on this install accepts the scanned token and is now a member.
        SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
        assertTrue(SignedIn.run(c -> repository.accept(token, c)) instanceof FamilyResult.Success);
        FamilyStatus.Member member = (FamilyStatus.Member) status();
        assertEquals(store.users.get(ownerId).email, member.getOwnerEmail());
        assertTrue(member.isPremium());

        // A second accept is refused: the account is in the family already.
        FamilyResult.HttpError again = (FamilyResult.HttpError) SignedIn.run(c -> repository.accept(token, c));
        assertEquals(409, again.getCode());
        assertEquals("You are already in a family", again.getMessage());
    }
}
