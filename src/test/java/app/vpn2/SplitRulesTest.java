/*
 * Checks how typed split-tunnel entries are cleaned by HostUtils and how SplitPlanKt.parse turns a
 * config into the plan the engines apply.
 */
package app.vpn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.split.SplitPlanKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Test;

/** The split-tunnel rules that the engines apply: what a typed entry becomes, and the plan. */
public class SplitRulesTest {

    @Test
    public void aDomainRuleKeepsTheBareLowerCaseHost() {
        // Spaces, scheme, port, path and query are stripped and the host is lowercased.
        assertEquals("www.example.com", HostUtils.extractDomain("  https://WWW.Example.com:8443/path?q=1 "));
        // A leading dot is dropped.
        assertEquals("example.org", HostUtils.extractDomain(".example.org"));
    }

    @Test
    public void entriesThatAreNoDomainAreDropped() {
        // A single label, an IPv4 literal, an underscore in a label and a top-level label with a
        // digit all give null.
        assertNull(HostUtils.extractDomain("localhost"));
        assertNull(HostUtils.extractDomain("10.1.2.3"));
        assertNull(HostUtils.extractDomain("bad_label.example.com"));
        assertNull(HostUtils.extractDomain("example.c0m"));
    }

    @Test
    public void anAddressRuleBecomesACidr() {
        // A bare address gets its full-length prefix: /32 for IPv4, /128 for IPv6.
        assertEquals("10.1.2.3/32", HostUtils.normalizeIpAddress("10.1.2.3"));
        assertEquals("10.1.0.0/16", HostUtils.normalizeIpAddress(" 10.1.0.0/16 "));
        // IPv6 hex digits come back lowercased.
        assertEquals("2001:db8::1/128", HostUtils.normalizeIpAddress("2001:DB8::1"));
        assertEquals("::ffff:10.0.0.1/96", HostUtils.normalizeIpAddress("::ffff:10.0.0.1/96"));
    }

    @Test
    public void malformedAddressesAndPrefixesAreRefused() {
        // 256 is past the octet range.
        assertNull(HostUtils.normalizeIpAddress("10.1.2.256"));
        // An octet with a leading zero is refused.
        assertNull(HostUtils.normalizeIpAddress("10.01.2.3"));
        assertNull(HostUtils.normalizeIpAddress("10.1.2"));
        // Prefix 33 is past IPv4's 32.
        assertNull(HostUtils.normalizeIpAddress("10.1.2.3/33"));
        // A prefix with a leading zero is refused, like an octet.
        assertNull(HostUtils.normalizeIpAddress("10.1.2.3/08"));
        // :: may appear only once.
        assertNull(HostUtils.normalizeIpAddress("1::2::3"));
        // Nine groups is one more than IPv6 allows.
        assertNull(HostUtils.normalizeIpAddress("1:2:3:4:5:6:7:8:9"));
    }

    @Test
    public void theExcludePlanDisallowsItsAppsAndCleansItsLists() {
        // The blank app, the duplicate entries and the unreadable address are dropped, and the
        // domain is lowercased.
        EngineSplitPlan plan = SplitPlanKt.parse(new SplitTunnelConfig(BlockMode.EXCLUDE,
                new LinkedHashSet<>(Arrays.asList("com.bank.app", " ", "com.bank.app")),
                Arrays.asList("10.1.0.0/16", "not an address", "10.1.0.0/16"),
                Arrays.asList("Ads.Example.com", "nonsense")));
        // Exclude mode keeps the listed apps out of the tunnel.
        assertTrue(plan.appsDisallowed);
        assertEquals(Collections.singletonList("com.bank.app"), plan.apps);
        assertEquals(Collections.singletonList("10.1.0.0/16"), plan.ipCidrs);
        assertEquals(Collections.singletonList("ads.example.com"), plan.domains);
        assertTrue(plan.isActive());
    }

    @Test
    public void theIncludePlanAllowsOnlyItsAppsAndOffIsNeverActive() {
        SplitTunnelConfig apps = new SplitTunnelConfig(BlockMode.INCLUDE,
                Collections.singleton("com.browser"), Collections.emptyList(), Collections.emptyList());
        // Include mode allows only the listed apps, so it does not disallow them.
        assertFalse(SplitPlanKt.parse(apps).appsDisallowed);
        assertTrue(SplitPlanKt.parse(apps).isActive());
        SplitTunnelConfig off = new SplitTunnelConfig(BlockMode.OFF,
                Collections.singleton("com.browser"), Collections.singletonList("10.0.0.0/8"), Collections.emptyList());
        // OFF is never active, even with apps and addresses listed.
        assertFalse(SplitPlanKt.parse(off).isActive());
    }
}
