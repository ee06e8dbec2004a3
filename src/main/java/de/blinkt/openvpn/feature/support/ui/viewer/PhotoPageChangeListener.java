/*
 * Builds a one-based "position of total" label from the page position passed to c and the URL
 * list's size, then shows it in the viewer's counter and sets it as the pager's content
 * description.
 */
package de.blinkt.openvpn.feature.support.ui.viewer;

import de.blinkt.openvpn.databinding.SupportViewerPhotosBinding;

import io.securevpn.android.R;

import java.util.List;

import y4.h;

// Reports which image is in the photo pager so "i / n" tracks the swipe.
public final class PhotoPageChangeListener extends h {

   public final SupportPhotoViewerFragment fragment;
   /**
    * Stored as Object and cast back to List on each call; its size is the total count.
    */
   public final Object urls;

   public PhotoPageChangeListener(SupportPhotoViewerFragment fr, List urls) {
      this.fragment = fr;
      this.urls = urls;
   }

   @Override
   public void c(int position) {
      Object[] objArray = new Object[2];
      // Position is zero-based, so position 0 of 3 images yields label values 1 and 3.
      objArray[0] = (position + 1);
      objArray[1] = ((List)this.urls).size();
      String label = this.fragment.getString(R.string.support_conv_photo_label, objArray);
      SupportViewerPhotosBinding fragBinding = this.fragment.binding;
      // The fragment's binding is re-read and null-checked before each use, so with no binding the
      // label is built but not shown.
      if(fragBinding != null) {
         fragBinding.counter.setText(label);
      }
      SupportViewerPhotosBinding pagerBinding = this.fragment.binding;
      if(pagerBinding != null) {
         pagerBinding.pager.setContentDescription(label);
      }
   }
}
