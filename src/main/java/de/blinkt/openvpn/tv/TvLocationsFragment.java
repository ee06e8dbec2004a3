/*
 * Shows a searchable location list on TV. onViewCreated wires the RecyclerView, retry button and
 * search box, then calls loadLocations, which shows a loading spinner and starts a refresh
 * coroutine with the current binding. The full list lives in rows. applyFilter narrows it by the
 * search text, hands the result to the shared adapter, and then shows either the list or a
 * message, scrolling to selectedLocation when asked. The list and the message share one screen
 * slot, so each path hides one and shows the other.
 */
package de.blinkt.openvpn.tv;


import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ActionHandler;

import kotlin.collections.EmptyList;

import de.blinkt.openvpn.databinding.TvLocationsBinding;
import de.blinkt.openvpn.fragments.EditorActionAdapter;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import leaderboard.ui.FragmentClickListener;

import app.tv.TvLocation;
import app.tv.home.TvLocationRow;
import app.tv.TvLocationsRefresh;
import app.tv.home.ScrollAndFocusRunnable;

import app.regex.StringMatching;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Searchable location list for Android TV.
 */
public final class TvLocationsFragment extends Fragment {
    public TvLocationsBinding binding;
    public TvLocation selectedLocation;
    /**
     * Full unfiltered row list, typed as Object and cast to List wherever it is read; the adapter
     * gets this list or a filtered copy of it.
     */
    public Object rows = EmptyList.INSTANCE;
    /**
     * The adapter is created with the fragment, so it outlives view recreation while binding does
     * not.
     */
    public final TvLocationAdapter adapter = new TvLocationAdapter(new ActionHandler(24, this));

    public TvLocationsFragment() {
        super(R.layout.tv_locations);
    }

    public static final void applyFilter(TvLocationsFragment tvLocationsFragment, boolean z) {
        TvLocationsBinding tvLocationsBinding = tvLocationsFragment.binding;
        // With nothing to filter yet, this method shows no no-results message for an unloaded
        // list.
        if (tvLocationsBinding == null || ((List) tvLocationsFragment.rows).isEmpty()) {
            return;
        }
        Editable text = tvLocationsBinding.tvLocationsSearch.getText();
        String string = text != null ? text.toString() : null;
        if (string == null) {
            string = "";
        }
        Object filtered = tvLocationsFragment.rows;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filtered, "rows");
        String query = StringsKt.trim(string).toString();
        // An empty or whitespace-only query keeps every row, including the fastest one.
        if (query.length() != 0) {
            ArrayList list = new ArrayList<>();
            for (Object item : (Iterable) filtered) {
                TvLocationRow row = (TvLocationRow) item;
                TvLocation location = row.location;
                // The row without a location is left out of search results
                if (location == null || !StringsKt.contains(row.countryName, query, true)
                        && !StringsKt.contains(location.city, query, true)
                        && !StringMatching.matches(location.countryCode, query)) {
                    continue;
                }
                list.add(item);
            }
            filtered = list;
        }
        TvLocationAdapter adapter = tvLocationsFragment.adapter;
        adapter.rows = (List) filtered;
        adapter.notifyDataSetChanged();
        int position = 0;
        if (((List) filtered).isEmpty()) {
            // The message echoes the trimmed query, with no spinner and no retry button.
            String string2 = tvLocationsFragment.getString(R.string.tv_locations_none, StringsKt.trim(string).toString());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            tvLocationsFragment.showMessage(string2, false, false);
            return;
        }
        tvLocationsBinding.tvLocationsState.setVisibility(8);
        tvLocationsBinding.tvLocationsList.setVisibility(0);
        // z asks for a scroll to the selection; when it is false, no scroll is requested.
        if (z) {
            // Scroll to the selected location, or to the top if it is not in the list
            TvLocation tvLocation = tvLocationsFragment.selectedLocation;
            Iterator it = ((List) filtered).iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                }
                TvLocationRow next = (TvLocationRow) it.next();
                // A null selection looks for the fastest row, which a non-empty query has already
                // removed.
                if (tvLocation == null) {
                    if (next.location == null) {
                        break;
                    }
                } else {
                    TvLocation tvLocation2 = next.location;
                    if (tvLocation2 != null && tvLocation2.matches(tvLocation)) {
                        break;
                    }
                }
                i++;
            }
            // Example: rows [fastest, A, B] with B selected give 2; no match gives -1 and the
            // scroll goes to 0.
            if (i >= 0) {
                position = i;
            }
            TvLocationsBinding tvLocationsBinding2 = tvLocationsFragment.binding;
            if (tvLocationsBinding2 != null) {
                RecyclerView recyclerView = tvLocationsBinding2.tvLocationsList;
                // Posted so the scroll runs after the current message, once the adapter change has
                // been queued.
                recyclerView.post(new ScrollAndFocusRunnable(recyclerView, position, 0));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        TvLocationsBinding tvLocationsBindingBind = TvLocationsBinding.bind(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvLocationsBindingBind, "bind(...)");
        this.binding = tvLocationsBindingBind;
        TvLocationsBinding binding = tvLocationsBindingBind;
        RecyclerView recyclerView = binding.tvLocationsList;
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
        binding.tvLocationsRetry.setOnClickListener(new FragmentClickListener(4, this));
        TextView searchEdit = binding.tvLocationsSearch;
        searchEdit.addTextChangedListener(new InputTextWatcher(13, this));
        searchEdit.setOnEditorActionListener(new EditorActionAdapter(4, this));
        // Loading starts right after wiring, so the search box already exists before rows arrive.
        loadLocations();
    }

    public final void loadLocations() {
        TvLocationsBinding tvLocationsBinding = this.binding;
        if (tvLocationsBinding == null) {
            return;
        }
        Context contextApplicationContext = requireContext().getApplicationContext();
        String string = getString(R.string.tv_locations_loading);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Spinner on and retry off while the refresh runs.
        showMessage(string, true, false);
        // The binding captured here is passed in, and the job is cancelled along with the view.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new TvLocationsRefresh(tvLocationsBinding, this, contextApplicationContext).refresh(c));
    }

    /**
     * z shows the progress spinner and z2 the retry button; the list and the message share the
     * screen, so the list is hidden.
     */
    public final void showMessage(String str, boolean z, boolean z2) {
        TvLocationsBinding tvLocationsBinding = this.binding;
        if (tvLocationsBinding == null) {
            return;
        }
        tvLocationsBinding.tvLocationsList.setVisibility(8);
        tvLocationsBinding.tvLocationsState.setVisibility(0);
        tvLocationsBinding.tvLocationsProgress.setVisibility(z ? 0 : 8);
        tvLocationsBinding.tvLocationsMessage.setText(str);
        tvLocationsBinding.tvLocationsRetry.setVisibility(z2 ? 0 : 8);
    }
}
