/*
 * Binds the report-issue layout to typed view references. inflate builds the view tree from the
 * layout resource and hands it to bind, which looks up each required child by id, casts it to its
 * widget type and passes the ones it keeps to the constructor. Only twenty of the looked-up views,
 * plus the root, become fields. The rest are checked for presence and then dropped, so the layout
 * must still contain them. Four child rows are each wrapped in an
 * ItemReportIssueAttachedRowBinding. A missing id ends binding with a NullPointerException naming
 * that id, so a caller gets either a fully populated object or none.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentReportIssueBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind casts the inflated root to this type, so
   * the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView btnSecondary;

  @NonNull
  public final LinearLayout btnSubmit;

  @NonNull
  public final ChipGroup chipGroupProblem;

  @NonNull
  public final LinearLayout errorBanner;

  @NonNull
  public final EditText etShortDescription;

  @NonNull
  public final EditText etWebsiteAddress;

  @NonNull
  public final ScrollView formScroll;

  @NonNull
  public final ImageView ivSubmitIcon;

  /**
   * Nested binding for one row. Each of the four row fields is a separate instance, bound against
   * the view found under its own id.
   */
  @NonNull
  public final ItemReportIssueAttachedRowBinding rowApp;

  @NonNull
  public final ItemReportIssueAttachedRowBinding rowProtocol;

  @NonNull
  public final ItemReportIssueAttachedRowBinding rowReplyTo;

  @NonNull
  public final ItemReportIssueAttachedRowBinding rowServer;

  @NonNull
  public final ScrollView sentScroll;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvNoEmailBody;

  @NonNull
  public final TextView tvSendHelp;

  @NonNull
  public final TextView tvSentBody;

  @NonNull
  public final TextView tvSubmitLabel;

  public FragmentReportIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnClear, @NonNull TextView btnSecondary,
      @NonNull LinearLayout btnSubmit, @NonNull ChipGroup chipGroupProblem,
      @NonNull LinearLayout errorBanner, @NonNull EditText etShortDescription,
      @NonNull EditText etWebsiteAddress, @NonNull ScrollView formScroll,
      @NonNull ImageView ivSubmitIcon, @NonNull ItemReportIssueAttachedRowBinding rowApp,
      @NonNull ItemReportIssueAttachedRowBinding rowProtocol,
      @NonNull ItemReportIssueAttachedRowBinding rowReplyTo,
      @NonNull ItemReportIssueAttachedRowBinding rowServer, @NonNull ScrollView sentScroll,
      @NonNull TextView tvCharCount, @NonNull TextView tvNoEmailBody, @NonNull TextView tvSendHelp,
      @NonNull TextView tvSentBody, @NonNull TextView tvSubmitLabel) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnSecondary = btnSecondary;
    this.btnSubmit = btnSubmit;
    this.chipGroupProblem = chipGroupProblem;
    this.errorBanner = errorBanner;
    this.etShortDescription = etShortDescription;
    this.etWebsiteAddress = etWebsiteAddress;
    this.formScroll = formScroll;
    this.ivSubmitIcon = ivSubmitIcon;
    this.rowApp = rowApp;
    this.rowProtocol = rowProtocol;
    this.rowReplyTo = rowReplyTo;
    this.rowServer = rowServer;
    this.sentScroll = sentScroll;
    this.tvCharCount = tvCharCount;
    this.tvNoEmailBody = tvNoEmailBody;
    this.tvSendHelp = tvSendHelp;
    this.tvSentBody = tvSentBody;
    this.tvSubmitLabel = tvSubmitLabel;
  }

  /**
   * Returns the same ConstraintLayout given at construction, for the whole life of the binding.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false. The tree is therefore detached, and its
   * root layout params are not resolved against any container, so the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static FragmentReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_report_issue, null, false));
  }

  /**
   * Each find-and-check step stores the id it is about to try in id before the lookup. When a
   * check breaks out of the labeled block, id still holds the id that failed, and the code after
   * the block can name it.
   */
  @NonNull
  public static FragmentReportIssueBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Labeled block: any break jumps straight past the return to the exception code below, so the
    // return at its end is reached only when every lookup succeeded.
    missingId: {
      id = R.id.attachedPanel;
      // If a view with this id exists but is not a LinearLayout, the cast throws
      // ClassCastException, and that failure does not produce the missing-view message.
      LinearLayout attachedPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachedPanel == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      TextView btnSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      LinearLayout btnSubmit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The chip views must exist but are not passed to the constructor, so code that needs one
      // must look it up again from the root.
      id = R.id.chipBlocksVpn;
      Chip chipBlocksVpn = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipBlocksVpn == null) {
        break missingId;
      }

      id = R.id.chipGroupProblem;
      ChipGroup chipGroupProblem = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupProblem == null) {
        break missingId;
      }

      id = R.id.chipLoginPayment;
      Chip chipLoginPayment = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipLoginPayment == null) {
        break missingId;
      }

      id = R.id.chipOther;
      Chip chipOther = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.chipSlow;
      Chip chipSlow = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipSlow == null) {
        break missingId;
      }

      id = R.id.chipWontLoad;
      Chip chipWontLoad = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipWontLoad == null) {
        break missingId;
      }

      id = R.id.chipWrongCountry;
      Chip chipWrongCountry = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipWrongCountry == null) {
        break missingId;
      }

      id = R.id.errorBanner;
      LinearLayout errorBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.etShortDescription;
      EditText etShortDescription = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etShortDescription == null) {
        break missingId;
      }

      id = R.id.etWebsiteAddress;
      EditText etWebsiteAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etWebsiteAddress == null) {
        break missingId;
      }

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

      id = R.id.heroCard;
      LinearLayout heroCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      RelativeLayout inputContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.ivSubmitIcon;
      ImageView ivSubmitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubmitIcon == null) {
        break missingId;
      }

      id = R.id.reportToolbar;
      LinearLayout reportToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportToolbar == null) {
        break missingId;
      }

      id = R.id.rowApp;
      // Row views are fetched as plain View without a cast and handed to
      // ItemReportIssueAttachedRowBinding.bind, which binds that row's own children. Any exception
      // thrown there passes out of this method uncaught.
      View rowApp = ViewBindings.findChildViewById(rootView, id);
      if (rowApp == null) {
        break missingId;
      }
      // Each row is bound right after its null check, so a failure inside one row stops binding
      // before the later rows and views are even looked up.
      ItemReportIssueAttachedRowBinding binding_rowApp = ItemReportIssueAttachedRowBinding.bind(rowApp);

      id = R.id.rowProtocol;
      View rowProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rowProtocol == null) {
        break missingId;
      }
      ItemReportIssueAttachedRowBinding binding_rowProtocol = ItemReportIssueAttachedRowBinding.bind(rowProtocol);

      id = R.id.rowReplyTo;
      View rowReplyTo = ViewBindings.findChildViewById(rootView, id);
      if (rowReplyTo == null) {
        break missingId;
      }
      ItemReportIssueAttachedRowBinding binding_rowReplyTo = ItemReportIssueAttachedRowBinding.bind(rowReplyTo);

      id = R.id.rowServer;
      View rowServer = ViewBindings.findChildViewById(rootView, id);
      if (rowServer == null) {
        break missingId;
      }
      ItemReportIssueAttachedRowBinding binding_rowServer = ItemReportIssueAttachedRowBinding.bind(rowServer);

      id = R.id.sentScroll;
      ScrollView sentScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (sentScroll == null) {
        break missingId;
      }

      id = R.id.tvCharCount;
      TextView tvCharCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tvNextSteps;
      TextView tvNextSteps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNextSteps == null) {
        break missingId;
      }

      id = R.id.tvNoEmailBody;
      TextView tvNoEmailBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoEmailBody == null) {
        break missingId;
      }

      id = R.id.tvReportTitle;
      TextView tvReportTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReportTitle == null) {
        break missingId;
      }

      id = R.id.tvSendHelp;
      TextView tvSendHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSendHelp == null) {
        break missingId;
      }

      id = R.id.tvSentBody;
      TextView tvSentBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentBody == null) {
        break missingId;
      }

      id = R.id.tvSentTitle;
      TextView tvSentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSentTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmitLabel;
      TextView tvSubmitLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitLabel == null) {
        break missingId;
      }

      id = R.id.tvWebsiteHelp;
      TextView tvWebsiteHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteHelp == null) {
        break missingId;
      }

      // Reached only once all lookups have passed. The root cast here can still fail, with
      // ClassCastException, if the layout's top element is not a ConstraintLayout.
      return new FragmentReportIssueBinding((ConstraintLayout) rootView, btnBack, btnClear,
          btnSecondary, btnSubmit, chipGroupProblem, errorBanner, etShortDescription,
          etWebsiteAddress, formScroll, ivSubmitIcon, binding_rowApp, binding_rowProtocol,
          binding_rowReplyTo, binding_rowServer, sentScroll, tvCharCount, tvNoEmailBody, tvSendHelp,
          tvSentBody, tvSubmitLabel);
    }
    // getResourceName turns the numeric id into its full resource name in the form
    // package:id/entry. For example, when btnClear is the first id not found, the message ends in
    // ":id/btnClear".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
