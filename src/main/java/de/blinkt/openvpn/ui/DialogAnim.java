/*
 * Static entry point whose zoom hands the dialog to DialogAnimKt.zoomIn and returns that same
 * dialog.
 */
package de.blinkt.openvpn.ui;

import android.app.Dialog;

public final class DialogAnim {
    public static final DialogAnim INSTANCE = new DialogAnim();

    private DialogAnim() {}

    public static final <T extends Dialog> T zoom(T dialog) {
        return DialogAnimKt.zoomIn(dialog);
    }
}
