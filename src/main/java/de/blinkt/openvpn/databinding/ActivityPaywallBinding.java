/*
 * Builds the paywall screen's view tree and gathers its children into one object, so callers reach
 * each view through a field instead of repeated lookups. inflate creates the layout with no parent
 * and passes it straight to bind. bind walks a fixed list of IDs under the root, stops at the
 * first one that is absent, and reports it by name. Only when every ID is present does it
 * construct the binding. Benefit and package entries are wrapped in their own nested bindings as
 * soon as they are found, and five of the looked-up views are checked but not stored.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityPaywallBinding {
  /**
   * The three benefit fields hold nested bindings for sub-layouts rather than raw views, and bind
   * builds each one from the view found under its ID.
   */
  @NonNull
  public final ViewPaywallBenefitBinding benefitDevices;

  @NonNull
  public final ViewPaywallBenefitBinding benefitEncryption;

  @NonNull
  public final ViewPaywallBenefitBinding benefitSpeed;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final TextView btnRestoreTop;

  @NonNull
  public final Button btnRetry;

  /**
   * The weekly, monthly and yearly cards share one nested binding type, so only the argument order
   * in bind keeps each field tied to the right card.
   */
  @NonNull
  public final ViewPaywallPackageBinding cardMonthly;

  @NonNull
  public final ViewPaywallPackageBinding cardWeekly;

  @NonNull
  public final ViewPaywallPackageBinding cardYearly;

  @NonNull
  public final ProgressBar ctaProgress;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final LinearLayout packagesContainer;

  @NonNull
  public final LinearLayout skeletonContainer;

  @NonNull
  public final TextView tvDisclosure;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRestoreFooter;

  @NonNull
  public final TextView tvTerms;

  public ActivityPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPaywallBenefitBinding benefitDevices,
      @NonNull ViewPaywallBenefitBinding benefitEncryption,
      @NonNull ViewPaywallBenefitBinding benefitSpeed, @NonNull ImageButton btnClose,
      @NonNull MaterialButton btnContinue, @NonNull TextView btnRestoreTop,
      @NonNull Button btnRetry,
      @NonNull ViewPaywallPackageBinding cardMonthly, @NonNull ViewPaywallPackageBinding cardWeekly,
      @NonNull ViewPaywallPackageBinding cardYearly, @NonNull ProgressBar ctaProgress,
      @NonNull LinearLayout errorContainer, @NonNull LinearLayout packagesContainer,
      @NonNull LinearLayout skeletonContainer,
      @NonNull TextView tvDisclosure, @NonNull TextView tvPrivacy,
      @NonNull TextView tvRestoreFooter, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.benefitDevices = benefitDevices;
    this.benefitEncryption = benefitEncryption;
    this.benefitSpeed = benefitSpeed;
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.btnRestoreTop = btnRestoreTop;
    this.btnRetry = btnRetry;
    this.cardMonthly = cardMonthly;
    this.cardWeekly = cardWeekly;
    this.cardYearly = cardYearly;
    this.ctaProgress = ctaProgress;
    this.errorContainer = errorContainer;
    this.packagesContainer = packagesContainer;
    this.skeletonContainer = skeletonContainer;
    this.tvDisclosure = tvDisclosure;
    this.tvPrivacy = tvPrivacy;
    this.tvRestoreFooter = tvRestoreFooter;
    this.tvTerms = tvTerms;
  }

  /**
   * This is the same object bind received, cast to ConstraintLayout; although it is declared after
   * the constructor, being final it is still assigned exactly once there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public static ActivityPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated root is left detached and gets no
    // parent-supplied layout params, so placing it is up to the caller.
    return bind(inflater.inflate(R.layout.activity_paywall, null, false));
  }

  @NonNull
  public static ActivityPaywallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every failure one exit: break skips the remaining lookups and the
    // constructor and lands on the throw below, while success leaves through the return inside.
    // Because id is set before each lookup, it still names the failing view there; for example, if
    // cardWeekly is absent, id equals R.id.cardWeekly.
    missingId: {
      id = R.id.benefitDevices;
      View benefitDevices = ViewBindings.findChildViewById(rootView, id);
      if (benefitDevices == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, so if it throws, that exception escapes
      // before any later ID in the list is checked.
      ViewPaywallBenefitBinding binding_benefitDevices = ViewPaywallBenefitBinding.bind(benefitDevices);

      id = R.id.benefitEncryption;
      View benefitEncryption = ViewBindings.findChildViewById(rootView, id);
      if (benefitEncryption == null) {
        break missingId;
      }
      ViewPaywallBenefitBinding binding_benefitEncryption = ViewPaywallBenefitBinding.bind(benefitEncryption);

      id = R.id.benefitSpeed;
      View benefitSpeed = ViewBindings.findChildViewById(rootView, id);
      if (benefitSpeed == null) {
        break missingId;
      }
      ViewPaywallBenefitBinding binding_benefitSpeed = ViewPaywallBenefitBinding.bind(benefitSpeed);

      // benefitsContainer, like contentScroll, ctaBar, tvSubtitle and tvTitle, is checked and cast
      // but never passed to the constructor; its absence or wrong type still makes bind fail.
      id = R.id.benefitsContainer;
      LinearLayout benefitsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (benefitsContainer == null) {
        break missingId;
      }

      id = R.id.btnClose;
      // A view under this ID that is not an ImageButton passes the null check and then fails the
      // cast with ClassCastException instead of the missing-view message.
      ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnRestoreTop;
      TextView btnRestoreTop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreTop == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cardMonthly;
      View cardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthly == null) {
        break missingId;
      }
      ViewPaywallPackageBinding binding_cardMonthly = ViewPaywallPackageBinding.bind(cardMonthly);

      id = R.id.cardWeekly;
      View cardWeekly = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekly == null) {
        break missingId;
      }
      ViewPaywallPackageBinding binding_cardWeekly = ViewPaywallPackageBinding.bind(cardWeekly);

      id = R.id.cardYearly;
      View cardYearly = ViewBindings.findChildViewById(rootView, id);
      if (cardYearly == null) {
        break missingId;
      }
      ViewPaywallPackageBinding binding_cardYearly = ViewPaywallPackageBinding.bind(cardYearly);

      id = R.id.contentScroll;
      ScrollView contentScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.ctaBar;
      LinearLayout ctaBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctaBar == null) {
        break missingId;
      }

      id = R.id.ctaProgress;
      ProgressBar ctaProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (ctaProgress == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.packagesContainer;
      LinearLayout packagesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (packagesContainer == null) {
        break missingId;
      }

      // The root cast sits between the child lookups. A missing child earlier in the list is
      // therefore reported before a wrongly typed root can raise ClassCastException, and a later
      // child is never reached in that case.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.skeletonContainer;
      LinearLayout skeletonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (skeletonContainer == null) {
        break missingId;
      }

      id = R.id.tvDisclosure;
      TextView tvDisclosure = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDisclosure == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRestoreFooter;
      TextView tvRestoreFooter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreFooter == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Several parameters share a type: three benefit bindings, three package bindings and five
      // TextViews. Swapping two of them still compiles but wires a field to the wrong view, so
      // this order must match the constructor's.
      return new ActivityPaywallBinding(rootLayout, binding_benefitDevices,
          binding_benefitEncryption, binding_benefitSpeed, btnClose, btnContinue, btnRestoreTop,
          btnRetry, binding_cardMonthly, binding_cardWeekly, binding_cardYearly, ctaProgress,
          errorContainer, packagesContainer, skeletonContainer,
          tvDisclosure, tvPrivacy, tvRestoreFooter, tvTerms);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and a missing
    // view propagates to the caller unless the caller catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
