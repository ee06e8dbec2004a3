/*
 * Validates the family QR scanner layout by looking up each required child under the root, casting
 * it to its expected widget type, and wrapping the root in a binding once every check passes.
 * inflate builds the view tree without a parent and hands its root to bind, which does all the
 * checking. The local id follows the lookup in progress, so a failed check throws a message naming
 * the first view that was not found.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for the family QR scanner layout. The returned object keeps only the root. It proves
 * that the seven required views exist under the root with the expected types.
 */
public final class ActivityFamilyQrScannerBinding {
    /**
     * The children found in bind are not stored, so from the binding they are reachable only
     * through this root.
     */
    public final FrameLayout rootView;

    public ActivityFamilyQrScannerBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static ActivityFamilyQrScannerBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, unattached and
        // without parent layout params, for bind to inspect.
        View root = inflater.inflate(R.layout.activity_family_qr_scanner, null, false);
        return bind(root);
    }

    public static ActivityFamilyQrScannerBinding bind(View rootView) {
        // Rewritten before each lookup so that when the chain stops, id names the view that came
        // back null; if only btnCancel is absent, id still holds R.id.btnCancel at the throw.
        int id = R.id.barcodeView;
        // A view with this id but another class throws ClassCastException at the cast, before the
        // null test runs.
        DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, R.id.barcodeView);
        if (barcodeView != null) {
            id = R.id.btnCancel;
            MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnCancel);
            if (btnCancel != null) {
                id = R.id.btnOpenSettings;
                MaterialButton btnOpenSettings = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnOpenSettings);
                if (btnOpenSettings != null) {
                    id = R.id.btnRationaleCancel;
                    MaterialButton btnRationaleCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnRationaleCancel);
                    if (btnRationaleCancel != null) {
                        id = R.id.instructionsPanel;
                        LinearLayout instructionsPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.instructionsPanel);
                        if (instructionsPanel != null) {
                            id = R.id.processingOverlay;
                            LinearLayout processingOverlay = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.processingOverlay);
                            if (processingOverlay != null) {
                                id = R.id.rationaleOverlay;
                                LinearLayout rationaleOverlay = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rationaleOverlay);
                                if (rationaleOverlay != null) {
                                    // The root cast runs last, so a root that is not a FrameLayout
                                    // throws ClassCastException instead of the missing-view error.
                                    FrameLayout frameLayout = (FrameLayout) rootView;
                                    return new ActivityFamilyQrScannerBinding(frameLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
