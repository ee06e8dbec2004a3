/*
 * View holder for one support ticket row. It owns the row binding, keeps the currently bound row
 * and position, and wires the click listeners once at construction. The root uses kind 0 and the
 * more button kind 1. Both read this holder's row field when clicked, so rebinding only needs to
 * update that field.
 */
package app.support.ui;

import android.view.View;

import androidx.appcompat.widget.m3_2;
import androidx.recyclerview.widget.i2_2;

import de.blinkt.openvpn.databinding.SupportListRowBinding;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;

import io.securevpn.android.R;

import v0.s0_2;

import app.attach.RowAccessibilityDelegate;
import app.support.TicketRow;

public final class SupportListViewHolder extends i2_2 {
    public final SupportListAdapter adapter;
    public final SupportListRowBinding binding;
    public TicketRow row;
    public int boundPosition;

    public SupportListViewHolder(SupportListAdapter adapter, SupportListRowBinding binding) {
        super(binding.root);
        View root = binding.root;
        this.adapter = adapter;
        this.binding = binding;
        // Starts at -1 until a position is recorded.
        this.boundPosition = -1;
        root.setOnClickListener(new RowClickListener(this, adapter, 0));
        View moreButton = binding.moreButton;
        moreButton.setOnClickListener(new RowClickListener(this, adapter, 1));
        String moreOptions = root.getContext().getString(R.string.support_list_more_options);
        // The more button receives the localized more-options string through m3_2.a.
        m3_2.a(moreButton, moreOptions);
        s0_2.l(root, new RowAccessibilityDelegate(4));
        // 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, so the content subtree is
        // hidden from accessibility services.
        binding.content.setImportantForAccessibility(4);
    }
}
