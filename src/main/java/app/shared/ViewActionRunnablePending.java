package app.shared;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.attach.ClickActionListener;
import app.ui.DeferredActionRunnable;

import io.securevpn.android.R;

/**
 * ViewActionRunnable's code 5 (the coachmark popup), moved unchanged; it goes back into
 * ViewActionRunnable.run() when app.attach.ClickActionListener and app.ui.DeferredActionRunnable
 * come in.
 */
final class ViewActionRunnablePending {
    static void run(View view, int i) {
        switch (i) {
            case 5:
                // Show the coachmark popup centered above the view and pulse the view.
                if (view.isAttachedToWindow() && view.isShown()) {
                    Context context = view.getContext();
                    LayoutInflater from = LayoutInflater.from(context);
                    int i6 = R.layout.view_coachmark;

                    View inflate = from.inflate(i6, null);
                    // The popup is measured unconstrained before it is shown, because the offsets
                    // below need its size.
                    inflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    inflate.setOnClickListener(new ClickActionListener(25, popupWindow));
                    float f2 = context.getResources().getDisplayMetrics().density;
                    int i7 = (int) (8 * f2);
                    // The x offset centers the popup over the view, for example (100 - 60) / 2 =
                    // 20. The y offset is negative because showAsDropDown starts below the anchor:
                    // it lifts the popup by the view height, the popup height and an 8dp gap.
                    int measuredWidth = (view.getWidth() - inflate.getMeasuredWidth()) / 2;
                    int measuredHeight = inflate.getMeasuredHeight() + view.getHeight() + i7;
                    // If showing throws, the pulse and the delayed action are skipped.
                    try {
                        popupWindow.showAsDropDown(view, measuredWidth, -measuredHeight);
                    } catch (Throwable th) {
                        break;
                    }
                    // Grows the view to 1.06 over 450ms, then code 6 shrinks it back, giving a
                    // single pulse.
                    view.animate().scaleX(1.06f).scaleY(1.06f).setDuration(450L).withEndAction(new ViewActionRunnable(view, 6)).start();
                    // Posts action 26 for the popup 4.5s after it is shown.
                    view.postDelayed(new DeferredActionRunnable(26, popupWindow), 4500L);
                }
                break;
        }
    }
}
