/*
 * Binds the views of the fragment_home_variant_a layout: inflate builds the tree, and bind checks
 * it view by view before building the binding. Every lookup in bind is required. Each one sets the
 * shared id first, a null result breaks out of the labeled block, and the code after the block
 * reports that ID by resource name in a NullPointerException. Only the flag ring and the map text
 * scrim are kept on the binding; all other views are checked for presence and then dropped.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.ui.TopFadeNestedScrollView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Created by bind once its checks pass; calling the public constructor directly checks nothing.
 */
public final class FragmentHomeVariantABinding {
  /**
   * Kept from the lookup of R.id.v2FlagRing; never null when the binding comes from bind.
   */
  @NonNull
  public final View v2FlagRing;

  /**
   * Kept from the lookup of R.id.v2MapTextScrim, which bind reaches after v2FlagRing.
   */
  @NonNull
  public final View v2MapTextScrim;

  /**
   * Argument order matters: both parameters are plain View, so swapping them at a call site
   * compiles but crosses the two fields.
   */
  public FragmentHomeVariantABinding(@NonNull View v2FlagRing, @NonNull View v2MapTextScrim) {
    this.v2FlagRing = v2FlagRing;
    this.v2MapTextScrim = v2MapTextScrim;
  }

  /**
   * Passing no parent with attachToRoot false builds the tree detached, without resolving its
   * root's layout_ parameters against a container; bind does the checking.
   */
  @NonNull
  public static FragmentHomeVariantABinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_home_variant_a, null, false));
  }

  /**
   * Fails with NullPointerException naming the first missing view in the order written. Fails with
   * ClassCastException if every view is found but the root is not a FrameLayout.
   */
  @NonNull
  public static FragmentHomeVariantABinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing;
    // a tree without v2MapZoom leaves id equal to R.id.v2MapZoom.
    int id;
    // Every lookup in this block ends with a break on null, so a single absent ID anywhere makes
    // the whole bind fail; there are no optional views here.
    missingId: {
      id = R.id.homeV2AdSlot;
      FrameLayout homeV2AdSlot = ViewBindings.findChildViewById(rootView, id);
      if (homeV2AdSlot == null) {
        break missingId;
      }

      id = R.id.homeV2Root;
      // The result is assigned as TopFadeNestedScrollView, so a view with this ID but of another
      // class fails with ClassCastException rather than with the missing-view exception.
      TopFadeNestedScrollView homeV2Root = ViewBindings.findChildViewById(rootView, id);
      if (homeV2Root == null) {
        break missingId;
      }

      id = R.id.labelsOverlay;
      MapLabelsOverlay labelsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (labelsOverlay == null) {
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

      id = R.id.serverMarkersOverlay;
      MapServerMarkersOverlay serverMarkersOverlay = ViewBindings.findChildViewById(rootView, id);
      if (serverMarkersOverlay == null) {
        break missingId;
      }

      id = R.id.v2AllLocations;
      TextView v2AllLocations = ViewBindings.findChildViewById(rootView, id);
      if (v2AllLocations == null) {
        break missingId;
      }

      id = R.id.v2BtnProtocol;
      MaterialButton v2BtnProtocol = ViewBindings.findChildViewById(rootView, id);
      if (v2BtnProtocol == null) {
        break missingId;
      }

      id = R.id.v2BtnSecure;
      MaterialButton v2BtnSecure = ViewBindings.findChildViewById(rootView, id);
      if (v2BtnSecure == null) {
        break missingId;
      }

      id = R.id.v2BtnSwitch;
      MaterialButton v2BtnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (v2BtnSwitch == null) {
        break missingId;
      }

      id = R.id.v2CoinsPill;
      TextView v2CoinsPill = ViewBindings.findChildViewById(rootView, id);
      if (v2CoinsPill == null) {
        break missingId;
      }

      id = R.id.v2DockedStack;
      LinearLayout v2DockedStack = ViewBindings.findChildViewById(rootView, id);
      if (v2DockedStack == null) {
        break missingId;
      }

      id = R.id.v2FeatAutoconnect;
      LinearLayout v2FeatAutoconnect = ViewBindings.findChildViewById(rootView, id);
      if (v2FeatAutoconnect == null) {
        break missingId;
      }

      id = R.id.v2FeatIxrolix;
      LinearLayout v2FeatIxrolix = ViewBindings.findChildViewById(rootView, id);
      if (v2FeatIxrolix == null) {
        break missingId;
      }

      id = R.id.v2FeatScore;
      LinearLayout v2FeatScore = ViewBindings.findChildViewById(rootView, id);
      if (v2FeatScore == null) {
        break missingId;
      }

      id = R.id.v2FeatSplit;
      LinearLayout v2FeatSplit = ViewBindings.findChildViewById(rootView, id);
      if (v2FeatSplit == null) {
        break missingId;
      }

      // Found midway through the sequence, so the bind can still fail after this lookup succeeds;
      // the view reaches the binding only once every later check has passed.
      id = R.id.v2FlagRing;
      View v2FlagRing = ViewBindings.findChildViewById(rootView, id);
      if (v2FlagRing == null) {
        break missingId;
      }

      id = R.id.v2FlagSpinner;
      CircularProgressIndicator v2FlagSpinner = ViewBindings.findChildViewById(rootView, id);
      if (v2FlagSpinner == null) {
        break missingId;
      }

      id = R.id.v2LocationFlag;
      ImageView v2LocationFlag = ViewBindings.findChildViewById(rootView, id);
      if (v2LocationFlag == null) {
        break missingId;
      }

      id = R.id.v2LocationTitle;
      TextView v2LocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (v2LocationTitle == null) {
        break missingId;
      }

      id = R.id.v2MapCard;
      MaterialCardView v2MapCard = ViewBindings.findChildViewById(rootView, id);
      if (v2MapCard == null) {
        break missingId;
      }

      id = R.id.v2MapFullscreenHost;
      FrameLayout v2MapFullscreenHost = ViewBindings.findChildViewById(rootView, id);
      if (v2MapFullscreenHost == null) {
        break missingId;
      }

      // The second kept view; like v2FlagRing, it is stored only once every check after it has
      // passed.
      id = R.id.v2MapTextScrim;
      View v2MapTextScrim = ViewBindings.findChildViewById(rootView, id);
      if (v2MapTextScrim == null) {
        break missingId;
      }

      id = R.id.v2MapZoom;
      ImageView v2MapZoom = ViewBindings.findChildViewById(rootView, id);
      if (v2MapZoom == null) {
        break missingId;
      }

      id = R.id.v2ModeBadge;
      TextView v2ModeBadge = ViewBindings.findChildViewById(rootView, id);
      if (v2ModeBadge == null) {
        break missingId;
      }

      id = R.id.v2RecentsContainer;
      LinearLayout v2RecentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (v2RecentsContainer == null) {
        break missingId;
      }

      id = R.id.v2SecureStatus;
      TextView v2SecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (v2SecureStatus == null) {
        break missingId;
      }

      id = R.id.v2ShareBubble;
      LinearLayout v2ShareBubble = ViewBindings.findChildViewById(rootView, id);
      if (v2ShareBubble == null) {
        break missingId;
      }

      id = R.id.v2ShareBubbleTail;
      ImageView v2ShareBubbleTail = ViewBindings.findChildViewById(rootView, id);
      if (v2ShareBubbleTail == null) {
        break missingId;
      }

      id = R.id.v2ShareFab;
      ImageView v2ShareFab = ViewBindings.findChildViewById(rootView, id);
      if (v2ShareFab == null) {
        break missingId;
      }

      id = R.id.v2ShareHint;
      TextView v2ShareHint = ViewBindings.findChildViewById(rootView, id);
      if (v2ShareHint == null) {
        break missingId;
      }

      id = R.id.v2SharePill;
      LinearLayout v2SharePill = ViewBindings.findChildViewById(rootView, id);
      if (v2SharePill == null) {
        break missingId;
      }

      id = R.id.v2StatsBars;
      LinearLayout v2StatsBars = ViewBindings.findChildViewById(rootView, id);
      if (v2StatsBars == null) {
        break missingId;
      }

      id = R.id.v2StatsCard;
      LinearLayout v2StatsCard = ViewBindings.findChildViewById(rootView, id);
      if (v2StatsCard == null) {
        break missingId;
      }

      id = R.id.v2StatsLegend;
      TextView v2StatsLegend = ViewBindings.findChildViewById(rootView, id);
      if (v2StatsLegend == null) {
        break missingId;
      }

      id = R.id.v2StatsSummary;
      TextView v2StatsSummary = ViewBindings.findChildViewById(rootView, id);
      if (v2StatsSummary == null) {
        break missingId;
      }

      id = R.id.v2SupportBadge;
      TextView v2SupportBadge = ViewBindings.findChildViewById(rootView, id);
      if (v2SupportBadge == null) {
        break missingId;
      }

      id = R.id.v2SupportButton;
      FrameLayout v2SupportButton = ViewBindings.findChildViewById(rootView, id);
      if (v2SupportButton == null) {
        break missingId;
      }

      // The root's type is checked only here, after all lookups. A tree missing a view fails with
      // the missing-view exception first, even if its root is not a FrameLayout.
      FrameLayout rootView_ = (FrameLayout) rootView;
      // Only the two kept views go to the constructor; the other found views go out of scope.
      return new FragmentHomeVariantABinding(v2FlagRing, v2MapTextScrim);
    }
    // Converts the ID left by the failed lookup into its package:type/entry resource name; if the
    // ID is unknown to the root's resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
