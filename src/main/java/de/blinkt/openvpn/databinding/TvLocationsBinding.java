/*
 * Binds the TV locations layout. inflate creates R.layout.tv_locations without a parent. bind then
 * finds eight required views in order, casting each to its type, including the RecyclerView list,
 * the EditText search field and the LinearLayout state container. The first lookup that returns
 * null aborts with the missing id's resource name. Otherwise the constructor stores the eight
 * references.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/** ViewBinding fuer `tv_locations.xml`. */
public final class TvLocationsBinding {
    @NonNull public final TextView tvLocationsCount;
    /**
     * Held as the AndroidX RecyclerView, so the layout must use that class or a subclass for this
     * id. The binding itself sets no adapter or layout manager.
     */
    @NonNull public final RecyclerView tvLocationsList;
    @NonNull public final TextView tvLocationsMessage;
    @NonNull public final ProgressBar tvLocationsProgress;
    @NonNull public final TextView tvLocationsProtocol;
    @NonNull public final AppCompatButton tvLocationsRetry;
    /**
     * Typed as a plain EditText, so any EditText subclass declared in the layout also passes the
     * cast.
     */
    @NonNull public final EditText tvLocationsSearch;
    @NonNull public final LinearLayout tvLocationsState;
    private LinearLayout root;

    /**
     * References are stored unchanged. With three TextView parameters among the eight, callers
     * must keep the declared parameter order.
     */
    public TvLocationsBinding(@NonNull TextView tvLocationsCount, @NonNull RecyclerView tvLocationsList,
            @NonNull TextView tvLocationsMessage, @NonNull ProgressBar tvLocationsProgress,
            @NonNull TextView tvLocationsProtocol, @NonNull AppCompatButton tvLocationsRetry,
            @NonNull EditText tvLocationsSearch, @NonNull LinearLayout tvLocationsState) {
        this.tvLocationsCount = tvLocationsCount;
        this.tvLocationsList = tvLocationsList;
        this.tvLocationsMessage = tvLocationsMessage;
        this.tvLocationsProgress = tvLocationsProgress;
        this.tvLocationsProtocol = tvLocationsProtocol;
        this.tvLocationsRetry = tvLocationsRetry;
        this.tvLocationsSearch = tvLocationsSearch;
        this.tvLocationsState = tvLocationsState;
    }

    /** Root view of the bound layout, as passed to bind. */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root's XML layout parameters are not applied and the tree stays
     * detached.
     */
    @NonNull
    public static TvLocationsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_locations, null, false));
    }

    @NonNull
    public static TvLocationsBinding bind(@NonNull View rootView) {
        int id;
        // A break from any null check skips the return and lands on the throw below, with id
        // holding the id that failed.
        missingId: {
            id = R.id.tvLocationsCount;
            TextView tvLocationsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsCount == null) break missingId;

            id = R.id.tvLocationsList;
            RecyclerView tvLocationsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsList == null) break missingId;

            id = R.id.tvLocationsMessage;
            TextView tvLocationsMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsMessage == null) break missingId;

            id = R.id.tvLocationsProgress;
            ProgressBar tvLocationsProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsProgress == null) break missingId;

            id = R.id.tvLocationsProtocol;
            TextView tvLocationsProtocol = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsProtocol == null) break missingId;

            id = R.id.tvLocationsRetry;
            AppCompatButton tvLocationsRetry = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsRetry == null) break missingId;

            id = R.id.tvLocationsSearch;
            EditText tvLocationsSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsSearch == null) break missingId;

            id = R.id.tvLocationsState;
            LinearLayout tvLocationsState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationsState == null) break missingId;

            LinearLayout rootLayout = (LinearLayout) rootView;
            TvLocationsBinding binding = new TvLocationsBinding(tvLocationsCount,
                    tvLocationsList,
                    tvLocationsMessage,
                    tvLocationsProgress,
                    tvLocationsProtocol,
                    tvLocationsRetry,
                    tvLocationsSearch,
                    tvLocationsState);
            binding.root = rootLayout;
            return binding;
        }
        // Only the first failure is reported. For example, with tvLocationsRetry missing, the
        // message names id/tvLocationsRetry, and tvLocationsSearch and tvLocationsState are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
