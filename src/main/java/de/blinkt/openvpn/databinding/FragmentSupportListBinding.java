/*
 * Wraps the support list layout's root and fourteen of its views in final fields. inflate builds a
 * detached tree from fragment_support_list and passes it to bind. bind checks seventeen ids in a
 * fixed order: sixteen direct lookups plus the push nudge, whose view it also hands to
 * SupportPushNudgeBinding.bind. It stores fourteen of the found views and casts the root last. The
 * first missing id ends the checks with an exception that names that id. The constructor is the
 * other way in; it takes views directly and does not check them.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentSupportListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton emailUs;

  @NonNull
  public final TextView notice;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout refreshError;

  @NonNull
  public final MaterialButton refreshErrorRetry;

  @NonNull
  public final TextView refreshErrorText;

  @NonNull
  public final NestedScrollView state;

  @NonNull
  public final MaterialButton stateButton;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final MaterialButton writeToUs;

  public FragmentSupportListBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomBar, @NonNull MaterialButton emailUs, @NonNull TextView notice,
      @NonNull RecyclerView recycler, @NonNull LinearLayout refreshError,
      @NonNull MaterialButton refreshErrorRetry, @NonNull TextView refreshErrorText,
      @NonNull NestedScrollView state, @NonNull MaterialButton stateButton,
      @NonNull ImageView stateIcon, @NonNull TextView stateText, @NonNull SwipeRefreshLayout swipe,
      @NonNull MaterialButton writeToUs) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.emailUs = emailUs;
    this.notice = notice;
    this.recycler = recycler;
    this.refreshError = refreshError;
    this.refreshErrorRetry = refreshErrorRetry;
    this.refreshErrorText = refreshErrorText;
    this.state = state;
    this.stateButton = stateButton;
    this.stateIcon = stateIcon;
    this.stateText = stateText;
    this.swipe = swipe;
    this.writeToUs = writeToUs;
  }

  /**
   * The parent is null and attachToRoot is false, so the returned rootView has no parent until the
   * caller attaches it.
   */
  @NonNull
  public static FragmentSupportListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_support_list, null, false));
  }

  @NonNull
  public static FragmentSupportListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the failing id, and later
    // lookups are skipped. If both supportListNotice and supportListSwipe are missing, the message
    // names only supportListNotice, because its check runs fourth and supportListSwipe's runs
    // thirteenth.
    missingId: {
      id = R.id.supportListBack;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.supportListBottomBar;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.supportListEmailUs;
      MaterialButton emailUs = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (emailUs == null) {
        break missingId;
      }

      id = R.id.supportListNotice;
      TextView notice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.supportListRecycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.supportListRefreshError;
      LinearLayout refreshError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshError == null) {
        break missingId;
      }

      id = R.id.supportListRefreshErrorRetry;
      MaterialButton refreshErrorRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshErrorRetry == null) {
        break missingId;
      }

      id = R.id.supportListRefreshErrorText;
      TextView refreshErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (refreshErrorText == null) {
        break missingId;
      }

      id = R.id.supportListState;
      NestedScrollView state = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.supportListStateButton;
      MaterialButton stateButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (stateButton == null) {
        break missingId;
      }

      id = R.id.supportListStateIcon;
      ImageView stateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.supportListStateText;
      TextView stateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.supportListSwipe;
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      // supportListTitle and supportListTopBar are required for bind to succeed, but neither is
      // stored in the binding.
      id = R.id.supportListTitle;
      TextView supportListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (supportListTitle == null) {
        break missingId;
      }

      id = R.id.supportListTopBar;
      LinearLayout supportListTopBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (supportListTopBar == null) {
        break missingId;
      }

      id = R.id.supportListWriteToUs;
      MaterialButton writeToUs = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (writeToUs == null) {
        break missingId;
      }

      id = R.id.supportPushNudge;
      View supportPushNudge = ViewBindings.findChildViewById(rootView, id);
      if (supportPushNudge == null) {
        break missingId;
      }
      // The nested bind runs only after the nudge view is found, and any exception it throws
      // leaves this method unchanged.
      SupportPushNudgeBinding.bind(supportPushNudge);

      // The root is cast only after all lookups succeed. A root that is not a LinearLayout
      // therefore fails with ClassCastException, not with the missing-view message.
      return new FragmentSupportListBinding((LinearLayout) rootView, back, bottomBar, emailUs,
          notice, recycler, refreshError, refreshErrorRetry, refreshErrorText, state, stateButton,
          stateIcon, stateText, swipe, writeToUs);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message
    // identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
