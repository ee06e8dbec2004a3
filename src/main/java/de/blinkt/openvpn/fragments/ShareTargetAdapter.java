/*
 * Binds a list of share targets into a RecyclerView. onCreateViewHolder inflates one item layout
 * and wraps its binding. onBindViewHolder fills the icon and label for the entry at that position
 * and sets its click listener. The adapter keeps the list reference and callback it was given, and
 * reads the count from that list on each call.
 */
package de.blinkt.openvpn.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import app.shared.ShareTarget;

import de.blinkt.openvpn.databinding.ItemShareTargetBinding;

import io.securevpn.android.R;

import java.util.List;

/** List of share targets; tapping an item fires [onClick] with that entry. */
final class ShareTargetAdapter extends RecyclerView.Adapter {
    public final List<ShareTarget> items;
    public final Function1 onClick;

    public ShareTargetAdapter(List<ShareTarget> items, Function1 onClick) {
        super();
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every holder comes from onCreateViewHolder, which always returns a
        // ShareTargetViewHolder, so this cast matches.
        ShareTargetViewHolder shareTargetViewHolder = (ShareTargetViewHolder) holder;
        ShareTarget shareTarget = this.items.get(i);
        ItemShareTargetBinding itemShareTargetBinding = shareTargetViewHolder.binding;
        itemShareTargetBinding.iconView.setImageDrawable(shareTarget.icon);
        TextView labelView = itemShareTargetBinding.labelView;
        String label = shareTarget.label;
        labelView.setText(label);
        View root = itemShareTargetBinding.getRoot();
        // The label doubles as the content description so screen readers announce the row. The
        // listener is rebuilt on each bind with the entry now at this position, so a recycled row
        // never keeps an old entry.
        root.setContentDescription(label);
        root.setOnClickListener(new PresetClickListener(this, 0, shareTarget));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        ItemShareTargetBinding itemShareTargetBinding = ItemShareTargetBinding.bind(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_share_target, viewGroup, false));
        return new ShareTargetViewHolder(itemShareTargetBinding);
    }
}
