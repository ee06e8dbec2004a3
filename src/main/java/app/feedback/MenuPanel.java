/*
 * Keeps one named menu's MenuState, which starts at CLOSED and can only be raised through
 * advanceTo, together with a fixed set of string keys in featureKeys.
 */
package app.feedback;

import errors.NoWhenBranchException;
import util.SetUtils;

import java.util.Set;

public final class MenuPanel {
    public final String name;
    public MenuState state;
    public boolean changed;

    public MenuPanel(String str) {
        this.name = str;
        this.state = MenuState.CLOSED;
    }

    // Lower ordinals rank higher; the state only moves to a higher rank.
    public final void advanceTo(MenuState menuState) {
        // Ordinals 0, 1, 2 and 3 map to ranks 3, 2, 1 and 0, and any other ordinal throws. For
        // example, with the current ordinal at 2 (rank 1), a request for ordinal 1 (rank 2) is
        // applied; a request for ordinal 3 (rank 0) or for the current state leaves it unchanged.
        int ordinal = menuState.ordinal();
        int n3 = 0;
        int n2;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchException();
                    }
                    n2 = 0;
                } else {
                    n2 = 1;
                }
            } else {
                n2 = 2;
            }
        } else {
            n2 = 3;
        }
        if ((ordinal = this.state.ordinal()) != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchException();
                    }
                } else {
                    n3 = 1;
                }
            } else {
                n3 = 2;
            }
        } else {
            n3 = 3;
        }
        if (n2 > n3) {
            this.state = menuState;
        }
    }

    /**
     * A fixed, shared set of string keys.
     */
    public static final Set featureKeys = SetUtils.setOf(new String[]{"topmenu", "server_list", "speed_test_offer", "email_alias", "family_sharing", "points", "adblocker", "variant_a_homepage", "variant_b_homepage", "variant_c_homepage", "variant_a_homepage_tab", "variant_b_homepage_tab", "variant_c_homepage_tab", "home_nav_slot", "earn_time"});
}
