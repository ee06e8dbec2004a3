/*
 * Binds LinkedDeviceRow items to device cards in a ListAdapter, diffing them with a shared
 * LinkedDeviceDiff. Each view holder receives the adapter's onLogout function when it is created.
 * A tap on a card's logout button calls that function with the device user id. Each row's
 * unlinking flags choose whether the card shows a button or a spinner, and whether the button is
 * enabled.
 */
package de.blinkt.openvpn.auth2.ui.devicelimit;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;


import de.blinkt.openvpn.auth2.model.DeviceInfo;
import de.blinkt.openvpn.auth2.model.LinkedDevice;
import de.blinkt.openvpn.databinding.ItemLinkedDeviceBinding;

import app.devicelimit.LinkedDeviceDiff;
import app.devicelimit.LinkedDeviceRow;
import app.devicelimit.LinkedDeviceViewHolder;


import util.AppLog;

import io.securevpn.android.R;

import java.time.Instant;
import java.util.Locale;
import java.util.Objects;
import kotlin.text.StringsKt;


public final class LinkedDeviceAdapter extends ListAdapter<LinkedDeviceRow, LinkedDeviceViewHolder> {
    public static final LinkedDeviceDiff DIFF_CALLBACK = new LinkedDeviceDiff();
    /**
     * Receives a device user id when a logout button is tapped.
     */
    public final kotlin.jvm.functions.Function1 onLogout;

    public LinkedDeviceAdapter(kotlin.jvm.functions.Function1 onLogout) {
        super(DIFF_CALLBACK);
        this.onLogout = onLogout;
    }

    @Override
    public final void onBindViewHolder(LinkedDeviceViewHolder holder, int position) {
        LinkedDeviceRow row = getItem(position);
        ItemLinkedDeviceBinding binding = holder.binding;
        View root = binding.rootView_;
        View logoutProgress = binding.unlinkProgress;
        TextView lastActive = binding.meta;
        View logoutButton = binding.logoutButton;
        Context context = root.getContext();
        LinkedDevice device = row.device;
        DeviceInfo info = device.getDevice();

        // Title: the phone model, else a platform label, else "unknown".
        String title = info != null ? info.getPhoneModel() : null;
        // A blank phone model is treated like a missing one. For example, "  " with platform
        // "Android" falls through to the Android label.
        if (title != null && StringsKt.isBlank(title)) {
            title = null;
        }
        if (title == null) {
            String platform = info != null ? info.getPlatform() : null;
            String normalized;
            if (platform != null) {
                Locale locale = Locale.US;
                // Lower-cased with Locale.US before comparison, so "iOS" and "IOS" both match
                // "ios".
                normalized = AppLog.lowerCase(locale, "US", platform, locale, "toLowerCase(...)");
            } else {
                normalized = null;
            }
            if (Objects.equals(normalized, "android")) {
                title = context.getString(R.string.device_limit_android_device);
            } else if (Objects.equals(normalized, "ios")) {
                title = context.getString(R.string.device_limit_ios_device);
            }
            if (title == null) {
                title = context.getString(R.string.device_limit_unknown);
            }
        }
        binding.title.setText(title);

        String appVersion = info != null ? info.getAppVersion() : null;
        if (appVersion != null && StringsKt.isBlank(appVersion)) {
            appVersion = null;
        }
        if (appVersion == null) {
            appVersion = context.getString(R.string.device_limit_no_details);
        }
        binding.subtitle.setText(appVersion);

        CharSequence lastActiveText = null;
        String lastActivatedAt = device.getLastActivatedAt();
        if (lastActivatedAt != null && !StringsKt.isBlank(lastActivatedAt)) {
            try {
                // The timestamp must be in ISO-8601 instant form. The 60000 ms resolution rounds
                // to whole minutes, so a value 90 seconds old reads as 1 minute ago.
                lastActiveText = DateUtils.getRelativeTimeSpanString(Instant.parse(lastActivatedAt).toEpochMilli(),
                        System.currentTimeMillis(), 60000L);
            } catch (Exception e) {
                // An unparseable timestamp leaves the last-active line hidden.
            }
        }
        if (lastActiveText != null) {
            lastActive.setVisibility(View.VISIBLE);
            lastActive.setText(context.getString(R.string.device_limit_last_active, lastActiveText));
        } else {
            lastActive.setVisibility(View.GONE);
        }
        if (row.isUnlinking) {
            // INVISIBLE keeps the button's space, so the card does not shift while the spinner
            // takes its place.
            logoutButton.setVisibility(View.INVISIBLE);
            logoutProgress.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            logoutProgress.setVisibility(View.GONE);
        }
        // All logout buttons are disabled while any row is unlinking, so a second sign-out cannot
        // be started from the list.
        logoutButton.setEnabled(!row.anyUnlinking);
        // The listener is reset on every bind because holders are recycled. It captures the device
        // bound at that moment.
        logoutButton.setOnClickListener(v -> holder.onLogout.invoke(device.getDeviceUserId()));
    }

    @Override
    public final LinkedDeviceViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflates against the parent so the item gets the parent's layout params, without
        // attaching it.
        ItemLinkedDeviceBinding binding = ItemLinkedDeviceBinding.bind(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_linked_device, group, false));
        kotlin.jvm.functions.Function1 onLogout = this.onLogout;
        return new LinkedDeviceViewHolder(binding, onLogout);
    }
}
