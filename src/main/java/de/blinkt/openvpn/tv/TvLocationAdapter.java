/*
 * Feeds the TV location list. The owning fragment replaces rows wholesale and calls
 * notifyDataSetChanged. onBindViewHolder draws each TvLocationRow, marks the one equal to selected
 * and attaches a click listener that carries the adapter and the row. A row whose location is null
 * stands for the fastest choice and counts as selected when selected is null.
 */
package de.blinkt.openvpn.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.click.ClickActionListener;

import kotlin.collections.EmptyList;

import de.blinkt.openvpn.databinding.TvLocationRowBinding;

import io.securevpn.android.R;

import androidx.core.content.ContextCompat;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.home.CountryFlags;

import app.tv.TvLocation;
import app.tv.home.TvLocationRow;
import app.tv.home.TvLocationViewHolder;

public final class TvLocationAdapter extends RecyclerView.Adapter<TvLocationViewHolder> {
    /**
     * Null means the fastest entry is the current choice.
     */
    public TvLocation selected;
    public final Function1 onPick;
    /**
     * Starts as the empty list, so getItemCount returns 0 before any rows are set.
     */
    public List rows = EmptyList.INSTANCE;

    public TvLocationAdapter(Function1 onPick) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onPick, "onPick");
        this.onPick = onPick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(TvLocationViewHolder viewHolder, int position) {
        TvLocationRow row = (TvLocationRow) this.rows.get(position);
        // The holder's own adapter reference supplies selected, so the selection is read at bind
        // time.
        TvLocationAdapter adapter = viewHolder.adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(row, "row");
        String label = row.countryName;
        TvLocationRowBinding binding = viewHolder.binding;
        View root = binding.rootView;
        TextView detailText = binding.tvRowSubtitle;
        TextView nameText = binding.tvRowTitle;
        ImageView flagImage = binding.tvRowFlag;
        Context context = root.getContext();
        TvLocation location = row.location;
        // A row without a location is the "fastest" entry
        boolean isSelected;
        if (location == null) {
            isSelected = adapter.selected == null;
        } else {
            // Selection is judged by TvLocation.matches, not by reference.
            isSelected = location.matches(adapter.selected);
        }
        String description;
        if (location == null) {
            description = context.getString(R.string.tv_location_fastest);
            flagImage.setImageResource(R.drawable.ic_world);
            // The globe icon is tinted to the row text colour, while flags below get the tint
            // cleared so their own colours show.
            flagImage.setImageTintList(ContextCompat.getColorStateList(context, R.color.tv_row_text));
            nameText.setText(description);
            detailText.setText(R.string.tv_location_fastest_detail);
        } else {
            String name = location.city;
            // description joins the row label and the location name for the screen reader text.
            description = context.getString(R.string.tv_location_value, new Object[]{label, name});
            flagImage.setImageResource(CountryFlags.flagResourceId(context, location.countryCode));
            flagImage.setImageTintList(null);
            nameText.setText(label);
            detailText.setText(name);
        }
        // 8 is View.GONE and 0 is View.VISIBLE.
        binding.tvRowCheck.setVisibility(!isSelected ? 8 : 0);
        // Selected rows get a wrapping description so that the choice is announced.
        root.setContentDescription(isSelected ? context.getString(R.string.tv_location_selected_description, description) : description);
        root.setOnClickListener(new ClickActionListener(adapter, 23, row));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final TvLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TvLocationRowBinding tvLocationRowBindingInflate = TvLocationRowBinding.bind(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_location_row, parent, false));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvLocationRowBindingInflate, "inflate(...)");
        return new TvLocationViewHolder(this, tvLocationRowBindingInflate);
    }
}
