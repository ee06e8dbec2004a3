/*
 * Wraps the support conversation layout's root and four of its views in final fields, so callers
 * reach them without repeated lookups. inflate builds a detached view tree and passes it to bind.
 * bind checks six required ids in a fixed order, stores four of the found views, and throws on the
 * first id it cannot find. The constructor takes views that were already found and checks nothing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentSupportConversationBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  public FragmentSupportConversationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ImageView more, @NonNull RecyclerView recycler,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.more = more;
    this.recycler = recycler;
    this.title = title;
  }

  /**
   * The tree is inflated with a null parent and attachToRoot false, so the caller must add
   * rootView to a container itself.
   */
  @NonNull
  public static FragmentSupportConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_support_conversation, null, false));
  }

  @NonNull
  public static FragmentSupportConversationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so when a null check breaks out of this block, id still holds
    // the id that failed. For example, a layout without convMore leaves id at R.id.convMore, and
    // only that first missing id is reported.
    missingId: {
      id = R.id.convBack;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.convMore;
      ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.convRecycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.convTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // convTopBar must exist for bind to succeed, but it is not stored in the binding.
      id = R.id.convTopBar;
      LinearLayout convTopBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (convTopBar == null) {
        break missingId;
      }

      id = R.id.supportPushNudge;
      View supportPushNudge = ViewBindings.findChildViewById(rootView, id);
      if (supportPushNudge == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method, and the nested binding
      // it returns is not kept.
      SupportPushNudgeBinding.bind(supportPushNudge);

      return new FragmentSupportConversationBinding((LinearLayout) rootView, back, more, recycler,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
