package de.blinkt.openvpn.activities;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a scrolling content clear of the status bar and a bottom button bar clear of the
 * navigation bar: each gets its own padding plus the system bar's inset.
 */
public final class ScrollInsetsListener implements OnApplyWindowInsetsListener {
    public final View content;
    public final View bottomBar;
    public final int contentTop;
    public final int barBottom;

    public ScrollInsetsListener(View content, View bottomBar, int contentTop, int barBottom) {
        this.content = content;
        this.bottomBar = bottomBar;
        this.contentTop = contentTop;
        this.barBottom = barBottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        content.setPadding(content.getPaddingLeft(), contentTop + bars.top, content.getPaddingRight(), content.getPaddingBottom());
        bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(), barBottom + bars.bottom);
        return insets;
    }
}
