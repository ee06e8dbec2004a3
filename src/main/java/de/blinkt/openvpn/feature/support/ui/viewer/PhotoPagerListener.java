/*
 * Keeps the photo viewer's counter text and the pager's content description on the selected page,
 * written as a one-based position over the list size.
 */
package de.blinkt.openvpn.feature.support.ui.viewer;

import io.securevpn.android.R;

import java.util.List;

import androidx.viewpager2.widget.ViewPager2;

/** Keeps the counter and the pager's description on the selected page. */
public final class PhotoPagerListener extends ViewPager2.OnPageChangeCallback {

    public final SupportPhotoViewerFragment fragment;
    public final Object urls;

    public PhotoPagerListener(
        SupportPhotoViewerFragment fragment,
        List urls
    ) {
        this.fragment = fragment;
        this.urls = urls;
    }

    @Override public void onPageSelected(int position) {
        // For the third of five photos, position 2 yields the arguments 3 and 5.
        String label = fragment.getString(
            R.string.support_conv_photo_label,
            position + 1,
            ((List) urls).size()
        );
        // Both writes are skipped once the fragment clears its binding when its view is destroyed.
        if (fragment.binding != null) fragment.binding.counter.setText(label);
        if (fragment.binding != null) fragment.binding.pager.setContentDescription(label);
    }
}
