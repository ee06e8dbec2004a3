/*
 * Treats a touch as a tap when its up position stays within touchSlop of its down position on both
 * axes, and then hides the soft keyboard and clears focus from a focused EditText.
 */
package app.shared;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.internal.Ref;

/** Hides the soft keyboard and clears EditText focus when a touch ends as a tap. */
public final class TapToHideKeyboardListener implements View.OnTouchListener {

    /**
     * Shared holders for the down position: they are written on ACTION_DOWN and read on ACTION_UP.
     */
    public final Ref.FloatRef downX;
    public final Ref.FloatRef downY;
    public final int touchSlop;

    public TapToHideKeyboardListener(Ref.FloatRef downX, Ref.FloatRef downY, int touchSlop) {
        this.downX = downX;
        this.downY = downY;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View changeableRootView, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX.element = event.getX();
            downY.element = event.getY();
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // The comparison is strict. With a down at (100,100), an up at (105,112) and a slop of
            // 8, dy is 12, so the touch is not a tap.
            boolean isTap = Math.abs(event.getX() - downX.element) < touchSlop
                    && Math.abs(event.getY() - downY.element) < touchSlop;
            if (isTap) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(changeableRootView);
                Object imSvc = changeableRootView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager imm = imSvc instanceof InputMethodManager ? (InputMethodManager) imSvc : null;
                if (imm != null) {
                    imm.hideSoftInputFromWindow(changeableRootView.getWindowToken(), 0);
                }
                // Searches from the root view, so a focused EditText anywhere in the hierarchy is
                // cleared.
                View focused = changeableRootView.getRootView().findFocus();
                if (focused instanceof EditText) {
                    ((EditText) focused).clearFocus();
                }
            }
            // Every path returns false, so the touch is never consumed.
            return false;
        }
        return false;
    }
}
