/*
 * Holds six fixed ARGB colour ints, parsed once when the class loads, and hands them out through
 * getters on one shared instance; the 80 group holds lighter tones than the 40 group.
 */
package de.blinkt.openvpn.ui.theme;

import android.graphics.Color;

public final class Colors {
    /**
     * The only instance, as the constructor is private; each getter returns a static field, so
     * every call gives the same int.
     */
    public static final Colors INSTANCE = new Colors();

    /**
     * parseColor reads #AARRGGBB, so the leading FF makes each colour fully opaque.
     */
    private static final int Purple80 = Color.parseColor("#FFD0BCFF");
    private static final int PurpleGrey80 = Color.parseColor("#FFCCC2DC");
    private static final int Pink80 = Color.parseColor("#FFEFB8C8");

    private static final int Purple40 = Color.parseColor("#FF6650a4");
    private static final int PurpleGrey40 = Color.parseColor("#FF625b71");
    private static final int Pink40 = Color.parseColor("#FF7D5260");

    private Colors() {
    }

    public final int getPurple80() {
        return Purple80;
    }

    public final int getPurpleGrey80() {
        return PurpleGrey80;
    }

    public final int getPink80() {
        return Pink80;
    }

    public final int getPurple40() {
        return Purple40;
    }

    public final int getPurpleGrey40() {
        return PurpleGrey40;
    }

    public final int getPink40() {
        return Pink40;
    }
}
