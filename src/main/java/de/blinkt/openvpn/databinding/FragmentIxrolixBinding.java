/*
 * Confirms that an inflated monitoring screen contains all of its required views, and keeps a
 * reference only to the background behind the hero icon. inflate creates the tree detached and
 * passes it to bind. bind checks each ID in alphabetical order and passes the three included
 * how-it-works rows to their own binding. The first missing ID is thrown as a NullPointerException
 * with its resource name. If all are present, the root must be a CoordinatorLayout before the
 * binding is returned.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/** View binding for fragment_ixrolix. */
public final class FragmentIxrolixBinding {
  /** Background view behind the hero icon. */
  public final View heroIconBg;

  /**
   * Stores the given view with no null check. bind passes it only after its lookup has succeeded.
   */
  public FragmentIxrolixBinding(View heroIconBg) {
    this.heroIconBg = heroIconBg;
  }

  /** Inflates from {@code R.layout.fragment_ixrolix}. */
  public static FragmentIxrolixBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root detached for the caller to attach.
    return bind(inflater.inflate(R.layout.fragment_ixrolix, null, false));
  }

  /** Binds resolved {@code R.layout.fragment_ixrolix} view tree. */
  public static FragmentIxrolixBinding bind(View rootView) {
    // Assigned before every lookup so that a break leaves the failing ID here for the error
    // message.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddEmail;
      // The cast needs a MaterialButton or a subclass of it. A plain Button with this ID would
      // throw ClassCastException.
      MaterialButton btnAddEmail = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddEmail == null) {
        break missingId;
      }

      id = R.id.cardHero;
      MaterialCardView cardHero = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardHero == null) {
        break missingId;
      }

      id = R.id.cardHowItWorks;
      MaterialCardView cardHowItWorks = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardHowItWorks == null) {
        break missingId;
      }

      id = R.id.heroIcon;
      ImageView heroIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (heroIcon == null) {
        break missingId;
      }

      id = R.id.heroIconBg;
      // Looked up as a plain View and kept for the binding. Any view type with this ID satisfies
      // the check.
      View heroIconBg = ViewBindings.findChildViewById(rootView, id);
      if (heroIconBg == null) {
        break missingId;
      }

      id = R.id.heroSubtitle;
      TextView heroSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heroSubtitle == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.howRow1;
      // Included rows are fetched without a cast, because only their presence and their own
      // binding matter here.
      View howRow1 = ViewBindings.findChildViewById(rootView, id);
      if (howRow1 == null) {
        break missingId;
      }
      // The returned row binding is discarded. Only the call's own effects, such as an exception
      // it throws, can affect this bind.
      ItemDwmHowRowBinding.bind(howRow1);

      id = R.id.howRow2;
      View howRow2 = ViewBindings.findChildViewById(rootView, id);
      if (howRow2 == null) {
        break missingId;
      }
      ItemDwmHowRowBinding.bind(howRow2);

      id = R.id.howRow3;
      View howRow3 = ViewBindings.findChildViewById(rootView, id);
      if (howRow3 == null) {
        break missingId;
      }
      ItemDwmHowRowBinding.bind(howRow3);

      id = R.id.layoutEmailList;
      LinearLayout layoutEmailList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailList == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sectionEmails;
      LinearLayout sectionEmails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionEmails == null) {
        break missingId;
      }

      id = R.id.switchIxroLix;
      // Expects a SwitchCompat or a subclass. A framework Switch with this ID would fail the cast.
      SwitchCompat switchIxroLix = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchIxroLix == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmailsMonitored;
      TextView tvEmailsMonitored = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmailsMonitored == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a CoordinatorLayout. It is reached
      // only when every child lookup succeeded.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      return new FragmentIxrolixBinding(heroIconBg);
    }
    // Converts the failed lookup's ID to its package:type/entry name. For example, a missing
    // toolbar is reported ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
