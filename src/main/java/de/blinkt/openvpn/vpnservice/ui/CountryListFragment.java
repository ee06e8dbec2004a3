/*
 * Shows VPN servers grouped by country in a RecyclerView and switches the screen between loading,
 * list and error states. onViewCreated finds the views and builds the adapter with the login
 * state. It observes the activity-scoped ServerListViewModel and subscribes to ServerListStore,
 * then draws any servers the view model already holds. renderCountries rebuilds the groups from
 * the store, filtered by the active protocol, and keeps the last good list when the result is
 * empty. The view fields are only assigned in onViewCreated, so every other method that touches
 * them needs a created view.
 */
package de.blinkt.openvpn.vpnservice.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListOrderComparator;

import auth.AuthState;

import app.shared.Analytics;



import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.activities.CountryListCallbacks;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.fragments.ObserverAdapter;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntryKt;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;


import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.handler.NetworkGuard;

import vpn.VpnProtocols;

import app.serverrepo.ServerRepository;

import app.serverlist.CallbackAdapter;
import app.serverlist.ServerListStore;

import vpn.state.ConnectedServerStore;
import vpn.state.ConnectedServerMarker;

import app.serverlist2.CountryListTapHandler;
import app.serverlist2.CountryListClickHandler;
import app.serverlist2.CountryListRefreshTask;
import app.serverlist2.PremiumCountryConnectCoroutine;
import app.serverlist2.WaitForStartedCoroutine;
import androidx.appcompat.widget.TooltipCompat;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Fragment for displaying VPN servers grouped by country.
 */
// PUBLIC_INTERFACE
public final class CountryListFragment extends Fragment {

    /**
     * Tag shared by every log line here, so one logcat filter catches the whole list lifecycle
     * including the [VMP][ListVis] traces.
     */
    private static final String TAG = "CountryListFragment";

    /**
     * These fields are null until onViewCreated assigns them, and showContent, showError and
     * showLoading dereference progressBar, recyclerView and errorTextView without checks.
     */
    public ServerRepository serverRepository;
    public RecyclerView recyclerView;
    public CountryAdapter countryAdapter;
    public ProgressBar progressBar;
    public TextView errorTextView;
    public View contactSupportButton;
    public View retryButton;
    /**
     * Taken from a ViewModelProvider on the activity, so every fragment of the same activity that
     * asks for ServerListViewModel gets this same instance.
     */
    public ServerListViewModel viewModel;

    /**
     * Gets the display name for a country code, falling back to the upper-cased code.
     */
    public static String getCountryName(String countryCode) {
        // An empty language with the code as region gives just a country, so "de" becomes
        // Locale("", "DE") and "Germany" under an English default locale. An empty display name
        // falls back to the upper-cased code. countryCode must be non-null, because the catch
        // block calls toUpperCase on it again.
        try {
            String displayName = new Locale("", countryCode.toUpperCase(Locale.ROOT)).getDisplayCountry();
            return !displayName.isEmpty()
                    ? displayName
                    : countryCode.toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            Log.w(TAG, "Error getting country name for code: " + countryCode, e);
            return countryCode.toUpperCase(Locale.ROOT);
        }
    }

