/*
 * Inflates the dialog_select_country layout and keeps references to its search field, list, done
 * button and root. bind looks up btnDone, etCountrySearch and rvCountries in that order, stops at
 * the first one missing with a NullPointerException naming it, and otherwise stores all three with
 * the root in a new instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * The fields are final and set once, from views bind has already found to be non-null.
 */
public final class DialogSelectCountryBinding {
    public final EditText countrySearchInput;
    public final RecyclerView countriesRecycler;
    public final MaterialButton doneButton;
    public final LinearLayout rootLayout;

    /**
     * The parameter order (root, button, search, list) differs from the order the fields are
     * declared in, so callers must pass the views in this order.
     */
    public DialogSelectCountryBinding(LinearLayout rootLayout, MaterialButton doneButton, EditText countrySearchInput, RecyclerView countriesRecycler) {
        this.rootLayout = rootLayout;
        this.doneButton = doneButton;
        this.countrySearchInput = countrySearchInput;
        this.countriesRecycler = countriesRecycler;
    }

    /**
     * Each view found is kept in a local, because the constructor below needs all three.
     */
    public static DialogSelectCountryBinding bind(View view) {
        int id = R.id.btnDone;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnDone);
        if (materialButton != null) {
            id = R.id.etCountrySearch;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.etCountrySearch);
            if (editText != null) {
                id = R.id.rvCountries;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvCountries);
                if (recyclerView != null) {
                    // The root is cast to LinearLayout here; any other root type throws
                    // ClassCastException before the instance is built.
                    return new DialogSelectCountryBinding((LinearLayout) view, materialButton, editText, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogSelectCountryBinding inflate(LayoutInflater inflater) {
        // Without a parent the tree is inflated unattached, and rootLayout is what the caller adds
        // to a container.
        return bind(inflater.inflate(R.layout.dialog_select_country, null, false));
    }
}
