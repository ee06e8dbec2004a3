/*
 * Binds the views of the fragment_home1 layout: inflate builds the view tree, and bind walks it,
 * looking up each view by ID and checking that the ones it needs are present. The lookups run in a
 * fixed order inside one labeled block. A shared int records the ID being looked up, and any
 * required view that comes back null jumps out of the block, where that ID is turned into a
 * resource name for the exception. If every required view is found, the binding is built but keeps
 * only the flag border view; the rest are checked and then dropped.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Instances come from bind, or from inflate, which calls bind; the public constructor does no
 * lookups or null checks, so passing a view to it directly skips the layout checks.
 */
public final class FragmentHome1Binding {
  /**
   * The only view the binding keeps; bind looks it up last and passes it on only after every
   * required view has been found, so a binding made by bind never holds null here.
   */
  @NonNull
  public final View viewFlagBorder;

  public FragmentHome1Binding(@NonNull View viewFlagBorder) {
    this.viewFlagBorder = viewFlagBorder;
  }

  /**
   * Passing no parent with attachToRoot false builds the tree detached, and its root's layout_
   * parameters are not resolved against any container; bind then does all the checking.
   */
  @NonNull
  public static FragmentHome1Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_home1, null, false));
  }

  /**
   * Throws NullPointerException if any required view is missing. Throws ClassCastException if the
   * root is not a CoordinatorLayout, but only when every required view checked before that cast is
   * present. Optional lookups never fail the bind, whatever they return.
   */
  @NonNull
  public static FragmentHome1Binding bind(@NonNull View rootView) {
    // Set before each lookup, so when a required view is missing it still holds that view's ID for
    // the error message after the block; if btnDisconnect is absent, id is R.id.btnDisconnect at
    // the break.
    int id;
    // Each break missingId skips the rest of this block, including the return, and lands on the
    // exception code below; the return is reached only when all required views were found.
    missingId: {
      // Checks run in the order written, so the exception names the first missing required view in
      // that order: if both btnSearch and cardUnprotected are absent, only btnSearch is reported.
      id = R.id.RecentConnections;
      TextView RecentConnections = ViewBindings.findChildViewById(rootView, id);
      if (RecentConnections == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // The result is assigned to a typed local, so a view with this ID but of another class fails
      // with ClassCastException here rather than with the missing-view exception.
      MaterialCardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btnCancelConnecting;
      Button btnCancelConnecting = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelConnecting == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      // Optional views: looked up but not required
      id = R.id.btnLogin;
      // No null check follows, so the bind succeeds whether or not btnLogin exists; the same holds
      // for every lookup below that has no break.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnProtocolDropdown;
      MaterialButton btnProtocolDropdown = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnProtocolDropdownConnected;
      MaterialButton btnProtocolDropdownConnected = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnQuickConnect;
      Button btnQuickConnect = ViewBindings.findChildViewById(rootView, id);
      // Required again. The optional lookups above leave id set to their own IDs, but each
      // required lookup resets id first, so a failure here still reports btnQuickConnect.
      if (btnQuickConnect == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnRefreshCountries;
      ImageButton btnRefreshCountries = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSelectedQuickConnect;
      Button btnSelectedQuickConnect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnSignup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardConnectionDetails;
      MaterialCardView cardConnectionDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardConnectionDetails == null) {
        break missingId;
      }

      id = R.id.cardCountries;
      MaterialCardView cardCountries = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardUnprotected;
      CardView cardUnprotected = ViewBindings.findChildViewById(rootView, id);
      if (cardUnprotected == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countryName1;
      TextView countryName1 = ViewBindings.findChildViewById(rootView, id);
      if (countryName1 == null) {
        break missingId;
      }

      id = R.id.countryName2;
      TextView countryName2 = ViewBindings.findChildViewById(rootView, id);
      if (countryName2 == null) {
        break missingId;
      }

      id = R.id.countryName3;
      TextView countryName3 = ViewBindings.findChildViewById(rootView, id);
      if (countryName3 == null) {
        break missingId;
      }

      id = R.id.fixedTopBar;
      LinearLayout fixedTopBar = ViewBindings.findChildViewById(rootView, id);
      if (fixedTopBar == null) {
        break missingId;
      }

      // Casts the root without a check. A root of another type throws ClassCastException here
      // instead of the missing-view exception, and only after the required views above have
      // passed; the required views below are then never checked.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

      id = R.id.imgConnectingFlag;
      ImageView imgConnectingFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectingFlag == null) {
        break missingId;
      }

      id = R.id.imgCountriesArrow;
      ImageView imgCountriesArrow = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imgCountryFlag;
      ImageView imgCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgCountryFlag == null) {
        break missingId;
      }

      id = R.id.imgFlag1;
      ImageView imgFlag1 = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag1 == null) {
        break missingId;
      }

      id = R.id.imgFlag2;
      ImageView imgFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag2 == null) {
        break missingId;
      }

      id = R.id.imgFlag3;
      ImageView imgFlag3 = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag3 == null) {
        break missingId;
      }

      id = R.id.imgSelectedCountryFlag;
      ImageView imgSelectedCountryFlag = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivExpandArrowTop;
      ImageView ivExpandArrowTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.labelsOverlay;
      MapLabelsOverlay labelsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (labelsOverlay == null) {
        break missingId;
      }

      id = R.id.layoutConnected;
      LinearLayout layoutConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnected == null) {
        break missingId;
      }

      id = R.id.layoutConnecting;
      LinearLayout layoutConnecting = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnecting == null) {
        break missingId;
      }

      id = R.id.layoutConnectionDetails;
      LinearLayout layoutConnectionDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectionDetails == null) {
        break missingId;
      }

      id = R.id.layoutConnectionsList;
      LinearLayout layoutConnectionsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectionsList == null) {
        break missingId;
      }

      id = R.id.layoutCountriesContent;
      LinearLayout layoutCountriesContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutCountriesHeader;
      LinearLayout layoutCountriesHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutRecentConnections;
      LinearLayout layoutRecentConnections = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentConnections == null) {
        break missingId;
      }

      id = R.id.layoutSelected;
      LinearLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutSortHeader;
      // The sort header is optional; when present it is passed to
      // LayoutCountrySortHeaderBinding.bind and the returned binding is discarded. Anything that
      // call throws is not caught and propagates out of this bind.
      View layoutSortHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortHeader != null) {
        LayoutCountrySortHeaderBinding.bind(layoutSortHeader);
      }

      id = R.id.layoutUnauthenticated;
      LinearLayout layoutUnauthenticated = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutUnprotected;
      LinearLayout layoutUnprotected = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnprotected == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressBarConnecting;
      ProgressBar progressBarConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarConnecting == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.server1;
      LinearLayout server1 = ViewBindings.findChildViewById(rootView, id);
      if (server1 == null) {
        break missingId;
      }

      id = R.id.server2;
      LinearLayout server2 = ViewBindings.findChildViewById(rootView, id);
      if (server2 == null) {
        break missingId;
      }

      id = R.id.server3;
      LinearLayout server3 = ViewBindings.findChildViewById(rootView, id);
      if (server3 == null) {
        break missingId;
      }

      id = R.id.serverMarkersOverlay;
      MapServerMarkersOverlay serverMarkersOverlay = ViewBindings.findChildViewById(rootView, id);
      if (serverMarkersOverlay == null) {
        break missingId;
      }

      id = R.id.serverNumber1;
      TextView serverNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (serverNumber1 == null) {
        break missingId;
      }

      id = R.id.serverNumber2;
      TextView serverNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (serverNumber2 == null) {
        break missingId;
      }

      id = R.id.serverNumber3;
      TextView serverNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (serverNumber3 == null) {
        break missingId;
      }

      id = R.id.shareFab;
      FrameLayout shareFab = ViewBindings.findChildViewById(rootView, id);
      if (shareFab == null) {
        break missingId;
      }

      id = R.id.shareFabContainer;
      LinearLayout shareFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareFabContainer == null) {
        break missingId;
      }

      id = R.id.shareFabIcon;
      ImageView shareFabIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareFabIcon == null) {
        break missingId;
      }

      id = R.id.sharePill;
      LinearLayout sharePill = ViewBindings.findChildViewById(rootView, id);
      if (sharePill == null) {
        break missingId;
      }

      id = R.id.stubCountries;
      // The three ViewStub lookups carry no null check. A ViewStub removes itself from the tree
      // once inflated, so on a tree whose stubs were already inflated these come back null, and
      // bind still succeeds.
      ViewStub stubCountries = ViewBindings.findChildViewById(rootView, id);

      id = R.id.stubSelected;
      ViewStub stubSelected = ViewBindings.findChildViewById(rootView, id);

      id = R.id.stubUnauthenticated;
      ViewStub stubUnauthenticated = ViewBindings.findChildViewById(rootView, id);

      id = R.id.supportBadge;
      TextView supportBadge = ViewBindings.findChildViewById(rootView, id);
      if (supportBadge == null) {
        break missingId;
      }

      id = R.id.supportButton;
      FrameLayout supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.tvAllConnections;
      TextView tvAllConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvAllConnections == null) {
        break missingId;
      }

      id = R.id.tvConnectedCountry;
      TextView tvConnectedCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedCountry == null) {
        break missingId;
      }

      id = R.id.tvConnectedServer;
      TextView tvConnectedServer = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedServer == null) {
        break missingId;
      }

      id = R.id.tvConnectingSubtitle;
      TextView tvConnectingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingSubtitle == null) {
        break missingId;
      }

      id = R.id.tvConnectingTitle;
      TextView tvConnectingTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      id = R.id.tvLoyaltyPoints;
      TextView tvLoyaltyPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltyPoints == null) {
        break missingId;
      }

      id = R.id.tvNewIP;
      TextView tvNewIP = ViewBindings.findChildViewById(rootView, id);
      if (tvNewIP == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvSelectedCountry;
      TextView tvSelectedCountry = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvSelectedServer;
      TextView tvSelectedServer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvShareHint;
      TextView tvShareHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShareHint == null) {
        break missingId;
      }

      id = R.id.tvTimeConnected;
      TextView tvTimeConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeConnected == null) {
        break missingId;
      }

      id = R.id.viewFlagBorder;
      View viewFlagBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewFlagBorder == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; all found views except viewFlagBorder
      // go out of scope here.
      return new FragmentHome1Binding(viewFlagBorder);
    }
    // getResourceName turns the numeric ID left by the failed lookup into its package:type/entry
    // name for the message; if the ID is unknown to the root's resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException with the resolved name
    // appended by concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
