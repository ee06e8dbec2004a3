/*
 * Runnable tied to a country-list fragment that does one of two jobs, chosen by kind. Kind 0
 * repairs a list that is visible but has no laid-out rows while the adapter still holds data. Any
 * other kind re-renders the countries from the view model's current server list. Both jobs do
 * nothing once the fragment is no longer added, and both throw
 * UninitializedPropertyAccessException if a late-initialized view, adapter or view model field is
 * still null.
 */
package app.serverlist2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import kotlin.collections.CollectionsKt;

import java.util.List;


public final class CountryListRefreshTask implements Runnable {

    public final int kind;

    public final CountryListFragment fragment;


    public CountryListRefreshTask(CountryListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                CountryListFragment fragment = this.fragment;
                // A fragment that is no longer added is left alone, because its views may be gone.
                if (fragment.isAdded()) {
                    View recyclerView = fragment.recyclerView;
                    if (recyclerView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    // 0 is View.VISIBLE, so hidden or gone lists are skipped.
                    if (recyclerView.getVisibility() == 0) {
                        ViewGroup viewGroup = fragment.recyclerView;
                        if (viewGroup == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                            throw null;
                        }
                        // A child count of 0 means no row views exist. With 3 adapter rows this
                        // mismatch triggers the rebind below, while 0 rows means the list really
                        // is empty and the method just returns.
                        if (viewGroup.getChildCount() == 0) {
                            CountryAdapter countryAdapter = fragment.countryAdapter;
                            if (countryAdapter == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryAdapter");
                                throw null;
                            }
                            // Visible but empty RecyclerView while the adapter holds rows: force a rebind.
                            if (((List) countryAdapter.rows).size() > 0) {
                                CountryAdapter countryAdapter2 = fragment.countryAdapter;
                                if (countryAdapter2 == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryAdapter");
                                    throw null;
                                }
                                Log.w("CountryListFragment", "[VMP][ListVis] showContent self-heal: RecyclerView empty but adapter has " + ((List) countryAdapter2.rows).size() + " rows \u2014 forcing rebind");
                                RecyclerView.Adapter rowAdapter = fragment.countryAdapter;
                                if (rowAdapter == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryAdapter");
                                    throw null;
                                }
                                // notifyDataSetChanged makes the adapter rebind every row, and
                                // requestLayout asks for a new layout pass so the rebound rows are
                                // measured and placed.
                                rowAdapter.notifyDataSetChanged();
                                RecyclerView recyclerView2 = fragment.recyclerView;
                                if (recyclerView2 != null) {
                                    recyclerView2.requestLayout();
                                    return;
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                   throw null;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }

            default: {
                // Any kind other than 0 takes this branch.
                CountryListFragment fragment = this.fragment;
                if (fragment.isAdded()) {
                    ServerListViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // getValue can be null before any server list has been set. An empty list is
                    // rendered instead, so renderCountries never receives null.
                    List list = (List) viewModel.servers.getValue();
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    fragment.renderCountries(list);

                }
            }

        }

    }
}
