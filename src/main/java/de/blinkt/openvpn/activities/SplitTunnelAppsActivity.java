/*
 * Lets the user pick which installed apps go into the split-tunnel list and hands the chosen
 * package names back to the caller as the activity result. onCreate seeds the selection from the
 * launching intent and wires up the list, the search box and the system-apps switch. It then
 * starts loading apps on the lifecycle scope. applyFilter rebuilds the adapter's list from
 * allApps, and finish packages up the selection. selectedPackages is the shared state: the same
 * instance goes to the adapter and is read by both applyFilter and finish.
 */
package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.InputTextWatcher;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attach.ClickActionListener;
import app.base.BaseActivity;
import app.collections.CollectionOps;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import app.media.ResultMapper;
import app.recycler.SplitTunnelAppInfo;
import app.shared.FontPreferences;
import app.shared.QueryFilter;
import app.shared.ThemeManager;
import app.engagement.EngagementNotifier;
import kotlinx.coroutines.BuildersKt;
import app.util.text.StringUtils;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.TransformingSequence;
import kotlin.sequences.SequencesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import de.blinkt.openvpn.adapters.SplitTunnelAppsAdapter;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen activity for choosing the apps used for split tunneling.
 */
public final class SplitTunnelAppsActivity extends BaseActivity {

    public static int DEFAULT_FLAG;

    public SplitTunnelAppsAdapter adapter;
    public android.view.View loadingView;
    public EditText searchInput;
    public SwitchCompat showSystemSwitch;

    /**
     * Insertion-ordered and duplicate-free: an incoming extra of [a, b, a] becomes {a, b}, and
     * finish returns the names in the order they were first added.
     */
    public final LinkedHashSet<String> selectedPackages = new LinkedHashSet<>();

    /**
     * Starts empty, so an applyFilter run before the apps are loaded gives the adapter an empty
     * list.
     */
    public List allApps = CollectionsKt.emptyList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);
        setContentView(R.layout.activity_split_tunnel_apps);
        EngagementNotifier.applyEdgeToEdge(this);

        // Load initially selected apps
        ArrayList<String> initial = getIntent().getStringArrayListExtra(
                "de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED");
        // A missing extra leaves the selection empty rather than failing.
        if (initial != null) selectedPackages.addAll(initial);

        // Views
        loadingView = findViewById(R.id.appsLoading);
        searchInput = (EditText) findViewById(R.id.etAppSearch);
        showSystemSwitch = (SwitchCompat) findViewById(R.id.switchShowSystem);

        // RecyclerView setup
        adapter = new SplitTunnelAppsAdapter(
            selectedPackages,
            LifecycleOwnerKt.getLifecycleScope(this),
            (packageName, continuation) -> SearchAppsCoroutineKt.searchAppsCoroutine(this, (String) packageName, (Continuation) continuation),
            new CountryListCallbacks(0, this)
        );

        RecyclerView rv = (RecyclerView) findViewById(R.id.rvApps);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Tells RecyclerView that changes to the adapter's contents do not change the view's own
        // size, so it can skip a full relayout when the list is swapped.
        rv.setHasFixedSize(true);

        // Back button
        findViewById(R.id.btnAppsBack).setOnClickListener(new ClickActionListener(7, this));

        // Search filter
        searchInput.addTextChangedListener(new InputTextWatcher(4, this));

        // Show system apps toggle
        showSystemSwitch.setOnCheckedChangeListener(new ToggleCheckListener(0, this));

        // Load installed apps in the background
        loadingView.setVisibility(android.view.View.VISIBLE);
        // The loader runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed before it completes.
        BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (scope, continuation) -> LoadAppPickerCoroutineKt.loadAppPickerCoroutine(this, continuation)
        );
    }

    @Override
    public final void finish() {
        // Runs on every way out, the back button included, so the result is always RESULT_OK with
        // the current selection copied into a fresh list.
        Intent result = new Intent();
        result.putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED",
                new ArrayList<>(selectedPackages));
        setResult(RESULT_OK, result);
        super.finish();
    }

    public final void applyFilter() {
        // The search text is trimmed and lower-cased with Locale.ROOT so that matching does not
        // change with the device language: "  Chrome " becomes "chrome", and null text becomes the
        // empty query.
        String raw = searchInput.getText() != null ? searchInput.getText().toString() : null;
        String query = raw != null ? StringUtils.trim(raw).toString().toLowerCase(Locale.ROOT) : null;
        if (query == null) query = "";
        boolean showSystem = showSystemSwitch.isChecked();

        // Filter, then put the selected apps first
        Sequence source = CollectionsKt.asSequence(allApps);
        // The system-app predicate and the query filter are chained as lazy sequences, where the
        // true argument keeps matching items, and then mapped; nothing is evaluated until toList
        // walks the chain once.
        AppFilterPredicate showSystemFilter = new AppFilterPredicate(showSystem, this);
        FilteringSequence afterSystemFilter = new FilteringSequence(source, true, showSystemFilter);
        QueryFilter queryFilter = new QueryFilter(query, 1);
        FilteringSequence afterQuery = new FilteringSequence(afterSystemFilter, true, queryFilter);
        ResultMapper mapper = new ResultMapper(9);
        TransformingSequence mapped = new TransformingSequence(afterQuery, mapper);
        Iterable collected = (Iterable) SequencesKt.toList(mapped);

        List<SplitTunnelAppInfo> filtered = new ArrayList<>();
        List<SplitTunnelAppInfo> selected = new ArrayList<>();

        // Splits the results by membership in selectedPackages, keeping the order within each
        // group, then concatenates them so selected apps lead: results [A, B, C] with only C
        // selected give the adapter [C, A, B].
        for (Object item : collected) {
            SplitTunnelAppInfo app = (SplitTunnelAppInfo) item;
            if (selectedPackages.contains(app.packageName)) selected.add(app);
            else filtered.add(app);
        }

        adapter.apps = CollectionsKt.plus(selected, filtered);
        // The whole list is replaced, so every row is rebound rather than just the changed ones.
        adapter.notifyDataSetChanged();
    }

}
