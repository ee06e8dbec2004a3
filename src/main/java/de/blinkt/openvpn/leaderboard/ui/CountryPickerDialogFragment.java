package de.blinkt.openvpn.leaderboard.ui;

import common.ServiceFactory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import kotlin.collections.CollectionsKt;

import leaderboard.ui.CountryItem;
import leaderboard.ui.AllCountriesItem;

import de.blinkt.openvpn.databinding.DialogSelectCountryBinding;
import de.blinkt.openvpn.leaderboard.model.CountryBucket;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CountryPickerDialogFragment extends DialogFragment {
    /**
     * Non-null only between G and I. Each reader checks it again with checkNotNull.
     */
    public DialogSelectCountryBinding binding;
    public LeaderboardFragment leaderboardFragment;
    public CountryAdapter adapter;
    /**
     * After R this is the host's own list, not a copy. Until then it is EmptyItems.EMPTY.
     */
    public List countries = CollectionsKt.emptyList();

    @Override
    public final void onAttach(Context context) {
        LeaderboardFragment leaderboardFragment;
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Any other kind of parent leaves the host null, which makes R stop before building the
        // list.
        if (parent instanceof LeaderboardFragment) {
            leaderboardFragment = (LeaderboardFragment) parent;
        } else {
            leaderboardFragment = null;
        }
        this.leaderboardFragment = leaderboardFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        DialogSelectCountryBinding dialogSelectCountryBinding = DialogSelectCountryBinding.bind(layoutInflater.inflate(R.layout.dialog_select_country, viewGroup, false));
        this.binding = dialogSelectCountryBinding;
        Intrinsics.checkNotNull(dialogSelectCountryBinding);
        LinearLayout root = dialogSelectCountryBinding.rootLayout;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.leaderboardFragment = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        LeaderboardFragment leaderboardFragment = this.leaderboardFragment;
        // Without a host there are no countries and no selection target, so d0(false, false) is
        // called and nothing is wired.
        if (leaderboardFragment == null) {
            dismissAllowingStateLoss();
            return;
        }
        this.countries = leaderboardFragment.rankings;
        CountryAdapter countryAdapter = new CountryAdapter(new ServiceFactory(leaderboardFragment, 7, this));
        // The selected code is read once here. Later changes in the host do not reach this
        // adapter.
        countryAdapter.selectedCountry = leaderboardFragment.lastQuery;
        this.adapter = countryAdapter;
        DialogSelectCountryBinding listBinding = this.binding;
        Intrinsics.checkNotNull(listBinding);
        RecyclerView countryList = listBinding.countriesRecycler;
        countryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        DialogSelectCountryBinding adapterBinding = this.binding;
        Intrinsics.checkNotNull(adapterBinding);
        RecyclerView recyclerView = adapterBinding.countriesRecycler;
        CountryAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(currentAdapter);
        DialogSelectCountryBinding sizeBinding = this.binding;
        Intrinsics.checkNotNull(sizeBinding);
        // The list may use a fixed-size hint because its bounds come from the layout, not from the
        // number of items.
        sizeBinding.countriesRecycler.setHasFixedSize(true);
        DialogSelectCountryBinding closeBinding = this.binding;
        Intrinsics.checkNotNull(closeBinding);
        closeBinding.doneButton.setOnClickListener(v -> dismiss());
        DialogSelectCountryBinding searchBinding = this.binding;
        Intrinsics.checkNotNull(searchBinding);
        searchBinding.countrySearchInput.addTextChangedListener(new InputTextWatcher(10, this));
        // An empty query fills the list at once with the global entry and every country.
        filterCountries("");
    }

    /**
     * Trims the query and upper-cases it, then keeps the countries whose upper-cased code contains
     * it. For example, " e " becomes "E" and matches both "DE" and "ES". The global entry appears
     * only for an empty query.
     */
    public final void filterCountries(String str) {
        String trimmed = StringsKt.trim(str).toString();
        // A fixed Locale.US keeps case mapping the same on every device. Otherwise a Turkish
        // locale, for example, would map "i" to a dotted capital I.
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "US");
        String upperCase = trimmed.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        if (upperCase.length() == 0) {
            // An empty query shows the global entry followed by every country.
            CountryAdapter fullAdapter = this.adapter;
            if (fullAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            Collection collectionListOf = (Collection) CollectionsKt.listOf(AllCountriesItem.INSTANCE);
            Iterable iterable = (Iterable) this.countries;
            ArrayList allItems = new ArrayList(CollectionsKt.count(iterable));
            // For an empty query, buckets with a null code are still listed and show an empty
            // code.
            for (CountryBucket bucket : (Iterable<CountryBucket>) iterable) {
                allItems.add(new CountryItem(bucket));
            }
            // The global entry always comes first, followed by the countries in their original
            // order.
            fullAdapter.submitList(CollectionsKt.plus(collectionListOf, allItems));
            return;
        }
        List list = this.countries;
        ArrayList matches = new ArrayList();
        for (Object obj : list) {
            String code = ((CountryBucket) obj).getCode();
            // When a query is present, buckets without a code can never match and are dropped.
            if (code != null) {
                Locale codeLocale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(codeLocale, "US");
                String upperCode = code.toUpperCase(codeLocale);
                Intrinsics.checkNotNullExpressionValue(upperCode, "toUpperCase(...)");
                // Both sides are already upper-case, so the match is case-sensitive.
                if (StringsKt.contains(upperCode, upperCase, false)) {
                    matches.add(obj);
                }
            }
        }
        CountryAdapter filteredAdapter = this.adapter;
        if (filteredAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ArrayList matchedItems = new ArrayList(matches.size());
        int size = matches.size();
        for (int i = 0; i < size; i++) {
            matchedItems.add(new CountryItem((CountryBucket) matches.get(i)));
        }
        filteredAdapter.submitList(matchedItems);
    }
}
