/*
 * Sets up the shield screen: three tool rows, several switches and clickable rows, and one
 * checkable chip per category in ShieldViewModel.blockedCategories. Each control gets a listener
 * object told apart by an index. The view model comes through a ViewModelLazy scoped to this
 * fragment and is asked to refresh on every resume. While the view exists, chips are kept in
 * chipsByTool keyed by category, and onDestroyView clears them together with the binding. Results
 * under three fragment result keys and a load block in the view lifecycle scope feed data back
 * while the view is alive.
 */
package de.blinkt.openvpn.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;

import app.dispatch.PrefsInitializer;
import app.shared.Analytics;
import app.shared.ViewCache;

import de.blinkt.openvpn.databinding.FragmentShieldBinding;
import de.blinkt.openvpn.databinding.ItemShieldToolBinding;
import de.blinkt.openvpn.fragments.antivirus.BlockCategory;
import de.blinkt.openvpn.ui.DialogShowKt;
import de.blinkt.openvpn.viewmodels.ShieldViewModel;

import io.securevpn.android.R;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shield screen: on-device tool cards, settings switches and the
 * blocked-category chips, backed by {@link ShieldViewModel}.
 */
public final class ShieldFragment extends Fragment {

    public final ShieldViewModel getViewModel() {
        // The first call creates or fetches the view model from this fragment's store. The owner
        // lazy uses NONE, so it has no locking and calls should stay on one thread.
        return (ShieldViewModel) this.viewModel.getValue();
    }

    public boolean pendingScan;
    public boolean pendingAudit;
    public boolean pendingWifi;
    public FragmentShieldBinding binding;
    public boolean appAuditEnabled;
    public boolean wifiEnabled;
    public final ViewModelLazy viewModel;
    public final LinkedHashMap chipsByTool = new LinkedHashMap();

