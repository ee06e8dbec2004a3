/*
 * Inflates and checks the fragment_autoconnect_to layout. bind requires, in order, a back
 * ImageView, the content container, a MaterialAutoCompleteTextView for the server category, a
 * chevron ImageView, a RecyclerView of countries, the top bar and two TextViews, and then requires
 * the root to be a LinearLayout. The first missing view ends the search with a
 * NullPointerException naming it, and otherwise bind returns an empty instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentAutoconnectToBinding {
    public static FragmentAutoconnectToBinding bind(View view) {
        // id is set before each lookup. If recyclerViewCountries is missing, the message names it,
        // and topBar and both labels are skipped.
        int id = R.id.btnBack;
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.btnBack)) != null) {
            id = R.id.contentContainer;
            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.contentContainer)) != null) {
                id = R.id.dropdownServerCategory;
                // The dropdown is cast to MaterialAutoCompleteTextView, so a view of another type
                // under this id throws ClassCastException instead of being reported as missing.
                if (((MaterialAutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.dropdownServerCategory)) != null) {
                    id = R.id.ivDropdownChevron;
                    if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivDropdownChevron)) != null) {
                        id = R.id.recyclerViewCountries;
                        if (((RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerViewCountries)) != null) {
                            id = R.id.topBar;
                            if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.topBar)) != null) {
                                id = R.id.tvSelectCategoryLabel;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSelectCategoryLabel)) != null) {
                                    id = R.id.tvTitle;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) != null) {
                                        LinearLayout linearLayout = (LinearLayout) view;
                                        // Checked after all eight children exist; a root of any
                                        // other type throws ClassCastException here.
                                        return new FragmentAutoconnectToBinding();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup, with id still naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static FragmentAutoconnectToBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and comes back unattached.
        return bind(inflater.inflate(R.layout.fragment_autoconnect_to, null, false));
    }
}
