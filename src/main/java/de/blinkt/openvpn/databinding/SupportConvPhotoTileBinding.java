/*
 * Wraps one photo tile layout, a FrameLayout root holding an image view and a note text view, in a
 * holder with one final field per view. inflate creates the layout and passes it to bind, which
 * looks up both children by ID and builds the holder only if both exist.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class SupportConvPhotoTileBinding {
  public final FrameLayout rootView;

  public final ImageView convPhotoImage;

  public final TextView convPhotoNote;

  public SupportConvPhotoTileBinding(FrameLayout rootView, ImageView convPhotoImage,
      TextView convPhotoNote) {
    this.rootView = rootView;
    this.convPhotoImage = convPhotoImage;
    this.convPhotoNote = convPhotoNote;
  }

  public static SupportConvPhotoTileBinding bind(View view) {
    // i tracks the ID being looked up, so if convPhotoImage is missing the exception names it and
    // convPhotoNote is never checked.
    int i = R.id.convPhotoImage;
    ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, R.id.convPhotoImage);
    if (imageView != null) {
      i = R.id.convPhotoNote;
      TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.convPhotoNote);
      if (textView != null)
        return new SupportConvPhotoTileBinding((FrameLayout)view, imageView, textView); 
    } 
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static SupportConvPhotoTileBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.support_conv_photo_tile, null, false));
  }
}
