/*
 * Runnable that performs one of several small view actions, picked by an integer code fixed at
 * construction, so it can be posted to a view or passed as an animation end action. The codes
 * cover scrolling a focused field above the keyboard, showing the soft keyboard in three slightly
 * different ways, resetting or pulsing the scale, requesting layout and showing a coachmark popup.
 * Code 5 chains into code 6 through withEndAction, so the pulse grows and then shrinks back.
 */
package app.shared;
import app.attach.ClickActionListener;
import app.ui.DeferredActionRunnable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ViewActionRunnable implements Runnable {
    public final View view;
    public final int action;

    public ViewActionRunnable(View view, int i) {
        this.action = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        View view = this.view;
        switch (i) {
            case 0:
                // Scroll so the focused field (or its TextInputLayout) ends up 12dp above the bottom of the container.
                WindowInsetsCompat windowInsetsCompatA = ViewCompat.getRootWindowInsets(view);
                // Scrolls only when the root insets are unavailable or show the keyboard.
                if (windowInsetsCompatA == null || windowInsetsCompatA.isVisible(WindowInsetsCompat.Type.ime())) {
                    // Climbs from the focused descendant toward the container; if a
                    // TextInputLayout is found on the way, it replaces the focused view as the
                    // target, so the whole input box is brought into view.
                    View viewFindFocus = view.findFocus();
                    if (viewFindFocus != null) {
                        View view2 = viewFindFocus;
                        while (true) {
                            if (view2 != null && view2 != view) {
                                if (!(view2 instanceof TextInputLayout)) {
                                    android.view.ViewParent parent = view2.getParent();
                                    view2 = parent instanceof View ? (View) parent : null;
                                } else {
                                    viewFindFocus = view2;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        int[] iArr = new int[2];
                        view.getLocationInWindow(iArr);
                        int[] iArr2 = new int[2];
                        viewFindFocus.getLocationInWindow(iArr2);
                        int i2 = iArr[1];
                        // Distance the target's bottom extends past the container's visible
                        // bottom, both in window coordinates. A container at top 100 with height
                        // 800 and no bottom padding has its visible bottom at 900, and a target at
                        // 850 with height 120 ends at 970, giving 70.
                        int height = (viewFindFocus.getHeight() + iArr2[1]) - ((view.getHeight() + i2) - view.getPaddingBottom());
                        float f = view.getResources().getDisplayMetrics().density;
                        // A 12dp margin in pixels; at density 2.0 it is 24, so the example scrolls
                        // by 94.
                        int i3 = (int) (12 * f);
                        int i4 = height + i3;
                        // A non-positive value means the target already sits at least 12dp above
                        // the bottom; containers that are neither scroll view type are never
                        // scrolled.
                        if (i4 <= 0) {
                            break;
                        } else if (view instanceof NestedScrollView) {
                            ((NestedScrollView) view).smoothScrollBy(0, i4);
                        } else if (view instanceof ScrollView) {
                            ((ScrollView) view).smoothScrollBy(0, i4);
                        }
                    }
                }
                break;
            case 1:
                // Uses the class-based lookup and casts without checking, unlike code 2, which
                // skips when the service is not an InputMethodManager.
                Object systemService = view.getContext().getSystemService(InputMethodManager.class);
                ((InputMethodManager)systemService).showSoftInput(view, 1);
                break;
            case 2:
                Object systemService2 = view.getContext().getSystemService("input_method");
                InputMethodManager inputMethodManager = systemService2 instanceof InputMethodManager ? (InputMethodManager)systemService2 : null;
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 1);
                }
                break;
            case 3:
                // Returns the scale to 1.0 over 80ms.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).start();
                break;
            case 4:
                view.requestLayout();
                break;
            case 5:
                // Show the coachmark popup centered above the view and pulse the view.
                if (view.isAttachedToWindow() && view.isShown()) {
                    Context context = view.getContext();
                    LayoutInflater from = LayoutInflater.from(context);
                    int i6 = R.layout.view_coachmark;
                    View inflate = from.inflate(i6, null);
                    // Measures with UNSPECIFIED specs to get the popup's natural size before
                    // showing it, which the offsets below need.
                    inflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    // -2 is WRAP_CONTENT for both dimensions, and the popup does not take focus.
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    inflate.setOnClickListener(new ClickActionListener(25, popupWindow));
                    float f2 = context.getResources().getDisplayMetrics().density;
                    int i7 = (int) (8 * f2);
                    // Centers the popup horizontally: a view 200 wide and a popup 120 wide give an
                    // offset of 40.
                    int measuredWidth = (view.getWidth() - inflate.getMeasuredWidth()) / 2;
                    // showAsDropDown places the popup below the anchor, so shifting up by popup
                    // height + view height + 8dp leaves its bottom 8dp above the view. A popup of
                    // 60 and a view of 48 at density 2 give -124.
                    int measuredHeight = inflate.getMeasuredHeight() + view.getHeight() + i7;
                    try {
                        popupWindow.showAsDropDown(view, measuredWidth, -measuredHeight);
                    } catch (Throwable th) {
                        // If showing throws, the switch ends without the pulse or the delayed
                        // task.
                        break;
                    }
                    // Grows to 1.06 over 450ms, and code 6 then shrinks the view back.
                    view.animate().scaleX(1.06f).scaleY(1.06f).setDuration(450L).withEndAction(new ViewActionRunnable(view, 6)).start();
                    view.postDelayed(new DeferredActionRunnable(26, popupWindow), 4500L);
                }
                break;
            case 6:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(450L).start();
                break;
            default:
                // Any other code, including negatives, shows the keyboard with flag 0 through the
                // string service name; the cast is unchecked.
                Object systemService3 = view.getContext().getSystemService("input_method");
                ((InputMethodManager) systemService3).showSoftInput(view, 0);
        }
    }
}
