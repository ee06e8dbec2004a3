/*
 * Gives typed access to the bottomsheet_wifi_audit layout: a LinearLayout root with a close
 * ImageView, a permission button, a ScrollView, three LinearLayout containers, a ProgressBar and a
 * permission text. inflate builds it detached and hands it to bind. bind requires all eight
 * children, searches for them in a fixed order and throws on the first absent one, so every field
 * of a returned binding is set.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetWifiAuditBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final MaterialButton btnGrantPermission;

    @NonNull
    public final LinearLayout currentContainer;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final LinearLayout nearbyContainer;

    @NonNull
    public final LinearLayout permissionState;

    /**
     * Looked up through R.id.progress, so the view in the XML must carry that ID even though the
     * field is named progressBar.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvPermissionBody;

    /**
     * Parameter order differs from field declaration order: the ScrollView comes before the three
     * containers, which arrive as currentContainer, nearbyContainer and permissionState. Swapping
     * two LinearLayout arguments still compiles but misassigns them.
     */
    public BottomsheetWifiAuditBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
            @NonNull MaterialButton materialButton,
            @NonNull ScrollView scrollView, @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
            @NonNull ProgressBar progressBar, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.btnClose = imageView;
        this.btnGrantPermission = materialButton;
        this.contentScroll = scrollView;
        this.currentContainer = linearLayout2;
        this.nearbyContainer = linearLayout3;
        this.permissionState = linearLayout4;
        this.progressBar = progressBar;
        this.tvPermissionBody = textView;
    }

    @NonNull
    public static BottomsheetWifiAuditBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. When a lookup returns null, control skips to the throw
        // with id still naming that view.
        int id = R.id.btnClose;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.btnGrantPermission;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = R.id.contentScroll;
                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                if (scrollView != null) {
                    id = R.id.currentContainer;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.nearbyContainer;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout2 != null) {
                            id = R.id.permissionState;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout3 != null) {
                                // This is the only lookup here whose ID differs from its field's
                                // name, so a missing view at this step is reported as progress,
                                // not progressBar.
                                id = R.id.progress;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                if (progressBar != null) {
                                    id = R.id.tvPermissionBody;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView != null) {
                                        return new BottomsheetWifiAuditBinding((LinearLayout) view, imageView,
                                                materialButton, scrollView, linearLayout, linearLayout2,
                                                linearLayout3, progressBar, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if permissionState is absent, the five earlier views were found, id equals
        // R.id.permissionState, and the progress and tvPermissionBody lookups never run.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomsheetWifiAuditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent, so the root carries no layout params and must be attached by
        // the caller.
        return bind(layoutInflater.inflate(R.layout.bottomsheet_wifi_audit, null, false));
    }
}
