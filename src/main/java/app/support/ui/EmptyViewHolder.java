/*
 * RecyclerView holder with no state of its own beyond the wrapped view.
 */
package app.support.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;


public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