    /**
     * A LinkedHashMap keeps codes in first-seen order. For example, codes us, de, us give us=[s1,
     * s3] and de=[s2], so two groups exist before sorting. An empty input returns an empty list.
     */
    public static List<CountryGroup> groupServersByCountry(List<Server> servers) {
        Map<String, List<Server>> grouped = new LinkedHashMap<>();
        for (Server server : servers) {
            String countryCode = server.getCountryCode();
            List<Server> group = grouped.get(countryCode);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(countryCode, group);
            }
            group.add(server);
        }
        // Sized to the number of distinct country codes, since each map entry becomes exactly one
        // CountryGroup.
        List<CountryGroup> groups = new ArrayList<>(grouped.size());
        for (Map.Entry<String, List<Server>> entry : grouped.entrySet()) {
            groups.add(new CountryGroup(getCountryName(entry.getKey()), entry.getValue()));
        }
        // Kotlin's sortedWith returns a new list and is stable, so groups the comparator treats as
        // equal keep their first-seen order from the map.
        return CollectionsKt.sortedWith(groups, new ListOrderComparator(16));
    }

    @Nullable
    @Override
    // PUBLIC_INTERFACE
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vpn_server_list, container, false);
    }

    @Override
    // PUBLIC_INTERFACE
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        serverRepository = ServerRepository.Companion.getInstance(requireContext());

        // Initialize views
        recyclerView = view.findViewById(R.id.recyclerViewServers);
        progressBar = view.findViewById(R.id.progressBar);
        errorTextView = view.findViewById(R.id.textViewError);
        contactSupportButton = view.findViewById(R.id.buttonContactSupport);
        // Each optional view is looked up and null-checked before use, here and in every show
        // method, so layouts without it still work.
        if (contactSupportButton != null) {
            // Both buttons share CountryListClickHandler, and the integer argument picks which
            // action it runs: 0 here and 1 for retry.
            contactSupportButton.setOnClickListener(new CountryListClickHandler(this, 0));
            TooltipCompat.setTooltipText(contactSupportButton, getString(R.string.support_entrypoints_contact_support));
        }

        retryButton = view.findViewById(R.id.buttonRetry);
        if (retryButton != null) {
            retryButton.setOnClickListener(new CountryListClickHandler(this, 1));
        }

        // The three header texts are hidden whenever the layout contains them, and each lookup may
        // return null.
        TextView textViewFServer = (TextView) view.findViewById(R.id.textViewFServer);
        TextView textViewFastServer = (TextView) view.findViewById(R.id.textViewFastServer);
        TextView textViewFastServerList = (TextView) view.findViewById(R.id.textViewFastServerList);
        if (textViewFServer != null) {
            textViewFServer.setVisibility(View.GONE);
        }
        if (textViewFastServer != null) {
            textViewFastServer.setVisibility(View.GONE);
        }
        if (textViewFastServerList != null) {
            textViewFastServerList.setVisibility(View.GONE);
        }
        // Login state from the parent HomeFragment, else the cached state; any failure counts as logged out.
        Fragment parent = getParentFragment();
        boolean loggedIn;
        // A HomeFragment parent's isLoggedIn takes precedence over AuthState. Catching Throwable
        // means even an Error from the auth lookup leaves the user treated as logged out.
        if (parent instanceof HomeFragment) {
            loggedIn = ((HomeFragment) parent).isLoggedIn;
        } else {
            try {
                loggedIn = AuthState.isAuthenticated(requireContext());
            } catch (Throwable e) {
                loggedIn = false;
            }
        }

        // Setup RecyclerView
        countryAdapter = new CountryAdapter(CollectionsKt.emptyList(), new CountryListTapHandler(this, 0), new CountryListCallbacks(2, this), new CountryListTapHandler(this, 1), new CountryListTapHandler(this, 2));
        // The login flag is set before the adapter is attached, so the first bind of rows already
        // sees it.
        if (countryAdapter.loggedIn != loggedIn) {
            countryAdapter.loggedIn = loggedIn;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(countryAdapter);
        // The number of rows changes with the data, so the RecyclerView cannot assume a fixed
        // size.
        recyclerView.setHasFixedSize(false);
        // With clipToPadding off, rows scroll through the bottom padding, so the last row can be
        // scrolled clear of the extra space added next. At density 2.0 that is 88 × 2 = 176 px.
        recyclerView.setClipToPadding(false);
        // Add 88dp of extra bottom padding below the list.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom() + (int)(88 * recyclerView.getResources().getDisplayMetrics().density)
        );

        // The store is hydrated before the coroutine starts. That coroutine runs in the view
        // lifecycle scope, so it is cancelled when the view is destroyed.
        ConnectedServerStore.hydrate(requireContext());
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WaitForStartedCoroutine(this, null));

        // Activity-scoped view model.
        FragmentActivity activity = requireActivity();
        ServerListViewModel api = (ServerListViewModel) new ViewModelProvider(activity)
                .get(ServerListViewModel.class);
        viewModel = api;
        // Observers bind to the view lifecycle owner, so they detach on view destruction and are
        // re-added on the next onViewCreated without piling up.
        api.servers.observe(
                getViewLifecycleOwner(), new ObserverAdapter(new CountryListTapHandler(this, 3), 4));

        // Store changes reach this fragment through CallbackAdapter, a path separate from the view
        // model's LiveData.
        ServerListStore store = ServerListStore.Companion.getInstance(requireContext());
        store.addListener(new CallbackAdapter(1, this));

        api.isLoading.observe(getViewLifecycleOwner(),
                new ObserverAdapter(new CountryListTapHandler(this, 4), 4));
        api.error.observe(getViewLifecycleOwner(),
                new ObserverAdapter(new CountryListTapHandler(this, 5), 4));

        // Initial state
        progressBar.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
        if (contactSupportButton != null) {
            contactSupportButton.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }

        // Show an already loaded list right away.
        List<Server> cachedStored = api.servers.getValue();
        if (cachedStored != null && !cachedStored.isEmpty()) {
            List<CountryGroup> countries = CollectionsKt.sortedWith(groupServersByCountry(cachedStored), new ListOrderComparator(17));
            countryAdapter.setCountryGroups(countries);
            showContent();
        }
    }

    // Public API for a manual refresh.
    // PUBLIC_INTERFACE
    public final void manualRefresh() {
        // A detached fragment has no context or view, so the refresh is skipped entirely.
        if (!isAdded()) {
            return;
        }
        // Everything up to the log call only gathers diagnostics. viewState stays null when no
        // view lifecycle owner exists yet, and -1 below marks a missing recyclerView.
        Lifecycle.State viewState = null;
        LifecycleOwner vo = getViewLifecycleOwnerLiveData().getValue();
        if (vo != null && vo.getLifecycle() != null) {
            viewState = vo.getLifecycle().getCurrentState();
        }
        boolean hasRootView = getView() != null;
        boolean resumed = isResumed();
        boolean hidden = isHidden();
        int recyclerVis = recyclerView != null ? recyclerView.getVisibility() : -1;
        Log.i(TAG, "[VMP][ListVis] manualRefresh ENTRY"
                + " viewState=" + viewState
                + " hasView=" + hasRootView
                + " isResumed=" + resumed
                + " isHidden=" + hidden
                + " recyclerVis=" + recyclerVis);
        // Relies on onViewCreated having set viewModel.
        viewModel.refresh();
    }

    /**
     * Reports a premium server was blocked.
     *
     * <p>Emits the {@code premium_server_blocked} analytics event and launches
     * the follow-up for the given source.
     *
     * @param batchId backend batch identifier
     * @param country country
     * @param source  identifier of the calling site
     */
    public final void reportPremiumServerBlocked(String batchId, String country, String source) {
        // The analytics event carries batch id, country and source as three string parameters.
        Analytics.logEvent(
                "premium_server_blocked",
                MapsKt.mapOf(new Pair("batch_id", batchId), new Pair("country", country), new Pair("source", source)));
        // getViewLifecycleOwner throws IllegalStateException when no view exists, so this must run
        // while the view is alive. The launched coroutine is also cancelled with the view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PremiumCountryConnectCoroutine(this, source, null));
    }

    /**
     * The premium argument is used only as a fallback and for the log's "deduped" count. The list
     * itself comes from the ServerListStore snapshot.
     */
    public final void renderCountries(List<Server> premium) {
        String activeProtocol = VpnProtocols.getActiveProtocol(requireContext());
        List<ServerListEntry> all = ServerListStore.Companion.getInstance(requireContext()).getSnapshot();
        List<ServerListEntry> filtered = new ArrayList<>();
        for (ServerListEntry entry : all) {
            // Only entries that support the protocol currently active are kept, so switching
            // protocol can shrink or empty the list.
            if (ServerListEntryKt.supports(entry, activeProtocol)) {
                filtered.add(entry);
            }
        }
        List<Server> servers = new ArrayList<>(filtered.size());
        for (ServerListEntry entry : filtered) {
            servers.add(ServerListEntryKt.toServer(entry));
        }
        // The same first-seen grouping as groupServersByCountry runs inline here, but with a
        // different comparator.
        Map<String, List<Server>> grouped = new LinkedHashMap<>();
        for (Server server : servers) {
            String countryCode = server.getCountryCode();
            List<Server> group = grouped.get(countryCode);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(countryCode, group);
            }
            group.add(server);
        }
        List<CountryGroup> groups = new ArrayList<>(grouped.size());
        for (Map.Entry<String, List<Server>> entry : grouped.entrySet()) {
            groups.add(new CountryGroup(getCountryName(entry.getKey()), entry.getValue()));
        }
        List<CountryGroup> rawGroups = CollectionsKt.sortedWith(groups, new ListOrderComparator(18));
        // Fall back to the passed-in servers when the store has nothing for the active protocol.
        List<CountryGroup> countries = rawGroups.isEmpty()
                ? CollectionsKt.sortedWith(groupServersByCountry(premium), new ListOrderComparator(19))
                : rawGroups;
        boolean hasContent = !countries.isEmpty();
        String branch = hasContent ? "showContent" : "showError(empty)";
        StringBuilder append = new StringBuilder().append("[VMP][ListVis] renderCountries proto=").append(activeProtocol)
                .append(" store=").append(all.size())
                .append(" deduped=").append(premium.size())
                .append(" rawGroups=").append(rawGroups.size())
                .append(" groups=").append(countries.size())
                .append(" -> ").append(branch);
        Log.i(TAG, append.toString());
        // There are three outcomes: new groups are shown, or an empty result keeps the adapter's
        // previous groups visible, or an error appears only when nothing has ever been shown.
        if (hasContent) {
            countryAdapter.setCountryGroups(countries);
            showContent();
        } else if (!countryAdapter.countryGroups.isEmpty()) {
            Log.w(TAG, "[VMP][ListVis] renderCountries empty but adapter has " + countryAdapter.countryGroups.size()
                    + " groups \u2014 keeping last-good (no blank)");
            showContent();
        } else {
            showError("No servers available");
        }
    }

    /** The connected server changed: the rows show it as connected or paused. */
    public final void onConnectedStateChanged(Object state) {
        // A state change can arrive before onViewCreated, when there is no adapter yet, so it is
        // ignored then. state must be a ConnectedServerMarker or null, or the cast throws.
        if (countryAdapter == null) {
            return;
        }
        countryAdapter.selectedServer = (ConnectedServerMarker) state;
        // Rows are rebuilt from the new marker first, and only then is the whole list redrawn, so
        // the redraw sees the updated rows.
        countryAdapter.rebuildRows();
        countryAdapter.notifyDataSetChanged();
    }

    public final void showContent() {
        Log.i(TAG, "[VMP][ListVis] showContent -> RecyclerView VISIBLE");
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
        if (contactSupportButton != null) {
            contactSupportButton.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
        // post runs the task after the current layout pass, once the RecyclerView has become
        // visible.
        recyclerView.post(new CountryListRefreshTask(this, 0));
    }

    public final void showError(String message) {
        Log.i(TAG, "[VMP][ListVis] showError -> RecyclerView GONE: " + message,
                new Throwable("ListVis-trace"));
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(message);
        // Retry is always offered. Contact support appears only when NetworkGuard reports a
        // network, because reaching support needs one.
        boolean hasNetwork = NetworkGuard.isNetworkAvailable(requireContext());
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
        if (contactSupportButton != null) {
            contactSupportButton.setVisibility(hasNetwork ? View.VISIBLE : View.GONE);
        }
    }

    public final void showLoading() {
        // The list is hidden while loading, so a load started after content was shown blanks the
        // list until showContent or showError runs.
        Log.i(TAG, "[VMP][ListVis] showLoading -> RecyclerView GONE",
                new Throwable("ListVis-trace"));
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        if (contactSupportButton != null) {
            contactSupportButton.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }
}
