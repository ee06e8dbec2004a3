/*
 * Tracks one named sheet slot: its id, a shown flag and a state that only moves upward through a
 * fixed ranking. A new stage starts CLOSED. advanceTo maps the target and the current state to
 * ranks and switches only to a strictly higher rank, so calls made in any order settle on the
 * highest-ranked state seen, counting CLOSED as the start.
 */
package app.milebex;

import java.util.Set;

public final class SheetStage {

    public static final Set KNOWN_SLOTS = ci.b0_2.a0(new String[]{
            "topmenu",
            "server_list",
            "speed_test_offer",
            "email_alias",
            "family_sharing",
            "points",
            "adblocker",
            "variant_a_homepage",
            "variant_b_homepage",
            "variant_c_homepage",
            "variant_a_homepage_tab",
            "variant_b_homepage_tab",
            "variant_c_homepage_tab",
            "home_nav_slot",
            "earn_time"
    });

    public final String name;
    /**
     * advanceTo never reads or changes this flag.
     */
    public boolean shown;
    public SheetState state;

    public SheetStage(String id) {
        this.name = id;
        this.state = SheetState.CLOSED;
    }

    /**
     * Moves to the given state only when it ranks above the current one.
     */
    public final void advanceTo(SheetState target) {
        int newRank;


        // Rank runs opposite to declaration order: ordinal 0 ranks 3, 1 ranks 2, 2 ranks 1 and 3
        // ranks 0. For example, with the current state at ordinal 2 (rank 1), a target of ordinal
        // 0 (rank 3) is taken, while a target of ordinal 3 (rank 0) is ignored.
        int ordinal = target.ordinal();

        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // Any ordinal above 3 throws ah.p_2, so adding a fifth SheetState needs a
                        // rank here and in the current-state mapping below.
                        throw new ah.p_2();
                    }

                    newRank = 0;
                } else {
                    newRank = 1;
                }
            } else {
                newRank = 2;
            }


        } else {
            newRank = 3;
        }

        int currentRank;

        int ordinal2 = this.state.ordinal();
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                if (ordinal2 != 2) {
                    if (ordinal2 != 3) {
                        throw new ah.p_2();
                    }

                    currentRank = 0;
                } else {
                    currentRank = 1;
                }
            } else {
                currentRank = 2;
            }
        } else {
            currentRank = 3;
        }

        // The comparison is strict, so advancing to the current state leaves it unchanged.
        if (newRank > currentRank) {
            this.state = target;
        }
    }
}
