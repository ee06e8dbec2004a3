/*
 * Looks up the four child views of the app-audit bottom sheet and returns them, with the
 * LinearLayout root, in a binding whose fields are public and final. bind checks btnClose,
 * loadingState, recycler and tvEmpty in turn, keeping each found view in a final local. The first
 * missing one becomes a NullPointerException naming the resource. inflate inflates the layout with
 * no parent and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetAppAuditBinding {
    public final LinearLayout root;
    /**
     * Comes from btnClose and is typed ImageView, so the cast in bind accepts an ImageView or any
     * subclass there.
     */
    public final ImageView closeButton;
    public final LinearLayout loadingState;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    /**
     * Assigns the views as given; bind calls it only after all four lookups return non-null views.
     */
    public BottomsheetAppAuditBinding(LinearLayout root, ImageView closeButton, LinearLayout loadingState,
            RecyclerView recyclerView, TextView emptyText) {
        this.root = root;
        this.closeButton = closeButton;
        this.loadingState = loadingState;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    
    public static BottomsheetAppAuditBinding bind(View view) {
        final int id;
        final ImageView closeButton;
        if ((closeButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btnClose)) == null) {
            id = R.id.btnClose;
        } else {
            final LinearLayout loadingState;
            if ((loadingState = (LinearLayout) ViewBindings.findChildViewById(view, R.id.loadingState)) == null) {
                id = R.id.loadingState;
            } else {
                final RecyclerView recyclerView;
                if ((recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler)) == null) {
                    id = R.id.recycler;
                } else {
                    final TextView emptyText;
                    if ((emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.tvEmpty)) == null) {
                        id = R.id.tvEmpty;
                    } else {
                        // The root is cast to LinearLayout only after all four ids resolve, so a
                        // wrong root type throws ClassCastException here instead of the
                        // missing-view error.
                        return new BottomsheetAppAuditBinding((LinearLayout) view, closeButton, loadingState, recyclerView, emptyText);
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static BottomsheetAppAuditBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.bottomsheet_app_audit, null, false));
    }
}
