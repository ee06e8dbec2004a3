package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch2.JsonListCodec;
import app.vpn2.BlockMode;
import app.vpn2.SplitTunnelConfig;

import de.blinkt.openvpn.activities.DnsSettingsActivity;

import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import vpn.ShadowTunBuilder;
import vpn.TunnelHost;

/** Jobs 13 and 14: the split-tunnel rules and the DNS choice reach the tunnel that a connect opens. */
@RunWith(RobolectricTestRunner.class)
public class TunnelSettingsJobsTest {

    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        host = new TunnelHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    @Test
    public void theDnsChosenOnTheSettingsScreenIsTheTunnelsDns() throws Exception {
        DnsSettingsActivity activity = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        LinearLayout options = activity.findViewById(R.id.presetContainer);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals("Quad9")) {
                options.getChildAt(i).performClick();
            }
        }
        activity.findViewById(R.id.btnSaveDns).performClick();

        host.connect("de-openvpn", "Frankfurt", "DE");
        assertEquals(Arrays.asList("9.9.9.9", "149.112.112.112"), ShadowTunBuilder.dnsServers);
    }

    @Test
    public void savedSplitRulesDecideWhichAppsAndAddressesUseTheTunnel() throws Exception {
        new JsonListCodec(RuntimeEnvironment.getApplication(), 2).save(new SplitTunnelConfig(BlockMode.INCLUDE,
                Collections.singleton("com.example.browser"), Collections.singletonList("10.1.0.0/16"), Collections.emptyList()));

        host.connect("de-openvpn", "Frankfurt", "DE");
        assertEquals(Collections.singletonList("com.example.browser"), ShadowTunBuilder.allowedApps);
        assertTrue(ShadowTunBuilder.routes.contains("10.1.0.0/16"));
        assertFalse("only the listed addresses are routed", ShadowTunBuilder.routes.contains("0.0.0.0/0"));
    }
}
