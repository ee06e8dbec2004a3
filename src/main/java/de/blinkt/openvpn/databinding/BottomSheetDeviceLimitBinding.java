/*
 * Looks up the device-limit bottom sheet's views by id and gathers twelve of them, plus the root,
 * into a binding with public final fields. bind goes down through nested checks, storing each
 * found view in a final local that is passed to the constructor once the last check passes. Three
 * more ids must exist but are not kept. The first missing id stops the descent with a
 * NullPointerException naming the resource. inflate inflates the layout with no parent before
 * delegating to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.auth2.ui.devicelimit.MaxHeightRecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomSheetDeviceLimitBinding {
    /**
     * The inflated layout's root, cast to ConstraintLayout in bind after all child checks succeed.
     */
    public final ConstraintLayout root;
    public final MaterialButton cancelButton;
    public final ImageButton closeButton;
    public final MaterialButton continueButton;
    public final MaterialButton retryButton;
    /**
     * Field names differ from the layout ids: contentLayout comes from layoutContent, errorLayout
     * from layoutError, loadingProgress from progressLoading.
     */
    public final ConstraintLayout contentLayout;
    public final LinearLayout errorLayout;
    public final ProgressBar loadingProgress;
    /**
     * Filled from rvDevices; the view under that id must be a MaxHeightRecyclerView or a subclass,
     * or the cast in bind throws ClassCastException.
     */
    public final MaxHeightRecyclerView devicesList;
    /**
     * continueHint, errorText, slotsText and subtitleText come from tvContinueHint, tvError,
     * tvSlots and tvSubtitle.
     */
    public final TextView continueHint;
    public final TextView errorText;
    public final TextView slotsText;
    public final TextView subtitleText;

    /**
     * Stores the views as given without checking them; bind calls it only after each lookup has
     * returned a non-null view, with arguments in the same order as the fields.
     */
    public BottomSheetDeviceLimitBinding(ConstraintLayout root, MaterialButton cancelButton, ImageButton closeButton,
            MaterialButton continueButton, MaterialButton retryButton, ConstraintLayout contentLayout,
            LinearLayout errorLayout, ProgressBar loadingProgress, MaxHeightRecyclerView devicesList,
            TextView continueHint, TextView errorText, TextView slotsText, TextView subtitleText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.continueButton = continueButton;
        this.retryButton = retryButton;
        this.contentLayout = contentLayout;
        this.errorLayout = errorLayout;
        this.loadingProgress = loadingProgress;
        this.devicesList = devicesList;
        this.continueHint = continueHint;
        this.errorText = errorText;
        this.slotsText = slotsText;
        this.subtitleText = subtitleText;
    }

    
    public static BottomSheetDeviceLimitBinding bind(View view) {
        // Assigned by the single branch that meets the first missing view; each success path
        // returns, so id is definitely set when the throw at the end is reached.
        final int id;
        // Each kept view gets a final local declared just before its lookup, so it is definitely
        // assigned in the innermost branch where the constructor call uses it.
        final MaterialButton cancelButton;
        if ((cancelButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnCancel)) == null) {
            id = R.id.btnCancel;
        } else {
            final ImageButton closeButton;
            if ((closeButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnClose)) == null) {
                id = R.id.btnClose;
            } else {
                final MaterialButton continueButton;
                if ((continueButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnContinue)) == null) {
                    id = R.id.btnContinue;
                } else {
                    final MaterialButton retryButton;
                    if ((retryButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnRetry)) == null) {
                        id = R.id.btnRetry;
                    } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.footerRow)) == null) {
                        id = R.id.footerRow;
                    } else {
                        final ConstraintLayout contentLayout;
                        if ((contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layoutContent)) == null) {
                            id = R.id.layoutContent;
                        } else {
                            final LinearLayout errorLayout;
                            if ((errorLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutError)) == null) {
                                id = R.id.layoutError;
                            } else {
                                final ProgressBar loadingProgress;
                                if ((loadingProgress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressLoading)) == null) {
                                    id = R.id.progressLoading;
                                } else {
                                    final MaxHeightRecyclerView devicesList;
                                    if ((devicesList = (MaxHeightRecyclerView) ViewBindings.findChildViewById(view, R.id.rvDevices)) == null) {
                                        id = R.id.rvDevices;
                                    } else {
                                        final TextView continueHint;
                                        if ((continueHint = (TextView) ViewBindings.findChildViewById(view, R.id.tvContinueHint)) == null) {
                                            id = R.id.tvContinueHint;
                                        } else {
                                            final TextView errorText;
                                            if ((errorText = (TextView) ViewBindings.findChildViewById(view, R.id.tvError)) == null) {
                                                id = R.id.tvError;
                                            } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSection)) == null) {
                                                id = R.id.tvSection;
                                            } else {
                                                final TextView slotsText;
                                                if ((slotsText = (TextView) ViewBindings.findChildViewById(view, R.id.tvSlots)) == null) {
                                                    id = R.id.tvSlots;
                                                } else {
                                                    final TextView subtitleText;
                                                    if ((subtitleText = (TextView) ViewBindings.findChildViewById(view, R.id.tvSubtitle)) == null) {
                                                        id = R.id.tvSubtitle;
                                                    } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) == null) {
                                                        id = R.id.tvTitle;
                                                    } else {
                                                        // The root is cast only here, after all fifteen ids
                                                        // resolve, so a root that is not a ConstraintLayout
                                                        // throws ClassCastException rather than the
                                                        // missing-view error.
                                                        return new BottomSheetDeviceLimitBinding((ConstraintLayout) view, cancelButton, closeButton, continueButton, retryButton, contentLayout, errorLayout, loadingProgress, devicesList, continueHint, errorText, slotsText, subtitleText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        // Reports only the first missing id in the nesting order; for example, with btnRetry and
        // tvSlots both absent, the message names btnRetry.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static BottomSheetDeviceLimitBinding inflate(LayoutInflater layoutInflater) {
        // Inflates the layout with no parent and returns bind's result, so the same fifteen checks
        // and root cast apply.
        return bind(layoutInflater.inflate(R.layout.bottom_sheet_device_limit, null, false));
    }
}
