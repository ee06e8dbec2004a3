/*
 * resolveServers returns servers only in CUSTOM mode, dropping a blank second entry and a repeat
 * of the first. AUTOMATIC returns an empty list even when addresses are set.
 */
package app.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The DNS choice that the tunnel is given. */
public class DnsConfigTest {

    @Test
    public void onlyACustomChoiceGivesServersAndBlankOrRepeatedOnesDrop() {
        assertEquals(Arrays.asList("1.1.1.1", "1.0.0.1"),
                new DnsConfig(DnsMode.CUSTOM, "cloudflare", "1.1.1.1", "1.0.0.1").resolveServers());
        // A single space counts as blank.
        assertEquals(Arrays.asList("9.9.9.9"),
                new DnsConfig(DnsMode.CUSTOM, "custom", "9.9.9.9", " ").resolveServers());
        assertEquals(Arrays.asList("9.9.9.9"),
                new DnsConfig(DnsMode.CUSTOM, "custom", "9.9.9.9", "9.9.9.9").resolveServers());
        assertTrue(new DnsConfig(DnsMode.AUTOMATIC, "auto", "1.1.1.1", null).resolveServers().isEmpty());
    }
}
