/*
 * Applies the Animation_VMP_Dialog window animation style to a dialog and returns it for chaining.
 * A dialog without a window is returned unchanged.
 */
package de.blinkt.openvpn.ui;

import android.app.Dialog;
import android.view.Window;

import io.securevpn.android.R;

public final class DialogAnimKt {
    public static final <T extends Dialog> T zoomIn(T t) {
        Window window = t.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Animation_VMP_Dialog);
        }
        return t;
    }
}
