package app.support.list;

import android.view.View;

import androidx.recyclerview.widget.i2_2;

/**
 * Bare holder with no binding and no listeners.
 */
public final class EmptyViewHolder extends i2_2 {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
