/*
 * Holds a header row view and looks up its title TextView once, when the holder is built.
 */
package app.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import kotlin.jvm.internal.Intrinsics;


public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView headerText;

    public HeaderViewHolder(View view) {
        super(view);
        // If the layout has no tvGroupHeader, the null check throws here instead of failing later
        // on first use.
        View headerView = view.findViewById(R.id.tvGroupHeader);
        Intrinsics.checkNotNullExpressionValue(headerView, "findViewById(...)");
        this.headerText = (TextView) headerView;
    }
}
