/*
 * Holder for one support-list row that wires its clicks once, at construction: the whole row calls
 * the adapter's onOpen and the more button calls onMore, both through RowClickListener reading
 * this holder's row.
 */
package app.support.list;

import android.view.View;


import de.blinkt.openvpn.databinding.SupportListRowBinding;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;

import io.securevpn.android.R;

import androidx.core.view.ViewCompat;
import de.blinkt.openvpn.feature.support.ui.conversation.ButtonAccessibilityDelegate;
import app.support5.TicketRow;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class SupportListViewHolder extends RecyclerView.ViewHolder {

    public final SupportListAdapter adapter;
    public final SupportListRowBinding binding;
    /**
     * Null until a row is bound; RowClickListener ignores clicks while it is null.
     */
    public TicketRow row;
    public int boundPosition;


    public SupportListViewHolder(SupportListAdapter adapter, SupportListRowBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        // Starts at -1, which is no valid adapter position.
        boundPosition = -1;
        binding.root.setOnClickListener(
                new RowClickListener(this, this.adapter, 0)
        );

        View moreView = binding.more;
        moreView.setOnClickListener(new RowClickListener(this, adapter, 1));
        TooltipCompat.setTooltipText(moreView, binding.root.getContext().getString(R.string.support_list_more_options));
        ViewCompat.setAccessibilityDelegate(binding.root, ButtonAccessibilityDelegate.INSTANCE);

        // Value 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, so the content subtree
        // is hidden from accessibility services and the root, with its button delegate, is what
        // gets announced.
        binding.content.setImportantForAccessibility(4);
    }
}
