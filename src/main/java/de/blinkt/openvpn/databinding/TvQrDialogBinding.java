/*
 * Gives the QR dialog layout's root and four child views as typed, non-null fields, so callers
 * never look them up by id. inflate builds the layout with no parent and passes its root to bind.
 * bind fetches the children in a fixed order and stops at the first one that comes back null,
 * throwing an exception that names it. Otherwise it casts the root and packs everything into an
 * immutable instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

public final class TvQrDialogBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final TextView tvQrBody;
   @NonNull
   public final ImageView tvQrImage;
   @NonNull
   public final TextView tvQrTitle;
   @NonNull
   public final TextView tvQrUrl;

   /**
    * The image comes first and the root second, unlike the field order. Arguments are matched by
    * position, so callers must follow this parameter order.
    */
   public TvQrDialogBinding(@NonNull ImageView tvQrImage, @NonNull LinearLayout rootView, @NonNull TextView tvQrBody, @NonNull TextView tvQrTitle, @NonNull TextView tvQrUrl) {
      this.rootView = rootView;
      this.tvQrBody = tvQrBody;
      this.tvQrImage = tvQrImage;
      this.tvQrTitle = tvQrTitle;
      this.tvQrUrl = tvQrUrl;
   }

   @NonNull
   public static TvQrDialogBinding bind(@NonNull View view) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.tvQrBody;
      TextView tvQrBody = (TextView)ViewBindings.findChildViewById(view, R.id.tvQrBody);
      if (tvQrBody != null) {
         id = R.id.tvQrImage;
         ImageView tvQrImage = (ImageView)ViewBindings.findChildViewById(view, R.id.tvQrImage);
         if (tvQrImage != null) {
            id = R.id.tvQrTitle;
            TextView tvQrTitle = (TextView)ViewBindings.findChildViewById(view, R.id.tvQrTitle);
            if (tvQrTitle != null) {
               id = R.id.tvQrUrl;
               TextView tvQrUrl = (TextView)ViewBindings.findChildViewById(view, R.id.tvQrUrl);
               if (tvQrUrl != null) {
                  // The root is cast only after all four children are found. If the layout's top
                  // element is not a LinearLayout, this line throws ClassCastException instead of
                  // the missing-view exception.
                  return new TvQrDialogBinding(tvQrImage, (LinearLayout)view, tvQrBody, tvQrTitle, tvQrUrl);
               }
            }
         }
      }

      // Reached only when a lookup returned null. id then still holds that lookup's id, so the
      // message names the first absent view in lookup order, even if later ones are also absent.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static TvQrDialogBinding inflate(@NonNull LayoutInflater inflater) {
      return bind(inflater.inflate(R.layout.tv_qr_dialog, null, false));
   }
}
