/*
 * Checks CidrUtils.summarizeCidrs, which turns ranges to keep out of the tunnel into the IPv4
 * blocks that cover everything else.
 */
package app.vpn2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The WireGuard routes that leave the excluded addresses out of the tunnel. */
public class CidrUtilsTest {

    @Test
    public void excludingOneRangeRoutesEverythingElse() {
        assertEquals(Arrays.asList("0.0.0.0/1", "192.0.0.0/2"),
                CidrUtils.summarizeCidrs(Collections.singletonList("128.0.0.0/2"), false));
    }

    @Test
    public void overlappingAndUnreadableEntriesMergeOrDrop() {
        assertEquals(Arrays.asList("0.0.0.0/5", "8.0.0.0/7", "11.0.0.0/8", "12.0.0.0/6", "16.0.0.0/4",
                        "32.0.0.0/3", "64.0.0.0/2", "128.0.0.0/1"),
                CidrUtils.summarizeCidrs(Arrays.asList("10.0.0.0/8", "10.1.0.0/16", "not-an-address/99"), false));
    }
}
