/*
 * Binds an inflated support_viewer_photo_page layout, a FrameLayout holding a photo ImageView, a
 * CircularProgressIndicator and a note TextView, and exposes them as final fields. bind looks up
 * the three children in order and throws on the first one absent. The two inflate overloads differ
 * only in whether the view is inflated against a parent.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class SupportViewerPhotoPageBinding {
    public final ImageView photo;

    public final CircularProgressIndicator loading;

    public final FrameLayout root;

    public final TextView note;

    public SupportViewerPhotoPageBinding(final FrameLayout root, final ImageView photo,
            final CircularProgressIndicator loading, final TextView note) {
        this.root = root;
        this.photo = photo;
        this.loading = loading;
        this.note = note;
    }

    public static SupportViewerPhotoPageBinding bind(final View rootView) {
        // i tracks the ID being looked up so the exception can name it. If viewerPhoto and
        // viewerPhotoLoading exist but viewerPhotoNote does not, the message ends with the
        // resource name of viewerPhotoNote.
        int i;
        i = R.id.viewerPhoto;
        final ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (photo != null) {
            i = R.id.viewerPhotoLoading;
            final CircularProgressIndicator loading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, i);
            if (loading != null) {
                i = R.id.viewerPhotoNote;
                final TextView note = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (note != null) {
                    return new SupportViewerPhotoPageBinding((FrameLayout) rootView, photo, loading, note);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static SupportViewerPhotoPageBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent so its layout params come from that container, but
        // the inflater does not attach it. addView attaches it only when asked, and parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.support_viewer_photo_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SupportViewerPhotoPageBinding inflate(final LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_viewer_photo_page, null, false));
    }
}
