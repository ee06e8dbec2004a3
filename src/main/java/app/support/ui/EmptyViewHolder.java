package app.support.ui;

import android.view.View;

import androidx.recyclerview.widget.i2_2;

/**
 * Holder with no binding or state; it only wraps the view.
 */
public final class EmptyViewHolder extends i2_2 {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
