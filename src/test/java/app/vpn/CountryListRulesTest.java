/*
 * Pins CountryAdapter.updateRows(status, percentage) to the LoadBucket it returns, covering a
 * status alone, a percentage alone, both together, and neither.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;

import app.ui.list.LoadBucket;

import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The country list's load rule: a server's status wins over its percentage; the bounds are inclusive. */
@RunWith(RobolectricTestRunner.class)
public class CountryListRulesTest {

    @Test
    public void aServersLoadBucketComesFromItsStatusElseItsPercentage() {
        // A status of "busy" gives UNKNOWN even with 10.0, so the status decides before the
        // percentage is looked at.
        assertEquals(LoadBucket.UNKNOWN, CountryAdapter.updateRows("busy", 10.0));
        // "Critical" is capitalised and still maps, so status matching ignores case.
        assertEquals(LoadBucket.HIGH, CountryAdapter.updateRows("Critical", null));
        assertEquals(LoadBucket.LOW, CountryAdapter.updateRows("healthy", 95.0));
        // 30.0 is still LOW and 70.0 still MEDIUM, while 70.5 is HIGH, so each bound belongs to
        // the lower bucket.
        assertEquals(LoadBucket.LOW, CountryAdapter.updateRows(null, 30.0));
        assertEquals(LoadBucket.MEDIUM, CountryAdapter.updateRows(null, 70.0));
        assertEquals(LoadBucket.HIGH, CountryAdapter.updateRows(null, 70.5));
        assertEquals(LoadBucket.UNKNOWN, CountryAdapter.updateRows(null, null));
    }
}
