/*
 * Checks that the search layout contains each of seven required child views, in a fixed order, and
 * throws a NullPointerException naming the first id it cannot find. The returned binding carries
 * no fields, so it gives callers no view references, and a successful return only confirms the
 * layout's shape.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentSearchBinding {
  public FragmentSearchBinding() {
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and no attaching, then runs bind on that new tree.
    return bind(inflater.inflate(R.layout.fragment_search, null, false));
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRefreshServers;
      ImageButton btnRefreshServers = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshServers == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvRecentSearches;
      RecyclerView rvRecentSearches = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecentSearches == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tvRecentSearches;
      TextView tvRecentSearches = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecentSearches == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all seven lookups have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new FragmentSearchBinding();
    }
    // id holds the value from its last assignment, which is the lookup that failed; for example,
    // it is tvSearch's id if the first six views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
