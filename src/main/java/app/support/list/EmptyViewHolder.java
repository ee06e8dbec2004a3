/*
 * RecyclerView holder that only wraps the given view, with no binding state.
 */
package app.support.list;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;


public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
