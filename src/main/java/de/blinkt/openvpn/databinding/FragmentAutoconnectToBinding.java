package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.securevpn.android.R;

import viewutil.ViewLookup;

/**
 * Validates fragment_autoconnect_to: top bar, title, category label, dropdown with its chevron,
 * and the countries list. The instance holds no references.
 */
public final class FragmentAutoconnectToBinding {
    public static FragmentAutoconnectToBinding bind(View view) {
        int id = R.ViewIds.btnBack;
        if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.btnBack)) != null) {
            id = R.ViewIds.contentContainer;
            if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.contentContainer)) != null) {
                id = R.ViewIds.dropdownServerCategory;
                // dropdownServerCategory must be a MaterialAutoCompleteTextView. A plain
                // AutoCompleteTextView fails the cast.
                if (((MaterialAutoCompleteTextView) ViewLookup.findChildViewById(view, R.ViewIds.dropdownServerCategory)) != null) {
                    id = R.ViewIds.ivDropdownChevron;
                    if (((ImageView) ViewLookup.findChildViewById(view, R.ViewIds.ivDropdownChevron)) != null) {
                        id = R.ViewIds.recyclerViewCountries;
                        // Only the RecyclerView's presence is checked. Its adapter and layout
                        // manager are not set here.
                        if (((RecyclerView) ViewLookup.findChildViewById(view, R.ViewIds.recyclerViewCountries)) != null) {
                            id = R.ViewIds.topBar;
                            if (((LinearLayout) ViewLookup.findChildViewById(view, R.ViewIds.topBar)) != null) {
                                id = R.ViewIds.tvSelectCategoryLabel;
                                if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvSelectCategoryLabel)) != null) {
                                    id = R.ViewIds.tvTitle;
                                    if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvTitle)) != null) {
                                        LinearLayout linearLayout = (LinearLayout) view;
                                        return new FragmentAutoconnectToBinding();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static FragmentAutoconnectToBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout_ attributes are dropped
        // and the caller attaches the view itself.
        return bind(inflater.inflate(R.layout.fragment_autoconnect_to, null, false));
    }
}
