/*
 * A per-slot record holding a name, a flag and a CheckoutState. The state starts at CLOSED and,
 * through advance, can only move to states of lower ordinal.
 */
package app.feedback;

import java.util.Set;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

public final class TabSlotState {
    /**
     * A fixed set of fifteen slot-name strings shared by all instances.
     */
    public static final Set KNOWN_SLOTS = SetsKt.setOf(new String[]{"topmenu", "server_list", "speed_test_offer", "email_alias", "family_sharing", "points", "adblocker", "variant_a_homepage", "variant_b_homepage", "variant_c_homepage", "variant_a_homepage_tab", "variant_b_homepage_tab", "variant_c_homepage_tab", "home_nav_slot", "earn_time"});
    public boolean flagged;
    public final String name;
    public CheckoutState state;

    public TabSlotState(String str) {
        this.name = str;
        this.state = CheckoutState.CLOSED;
    }

    // Only moves to a state whose rank is higher than the current one
    public final void advance(CheckoutState checkoutState) {
        // rank is 3 minus the ordinal for ordinals 0 to 3, so 0 gives 3 and 3 gives 0. Any other
        // ordinal throws NoWhenBranchMatchedException.
        int ordinal = checkoutState.ordinal();
        int i = 0;
        int rank;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    rank = 0;
                } else {
                    rank = 1;
                }
            } else {
                rank = 2;
            }
        } else {
            rank = 3;
        }
        // The current state is ranked the same way; i starts at 0, so ordinal 3 keeps rank 0.
        int currentOrdinal = this.state.ordinal();
        if (currentOrdinal != 0) {
            if (currentOrdinal != 1) {
                if (currentOrdinal != 2) {
                    if (currentOrdinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    i = 1;
                }
            } else {
                i = 2;
            }
        } else {
            i = 3;
        }
        // The comparison is strict, so an equal rank leaves the state unchanged. For example, from
        // ordinal 2 (rank 1), ordinal 0 (rank 3) moves the state but ordinal 3 (rank 0) does not.
        if (rank > i) {
            this.state = checkoutState;
        }
    }
}
