/*
 * Binds the nine views of the suggest-feature layout in one pass. bind looks up each id from a
 * fixed array and stores the result at the same index. The private constructor then reads that
 * array back by position and casts each entry to its widget type. The id array and the
 * constructor's indices must stay in the same order, or a view lands in the wrong field or fails
 * its cast.
 */
package de.blinkt.openvpn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import io.securevpn.android.R;

/** The views of the suggest-feature layout that SuggestFeatureFragment uses. */
public final class FragmentSuggestFeatureBinding {
    public final ConstraintLayout rootView;
    public final ImageView btnBack;
    public final EditText etFeatureSuggestion;
    public final TextView tvCharCount;
    public final TextView tvNoEmailBody;
    public final LinearLayout noEmailBanner;
    public final Button btnSubmit;
    public final TextView btnSecondary;
    public final ScrollView formScroll;
    public final ScrollView handoffScroll;

    /**
     * The array is positional: index 0 is the back button and index 8 the hand-off scroll,
     * matching the order of the ids in bind.
     */
    private FragmentSuggestFeatureBinding(ConstraintLayout rootView, View[] v) {
        this.rootView = rootView;
        this.btnBack = (ImageView) v[0];
        this.etFeatureSuggestion = (EditText) v[1];
        this.tvCharCount = (TextView) v[2];
        this.tvNoEmailBody = (TextView) v[3];
        this.noEmailBanner = (LinearLayout) v[4];
        this.btnSubmit = (Button) v[5];
        this.btnSecondary = (TextView) v[6];
        this.formScroll = (ScrollView) v[7];
        this.handoffScroll = (ScrollView) v[8];
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Requires every view; the exception names the first one missing. */
    public static FragmentSuggestFeatureBinding bind(View view) {
        // The order here sets the index each view takes in the array that the constructor reads by
        // position.
        int[] ids = {R.id.btnBack, R.id.etFeatureSuggestion, R.id.tvCharCount, R.id.tvNoEmailBody, R.id.noEmailBanner,
                R.id.btnSubmit, R.id.btnSecondary, R.id.formScroll, R.id.handoffScroll};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The loop stops at the first id not found, so at most one missing view is reported
            // per call.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id into its full resource name, so the message
                // names the view that the layout lacks instead of a bare number.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root cast requires the layout's root to be a ConstraintLayout.
        return new FragmentSuggestFeatureBinding((ConstraintLayout) view, views);
    }
}
