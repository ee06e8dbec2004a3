/*
 * Binds country list items into RecyclerView rows, using COUNTRY_DIFF to compare items. The global
 * entry shows a globe, the global label and an empty count. A country entry shows a flag derived
 * from its code, the code itself and a grouped count. A check icon marks the row matching
 * selectedCountry, and a null selection marks the global row. Every bound row forwards its item to
 * onSelect when clicked.
 */
package de.blinkt.openvpn.leaderboard.ui;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;



import leaderboard.ui.AllCountriesItem;
import leaderboard.ui.CountryItem;
import leaderboard.ui.CountryListItem;
import leaderboard.ui.CountryViewHolder;

import de.blinkt.openvpn.databinding.ItemCountryBinding;
import de.blinkt.openvpn.leaderboard.model.CountryBucket;

import app.devicelimit.ItemDiffCallback;

import util.NotificationUpdater;

import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class CountryAdapter extends ListAdapter<CountryListItem, CountryViewHolder> {
    public static final ItemDiffCallback COUNTRY_DIFF = new ItemDiffCallback(2);

    public final Function1 onSelect;
    /**
     * A null value means the global entry is selected. Otherwise the value is compared
     * case-insensitively with each bucket's code.
     */
    public String selectedCountry;

    public CountryAdapter(Function1 stateAction) {
        super(COUNTRY_DIFF);
        Intrinsics.checkNotNullParameter(stateAction, "onSelect");
        this.onSelect = stateAction;
    }

    @Override
    public final void onBindViewHolder(CountryViewHolder holder, int i) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        CountryListItem countryListItem = (CountryListItem) item;
        String selected = this.selectedCountry;
        Function1 stateAction = this.onSelect;
        Intrinsics.checkNotNullParameter(stateAction, "onSelect");
        ItemCountryBinding itemCountryBinding = countryViewHolder.binding;
        View root = itemCountryBinding.rootView;
        ImageView checkIcon = itemCountryBinding.ivCheck;
        TextView countView = itemCountryBinding.tvCount;
        TextView codeView = itemCountryBinding.tvCode;
        TextView flagView = itemCountryBinding.tvFlag;
        Context context = root.getContext();
        if (countryListItem.equals(AllCountriesItem.INSTANCE)) {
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
            flagView.setText(NotificationUpdater.countryFlag(code));
            codeView.setText(code);
            Integer count = bucket.getCount();
            // A null count shows as 0. Locale.US grouping turns 12345 into "12,345" whatever the
            // device locale is.
            countView.setText(context.getString(R.string.leaderboard_country_count, String.format(Locale.US, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(count != null ? count.intValue() : 0)}, 1))));
            // Case-insensitive matching means a selection of "de" checks the row with code "DE".
            checkIcon.setVisibility((selected == null || !selected.equalsIgnoreCase(code)) ? 8 : 0);
        } else {
            // Any item type other than the global entry or CountryItem throws.
            throw new NoWhenBranchMatchedException();
        }
        // The listener is set on every bind because holders are reused for different items. Each
        // click passes the current item.
        countryViewHolder.binding.rootView.setOnClickListener(v -> stateAction.invoke(countryListItem));
    }

    @Override
    public final CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        int layout = R.layout.item_country;
        // The row is inflated without attaching it to the parent.
        ItemCountryBinding bind = ItemCountryBinding.bind(from.inflate(layout, viewGroup, false));
        Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
        return new CountryViewHolder(bind);
    }
}
