/*
 * Checks that an inflated delete-account screen contains every view it needs, and returns a
 * binding object once all of them are found. inflate builds the view tree and passes it straight
 * to bind. bind looks up each required ID in turn, passes the included fact rows to their own
 * binding, and finally checks the root's type. The first ID it cannot find ends the search and is
 * reported by resource name in a NullPointerException. The returned binding holds no view
 * references.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/** View binding for fragment_delete_account. */
public final class FragmentDeleteAccountBinding {

  /** Inflates from {@code R.layout.fragment_delete_account}. */
  public static FragmentDeleteAccountBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root detached, so the caller must
    // add it to a hierarchy itself.
    return bind(inflater.inflate(R.layout.fragment_delete_account, null, false));
  }

  /** Binds resolved {@code R.layout.fragment_delete_account} view tree. */
  public static FragmentDeleteAccountBinding bind(View rootView) {
    // Holds the ID currently being searched for. It is set before each lookup, so after a break it
    // still names the view that was missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path
    // below. Only a run in which every lookup succeeds reaches the return.
    missingId: {
      // Lookups run in alphabetical order of ID name. If both btnKeep and bottomBar were absent,
      // bottomBar is checked first and is the one reported.
      id = R.id.bottomBar;
      // The cast only applies once a view is found. A view with this ID but of another type raises
      // ClassCastException, not the missing-ID exception.
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnErrorAction;
      TextView btnErrorAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnErrorAction == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      TextView btnForgotPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnHavePassword;
      TextView btnHavePassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnHavePassword == null) {
        break missingId;
      }

      id = R.id.btnKeep;
      TextView btnKeep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnKeep == null) {
        break missingId;
      }

      id = R.id.btnManageSubscription;
      TextView btnManageSubscription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.btnSendPasswordLink;
      TextView btnSendPasswordLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSendPasswordLink == null) {
        break missingId;
      }

      id = R.id.btnUnknownSocialLink;
      TextView btnUnknownSocialLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnUnknownSocialLink == null) {
        break missingId;
      }

      id = R.id.chipConnection;
      Chip chipConnection = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipConnection == null) {
        break missingId;
      }

      id = R.id.chipExpensive;
      Chip chipExpensive = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipExpensive == null) {
        break missingId;
      }

      id = R.id.chipGroupReason;
      ChipGroup chipGroupReason = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupReason == null) {
        break missingId;
      }

      id = R.id.chipNoNeed;
      Chip chipNoNeed = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipNoNeed == null) {
        break missingId;
      }

      id = R.id.chipOwn;
      Chip chipOwn = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipOwn == null) {
        break missingId;
      }

      id = R.id.chipSwitching;
      Chip chipSwitching = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipSwitching == null) {
        break missingId;
      }

      id = R.id.deleteToolbar;
      LinearLayout deleteToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteToolbar == null) {
        break missingId;
      }

      id = R.id.errorBanner;
      LinearLayout errorBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.etPassword;
      // Requires a TextInputEditText or a subclass of it. A plain EditText under etPassword would
      // pass the lookup and then fail this cast.
      TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.factBilling;
      // Fetched as a plain View with no cast, so any view type with this ID is accepted as the
      // root of the included row.
      View factBilling = ViewBindings.findChildViewById(rootView, id);
      if (factBilling == null) {
        break missingId;
      }
      // The nested binding that bind returns is not kept. Only effects of the call itself, such as
      // an exception it throws, can change the outcome here.
      ItemAccountDeleteFactBinding.bind(factBilling);

      id = R.id.factProducts;
      View factProducts = ViewBindings.findChildViewById(rootView, id);
      if (factProducts == null) {
        break missingId;
      }
      ItemAccountDeleteFactBinding.bind(factProducts);

      id = R.id.factSignOut;
      View factSignOut = ViewBindings.findChildViewById(rootView, id);
      if (factSignOut == null) {
        break missingId;
      }
      ItemAccountDeleteFactBinding.bind(factSignOut);

      id = R.id.factWindow;
      View factWindow = ViewBindings.findChildViewById(rootView, id);
      if (factWindow == null) {
        break missingId;
      }
      ItemAccountDeleteFactBinding.bind(factWindow);

      id = R.id.formContent;
      LinearLayout formContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }

      id = R.id.formScroll;
      ScrollView formScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (formScroll == null) {
        break missingId;
      }

      id = R.id.passwordSection;
      LinearLayout passwordSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordSection == null) {
        break missingId;
      }

      id = R.id.socialGate;
      LinearLayout socialGate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (socialGate == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tvDeleteTitle;
      TextView tvDeleteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTitle == null) {
        break missingId;
      }

      id = R.id.tvErrorBody;
      TextView tvErrorBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBody == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tvGoogleNote;
      TextView tvGoogleNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleNote == null) {
        break missingId;
      }

      id = R.id.tvPasswordLinkSent;
      TextView tvPasswordLinkSent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLinkSent == null) {
        break missingId;
      }

      id = R.id.tvReasonCount;
      TextView tvReasonCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReasonCount == null) {
        break missingId;
      }

      id = R.id.tvSocialSignedIn;
      TextView tvSocialSignedIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSocialSignedIn == null) {
        break missingId;
      }

      // Runs only after every child is found. It throws ClassCastException if the inflated root is
      // not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The binding carries no fields, so callers still have to look up any view they want to use.
      return new FragmentDeleteAccountBinding();
    }
    // Turns the stored ID into its full name in package:type/entry form. For example, a missing
    // btnDelete yields a name ending in id/btnDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
