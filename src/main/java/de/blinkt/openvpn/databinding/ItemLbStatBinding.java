/*
 * Binds item_lb_stat by finding its stat icon, label and value views and keeping them in the
 * returned binding, so they can be set directly. The root must be a LinearLayout but is not
 * stored.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemLbStatBinding {
  public final ImageView icon;

  public final TextView label;

  public final TextView value;

  /**
   * Assigns the three references without checks; bind calls this only once all three are non-null.
   */
  public ItemLbStatBinding(ImageView icon, TextView label,
      TextView value) {
    this.icon = icon;
    this.label = label;
    this.value = value;
  }

  /**
   * Field names differ from ids: icon comes from ivStatIcon, label from tvStatLabel and value from
   * tvStatValue.
   */
  public static ItemLbStatBinding bind(View rootView) {
    int id = R.id.ivStatIcon;
    ImageView icon = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.ivStatIcon));
    if (icon != null) {
      id = R.id.tvStatLabel;
      TextView label = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvStatLabel));
      if (label != null) {
        id = R.id.tvStatValue;
        TextView value = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvStatValue));
        if (value != null) {
          // The cast only confirms the root type; a root that is not a LinearLayout throws
          // ClassCastException after the three children are found.
          LinearLayout root = (LinearLayout) rootView;
          return new ItemLbStatBinding(icon, label, value);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemLbStatBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_lb_stat, null, false));
  }
}
