package app.tv.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Kind 0 scrolls the row into place and posts kind 1, which focuses the row.
public final class ScrollAndFocusRunnable implements Runnable {
    public final int kind;

    public final RecyclerView view;

    public final int position;

    public ScrollAndFocusRunnable(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.view = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RecyclerView recyclerView = this.view;
                LinearLayoutManager manager = null;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager is repositioned; with any other layout manager the
                // focus step is still posted.
                if (layoutManager instanceof LinearLayoutManager) {
                    manager = (LinearLayoutManager) layoutManager;
                }
                int i5 = this.position;
                if (manager != null) {
                    // Put the row a third of the way down the list.
                    int offset = recyclerView.getHeight() / 3;
                    // Worked example: a list 900 px tall gives an offset of 300 px.
                    manager.scrollToPositionWithOffset(i5, offset);

                }
                // On the next pass, once the row is laid out, hand it focus.
                recyclerView.post(new ScrollAndFocusRunnable(recyclerView, i5, 1));
                return;
            }
            default: {
                // If the row is still not laid out, no holder is found and focus stays where it
                // was.
                RecyclerView.ViewHolder holder = this.view.findViewHolderForAdapterPosition(this.position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
