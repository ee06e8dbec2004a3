package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the backend's premium_until reaches the entitlement checks as an end time. */
@RunWith(RobolectricTestRunner.class)
public class PremiumUntilTest {

    @Test
    public void premiumUntilIsReadInEachFormTheBackendSends() {
        PremiumStatusProvider provider = PremiumStatusProvider.INSTANCE;
        long dayStart = 1_705_276_800_000L; // 2024-01-15T00:00:00Z
        assertEquals(Long.valueOf(dayStart), provider.parsePremiumUntil("2024-01-15T00:00:00Z"));
        // A bare date lasts until 23:59:59 UTC of that day.
        assertEquals(Long.valueOf(dayStart + 86_399_000L), provider.parsePremiumUntil(" 2024-01-15 "));
        assertEquals(Long.valueOf(dayStart - 19_800_000L), provider.parsePremiumUntil("2024-01-15T00:00:00+05:30"));
        assertEquals(Long.valueOf(dayStart + 3_600_000L), provider.parsePremiumUntil("2024-01-15 01:00:00"));
        assertNull(provider.parsePremiumUntil(""));
        assertNull(provider.parsePremiumUntil("next week"));
    }
}
