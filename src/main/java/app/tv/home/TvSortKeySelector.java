/*
 * Sort-key function used with kind as a switch. Kind 0 maps a TvLocationRow to its city in lower
 * case, or null when there is no city. Any other kind maps a LeaderboardEntry to its rank, with
 * Integer.MAX_VALUE when there is no rank.
 */
package app.tv.home;

import app.tv.TvLocation;

import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;

import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Sort keys: the lower-cased city for location rows, the rank for leaderboard entries. */
public final class TvSortKeySelector implements Function1 {
    /**
     * 0 selects location rows; any other value selects leaderboard entries, and the argument is
     * cast to match, so a mismatch throws ClassCastException.
     */
    public final int kind;

    public TvSortKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                TvLocationRow tvLocationRow = (TvLocationRow) p0;
                Intrinsics.checkNotNullParameter(tvLocationRow, "it");
                TvLocation tvLocation = tvLocationRow.location;
                String string = tvLocation != null ? tvLocation.city : null;
                if (string != null) {
                    // Locale.ROOT keeps the lower-casing the same whatever the device locale is.
                    String string2 = string.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(string2, "toLowerCase(...)");

                    String string3 = string2;
                    return string3;
                }
                // A row with no location, or with a null city, has no key.
                return null;
            }
            default: {
                LeaderboardEntry leaderboardEntry = (LeaderboardEntry) p0;
                Intrinsics.checkNotNullParameter(leaderboardEntry, "it");
                Integer rank = leaderboardEntry.getRank();
                // For example, entries ranked 3, none and 1 sort as 1, 3, none in ascending order.
                return rank != null ? rank.intValue() : Integer.MAX_VALUE;
            }
        }
    }
}
