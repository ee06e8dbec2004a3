/*
 * Binds country list items into RecyclerView rows, using COUNTRY_DIFF to compare items. The global
 * entry shows a globe, the global label and an empty count. A country entry shows a flag derived
 * from its code, the code itself and a grouped count. A check icon marks the row matching
 * selectedCountry, and a null selection marks the global row. Every bound row forwards its item to
 * onSelect when clicked.
 */
package de.blinkt.openvpn.leaderboard.ui;

import common.NoWhenBranchException;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import app.ui.click.ClickActionListener;


import countries.CountryItem;
import countries.CountryListItem;
import countries.CountryViewHolder;
import countries.GlobalCountryItem;

import de.blinkt.openvpn.databinding.ItemCountryBinding;
import de.blinkt.openvpn.leaderboard.model.CountryBucket;

import diffing.ItemDiffCallback;

import flags.ReminderPrefs;

import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Locale;

import callbacks.StateAction;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class CountryAdapter extends ListAdapter<CountryListItem, CountryViewHolder> {
    public static final ItemDiffCallback COUNTRY_DIFF = new ItemDiffCallback(2);

    public final StateAction onSelect;
    /**
     * A null value means the global entry is selected. Otherwise the value is compared
     * case-insensitively with each bucket's code.
     */
    public String selectedCountry;

    public CountryAdapter(StateAction stateAction) {
        super(COUNTRY_DIFF);
        Intrinsics.checkNotNullParameter(stateAction, "onSelect");
        this.onSelect = stateAction;
    }

    @Override
    public final void o(RecyclerView.ViewHolder holder, int i) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        Object item = z(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        CountryListItem countryListItem = (CountryListItem) item;
        String selected = this.selectedCountry;
        StateAction stateAction = this.onSelect;
        Intrinsics.checkNotNullParameter(stateAction, "onSelect");
        ItemCountryBinding itemCountryBinding = countryViewHolder.binding;
        View root = itemCountryBinding.root;
        ImageView checkIcon = itemCountryBinding.checkIcon;
        TextView countView = itemCountryBinding.countText;
        TextView codeView = itemCountryBinding.codeText;
        TextView flagView = itemCountryBinding.flagText;
        Context context = root.getContext();
        if (countryListItem.equals(GlobalCountryItem.INSTANCE)) {
            flagView.setText("🌐");
            codeView.setText(context.getString(R.string.leaderboard_global));
            countView.setText("");
            // The values 0 and 8 are View.VISIBLE and View.GONE, so the check shows only when
            // nothing specific is selected.
            checkIcon.setVisibility(selected == null ? 0 : 8);
        } else if (countryListItem instanceof CountryItem) {
            CountryBucket bucket = ((CountryItem) countryListItem).bucket;
            String code = bucket.getCode();
            if (code == null) {
                // A missing code becomes an empty string, so the flag lookup, the text and the
                // comparison still get a value.
                code = "";
            }
            flagView.setText(ReminderPrefs.flagEmoji(code));
            codeView.setText(code);
            Integer count = bucket.getCount();
            // A null count shows as 0. Locale.US grouping turns 12345 into "12,345" whatever the
            // device locale is.
            countView.setText(context.getString(R.string.leaderboard_country_count, String.format(Locale.US, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(count != null ? count.intValue() : 0)}, 1))));
            // Case-insensitive matching means a selection of "de" checks the row with code "DE".
            checkIcon.setVisibility((selected == null || !selected.equalsIgnoreCase(code)) ? 8 : 0);
        } else {
            // Any item type other than the global entry or CountryItem throws.
            throw new NoWhenBranchException();
        }
        // The listener is set on every bind because holders are reused for different items. Each
        // click passes the current item.
        countryViewHolder.binding.root.setOnClickListener(new ClickActionListener(stateAction, 10, countryListItem));
    }

    @Override
    public final RecyclerView.ViewHolder q(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        int layout = R.layout.item_country;
        // The row is inflated without attaching it to the parent.
        ItemCountryBinding bind = ItemCountryBinding.bind(from.inflate(layout, viewGroup, false));
        Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
        return new CountryViewHolder(bind);
    }
}
