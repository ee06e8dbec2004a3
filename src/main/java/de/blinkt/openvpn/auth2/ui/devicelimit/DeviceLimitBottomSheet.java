/*
 * Shows a bottom sheet that lists the account's linked devices and lets the user sign some out,
 * using the device limit and credentials passed in the arguments. onViewCreated wires the list,
 * buttons and five LiveData streams of DeviceLimitViewModel, then calls start on the model.
 * Observers and click listeners hold a reference back to the fragment. When they change devices or
 * currentUserId, updateDevices rebuilds the adapter rows. Analytics records when the sheet is
 * first shown and when it is dismissed before completed is set.
 */
package de.blinkt.openvpn.auth2.ui.devicelimit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Collections;
import kotlin.collections.MapsKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Lazy;

import de.blinkt.openvpn.auth2.model.LinkedDevice;
import de.blinkt.openvpn.databinding.BottomSheetDeviceLimitBinding;
import de.blinkt.openvpn.fragments.ObserverAdapter;

import app.devicelimit.DeviceLimitClickListener;
import app.devicelimit.DeviceLimitSheetObserver;
import app.devicelimit.LinkedDeviceRow;

import androidx.appcompat.app.AppCompatDialog;



import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.redact.LogRedactor;


import session.SessionManager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.shared.Analytics;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class DeviceLimitBottomSheet extends BottomSheetDialogFragment {
    public BottomSheetDeviceLimitBinding binding;
    /**
     * When non-null, every row is built locked, and the row whose device user id equals this value
     * is flagged on its own.
     */
    public String currentUserId;
    public int limit;
    /**
     * Read in onDismiss: while false, a dismissal is logged as a cancellation.
     */
    public boolean completed;
    /** The sign-outs already counted in analytics. */
    public int initialUnlinkedCount;
    /**
     * Created once in the constructor and kept across view recreation, so it must be detached from
     * each destroyed RecyclerView. Its logout callback is a DeviceLimitSheetObserver in mode 0.
     */
    public final LinkedDeviceAdapter deviceAdapter;
    /**
     * Raw list of LinkedDevice. It starts empty, so updateDevices submits no rows until it is
     * replaced.
     */
    public List devices;

    public DeviceLimitBottomSheet() {
        super();
        this.deviceAdapter = new LinkedDeviceAdapter(new DeviceLimitSheetObserver(this, 0));
        this.devices = Collections.emptyList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflates without attaching, because the dialog fragment attaches the returned root
        // itself.
        BottomSheetDeviceLimitBinding inflated = BottomSheetDeviceLimitBinding.bind(inflater.inflate(R.layout.bottom_sheet_device_limit, group, false));
        this.binding = inflated;
        ConstraintLayout root = inflated.root;
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching the long-lived adapter lets the old view hierarchy be released. After binding
        // is nulled, any access before the next onCreateView throws.
        binding.devicesList.setAdapter(null);
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        AppCompatDialog sheetDialog;
        if (dialog instanceof BottomSheetDialog) {
            sheetDialog = (BottomSheetDialog) dialog;
        } else {
            sheetDialog = null;
        }
        if (sheetDialog != null) {
            View sheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                // A transparent container lets the layout's own background and shape show through.
                sheet.setBackgroundColor(0);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                // State 3 is expanded. Skipping the collapsed state makes a downward drag hide the
                // sheet rather than stop half-open.
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SessionManager2.INSTANCE.init(requireContext());
        // Orientation 1 is vertical, not reversed.
        binding.devicesList.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        binding.devicesList.setAdapter(this.deviceAdapter);
        // The list's height depends on its content, capped by MaxHeightRecyclerView, so the size
        // is not fixed.
        binding.devicesList.setHasFixedSize(false);
        RecyclerView.ItemAnimator itemAnimator = binding.devicesList.getItemAnimator();
        SimpleItemAnimator simpleAnimator;
        if (itemAnimator instanceof SimpleItemAnimator) {
            simpleAnimator = (SimpleItemAnimator) itemAnimator;
        } else {
            simpleAnimator = null;
        }
        if (simpleAnimator != null) {
            // Without change animations, a row rebound to swap its button for a progress spinner
            // updates in place instead of cross-fading.
            simpleAnimator.setSupportsChangeAnimations(false);
        }
        binding.subtitleText.setText(getString(R.string.device_limit_subtitle,
                Integer.valueOf(requireArguments().getInt("arg_limit", 10))));
        binding.closeButton.setOnClickListener(new DeviceLimitClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new DeviceLimitClickListener(this, 1));
        binding.continueButton.setOnClickListener(new DeviceLimitClickListener(this, 2));
        binding.retryButton.setOnClickListener(new DeviceLimitClickListener(this, 3));
        LiveData state = viewModel().state;
        LifecycleOwner stateOwner = getViewLifecycleOwner();
        DeviceLimitSheetObserver stateObserver = new DeviceLimitSheetObserver(this, 1);
        // Tying the observers to the view lifecycle stops callbacks once onDestroyView has nulled
        // binding, and re-registers them on each new view.
        state.observe(stateOwner, new ObserverAdapter(stateObserver, 1));
        LiveData mgmtToken = viewModel().mgmtToken;
        LifecycleOwner tokenOwner = getViewLifecycleOwner();
        DeviceLimitSheetObserver tokenObserver = new DeviceLimitSheetObserver(this, 2);
        mgmtToken.observe(tokenOwner, new ObserverAdapter(tokenObserver, 1));
        LiveData canContinue = viewModel().canContinue;
        LifecycleOwner continueOwner = getViewLifecycleOwner();
        DeviceLimitSheetObserver continueObserver = new DeviceLimitSheetObserver(this, 3);
        canContinue.observe(continueOwner, new ObserverAdapter(continueObserver, 1));
        LiveData lastError = viewModel().lastError;
        LifecycleOwner errorOwner = getViewLifecycleOwner();
        DeviceLimitSheetObserver errorObserver = new DeviceLimitSheetObserver(this, 4);
        lastError.observe(errorOwner, new ObserverAdapter(errorObserver, 1));
        LiveData slotsUsed = viewModel().slotsUsed;
        LifecycleOwner slotsOwner = getViewLifecycleOwner();
        DeviceLimitSheetObserver slotsObserver = new DeviceLimitSheetObserver(this, 5);
        slotsUsed.observe(slotsOwner, new ObserverAdapter(slotsObserver, 1));
        // A null bundle means first creation, so the "shown" event is not logged again after a
        // configuration change.
        if (savedInstanceState == null) {
            Lazy tracker = Analytics.firebaseLazy;
            Analytics.logEvent("login_device_limit_shown", MapsKt.mapOf(new kotlin.Pair("limit", String.valueOf(requireArguments().getInt("arg_limit", 10)))));
        }
        DeviceLimitViewModel model = viewModel();
        String email = requireArguments().getString("arg_email");
        String emailValue = email == null ? "" : email;
        String password = requireArguments().getString("arg_password");
        String passwordValue = password != null ? password : "";
        // Missing email or password arguments are passed as empty strings rather than null.
        model.start(requireArguments().getInt("arg_limit", 10), emailValue, passwordValue);
    }

    public final DeviceLimitViewModel viewModel() {
        // A new provider is built on each call, but it returns the same model instance scoped to
        // this fragment.
        return new ViewModelProvider(this).get(DeviceLimitViewModel.class);
    }

    public final void updateDevices() {
        boolean locked = this.currentUserId != null;
        Iterable iterable = (Iterable) this.devices;
        // Presizes the list to the source's size, or 10 if that size is unknown.
        ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (LinkedDevice device : (Iterable<LinkedDevice>) iterable) {
            rows.add(new LinkedDeviceRow(device, Objects.equals(device.getDeviceUserId(), this.currentUserId), locked));
        }
        // ListAdapter diffs the new rows against the old ones on a background thread using
        // LinkedDeviceDiff, so unchanged rows are not rebound.
        this.deviceAdapter.submitList(rows);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal through any path without completion counts as cancelled, including the close
        // and cancel buttons and a swipe down.
        if (!this.completed) {
            Lazy tracker = Analytics.firebaseLazy;
            Analytics.logEvent("login_device_limit_cancelled", MapsKt.emptyMap());
            int logLevel = LogRedactor.DEFAULT_LEVEL;
        }
    }
}