    public ShieldFragment() {
        super(R.layout.fragment_shield);
        Function0<Fragment> ownerProducer = () -> this;
        // The fragment is its own store owner, so the view model lives as long as the fragment,
        // across view recreation.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());
        Function0 storeProducer = () -> ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
        // Extras come from the owner's default factory when it has one; otherwise empty extras are
        // passed.
        Function0 extrasProducer = () -> owner.getValue() instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner.getValue()).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 1, owner);
        // Nothing is created here. The view model is built on the first getValue call, which needs
        // the fragment attached for its store to be available.
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ShieldViewModel.class), storeProducer, factoryProducer, extrasProducer);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view already placed in ViewCache for this layout when there is one; otherwise it
        // inflates the layout with attachToRoot false.
        View cachedView = ViewCache.takeView(R.layout.fragment_shield);
        if (cachedView == null) {
            View inflated = inflater.inflate(R.layout.fragment_shield, container, false);
            cachedView = inflated;
        }
        return cachedView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding from the view works whether it came from the cache or from fresh inflation.
        this.binding = FragmentShieldBinding.bind(view);
        Analytics.logScreenView("Shield", "ShieldFragment");

        FragmentShieldBinding fragmentShieldBinding = this.binding;
        // Each tool row is an included layout bound on its own. bindToolRow fills it with an icon,
        // texts, a description and a ShieldAction carrying its own index.
        ItemShieldToolBinding scanLinkRow = ItemShieldToolBinding.bind(fragmentShieldBinding.toolScanLink.getRoot());
        bindToolRow(scanLinkRow, R.drawable.ic_scan_search, R.string.shield_tool_scan_link, R.string.shield_tool_scan_link_sub, R.string.shield_tool_scan_link_cd, new ShieldAction(this, 0));

        FragmentShieldBinding fragmentShieldBinding2 = this.binding;
        ItemShieldToolBinding appAuditRow = ItemShieldToolBinding.bind(fragmentShieldBinding2.toolAppAudit.getRoot());
        bindToolRow(appAuditRow, R.drawable.ic_apps_shield, R.string.shield_tool_app_audit, R.string.shield_tool_app_audit_sub, R.string.shield_tool_app_audit_cd, new ShieldAction(this, 1));

        FragmentShieldBinding fragmentShieldBinding3 = this.binding;
        ItemShieldToolBinding wifiRow = ItemShieldToolBinding.bind(fragmentShieldBinding3.toolWifiAudit.getRoot());
        bindToolRow(wifiRow, R.drawable.ic_wifi, R.string.shield_tool_wifi, R.string.shield_tool_wifi_sub, R.string.shield_tool_wifi_cd, new ShieldAction(this, 2));

        FragmentShieldBinding fragmentShieldBinding4 = this.binding;
        // Switch and click listeners share one class per kind and differ only by the index passed
        // with this fragment. Click index 1 is set further down, on the cross-link card.
        fragmentShieldBinding4.switchMaster.setOnCheckedChangeListener(new ShieldSwitchListener(this, 0));

        FragmentShieldBinding fragmentShieldBinding5 = this.binding;
        fragmentShieldBinding5.rowHistory.setOnClickListener(new ShieldClickListener(this, 0));

        FragmentShieldBinding fragmentShieldBinding6 = this.binding;
        fragmentShieldBinding6.advancedHeader.setOnClickListener(new ShieldClickListener(this, 2));

        FragmentShieldBinding fragmentShieldBinding7 = this.binding;
        fragmentShieldBinding7.btnRefreshList.setOnClickListener(new ShieldClickListener(this, 3));

        FragmentShieldBinding fragmentShieldBinding8 = this.binding;
        fragmentShieldBinding8.rowResolver.setOnClickListener(new ShieldClickListener(this, 4));

        FragmentShieldBinding fragmentShieldBinding9 = this.binding;
        fragmentShieldBinding9.rowAllow.setOnClickListener(new ShieldClickListener(this, 5));

        FragmentShieldBinding fragmentShieldBinding10 = this.binding;
        fragmentShieldBinding10.rowManual.setOnClickListener(new ShieldClickListener(this, 6));

        FragmentShieldBinding fragmentShieldBinding11 = this.binding;
        fragmentShieldBinding11.switchNotifyBlock.setOnCheckedChangeListener(new ShieldSwitchListener(this, 1));

        FragmentShieldBinding fragmentShieldBinding12 = this.binding;
        fragmentShieldBinding12.switchWeekly.setOnCheckedChangeListener(new ShieldSwitchListener(this, 2));

        FragmentShieldBinding fragmentShieldBinding13 = this.binding;
        ViewGroup chipGroup = fragmentShieldBinding13.chipGroupCategories;
        // Emptying both the group and the map first keeps chips from piling up when a new view is
        // created over the same fragment.
        chipGroup.removeAllViews();
        this.chipsByTool.clear();

        // One checkable chip per blocked category.
        for (BlockCategory category : (List<BlockCategory>) ShieldViewModel.blockedCategories) {
            Chip chip = new Chip(requireContext(), null);
            chip.setText(category.displayName);
            chip.setCheckable(true);
            chip.setCheckedIconVisible(true);
            // Keeps the chip's touch area at the minimum target size even though it is built in
            // code.
            chip.setEnsureMinTouchTargetSize(true);
            chip.setOnCheckedChangeListener(new ChipCategoryListener(this, category));
            // The LinkedHashMap keeps chips in the same order as the category list.
            this.chipsByTool.put(category, chip);
            chipGroup.addView(chip);
        }

        FragmentShieldBinding fragmentShieldBinding14 = this.binding;
        fragmentShieldBinding14.cardCrossLink.setOnClickListener(new ShieldClickListener(this, 1));

        // Each result key has its own listener index. Listeners tied to this fragment's lifecycle
        // are delivered only while it is at least STARTED.
        FragmentKt.setFragmentResultListener(this, "av_list_result", new ShieldResultListener(this, 0));
        FragmentKt.setFragmentResultListener(this, "resolver_result", new ShieldResultListener(this, 1));
        FragmentKt.setFragmentResultListener(this, "url_scan_result", new ShieldResultListener(this, 2));
        // Runs only while the view exists and is cancelled when the view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShieldLoadBlock(this, null));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asks the view model to refresh on every resume, including on return from another screen.
        getViewModel().refresh();
    }

    /**
     * descriptionRes is resolved to text for the whole row, and a tap anywhere on the row invokes
     * the action with no arguments.
     */
    public final void bindToolRow(ItemShieldToolBinding itemShieldToolBinding, int iconRes, int titleRes, int subtitleRes, int descriptionRes, Function0 action) {
        itemShieldToolBinding.icon.setImageResource(iconRes);
        itemShieldToolBinding.title.setText(titleRes);
        itemShieldToolBinding.subtitle.setText(subtitleRes);
        View view = itemShieldToolBinding.getRoot();
        view.setContentDescription(getString(descriptionRes));
        view.setOnClickListener(v -> action.invoke());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears chip references along with the binding so no chip from the old view survives
        // until the next onViewCreated.
        this.chipsByTool.clear();
        this.binding = null;
    }

    public final void showDialogWhenResumed(final BottomSheetDialogFragment bottomSheetDialogFragment, String tag) {
        // getViewLifecycleOwner throws when there is no view, so the call is skipped before the
        // view exists or after it is destroyed. Otherwise the tag and a wrapper around the sheet
        // go to showWhenResumed.
        if (getView() == null) return;
        DialogShowKt.showWhenResumed(getViewLifecycleOwner(), new ShieldAction(this, 4), tag, new PrefsInitializer(8, bottomSheetDialogFragment));
    }

}
