/*
 * Hides the soft keyboard when a touch on the view is a tap. A down event stores its coordinates
 * in the two shared holders, and the next up event compares its own position against them using
 * the touch slop.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardDismissTouchListener implements View.OnTouchListener {

    /**
     * The z field of each holder is written on down and read on up, so the same pair must serve
     * both events.
     */
    public final qi.q_2 downX;
    public final qi.q_2 downY;
    public final int touchSlop;

    public KeyboardDismissTouchListener(qi.q_2 downX, qi.q_2 downY, int touchSlop) {
        this.downX = downX;
        this.downY = downY;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        qi.q_2 startX = downX;
        qi.q_2 startY = downY;
        // 0: down, 1: up
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                float deltaX = motionEvent.getX() - startX.z;
                float slop = touchSlop;
                // a tap rather than a drag: hide the keyboard and drop the focus
                if (Math.abs(deltaX) < slop && Math.abs(motionEvent.getY() - startY.z) < slop) {
                    Object systemService = view.getContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    View focused = view.getRootView().findFocus();
                    EditText editText = focused instanceof EditText ? (EditText) focused : null;
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
        } else {
            startX.z = motionEvent.getX();
            startY.z = motionEvent.getY();
        }
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
        return false;
    }
}
