/*
 * Wraps an inflated support_list_row layout so callers reach its seven child views and its
 * LinearLayout root through final fields instead of repeated ID lookups. Callers either pass an
 * already inflated view to bind or call inflate, which inflates the layout detached and then runs
 * bind. bind checks each child ID in a fixed order and stops at the first one absent, so a binding
 * exists only when every field is non-null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class SupportListRowBinding {
    public final LinearLayout root;

    public final LinearLayout content;

    public final ImageView more;

    public final TextView status;

    public final TextView title;

    public final LinearLayout unread;

    public final TextView unreadPill;

    public final TextView unreadText;

    public SupportListRowBinding(final LinearLayout root, final LinearLayout content,
            final ImageView more, final TextView status, final TextView title,
            final LinearLayout unread, final TextView unreadPill, final TextView unreadText) {
        this.root = root;
        this.content = content;
        this.more = more;
        this.status = status;
        this.title = title;
        this.unread = unread;
        this.unreadPill = unreadPill;
        this.unreadText = unreadText;
    }

    public static SupportListRowBinding bind(final View rootView) {
        // i always holds the ID being looked up, so when a lookup returns null the exception below
        // names that resource. For example, if supportRowContent is found but supportRowMore is
        // not, the message ends with the resource name of supportRowMore.
        int i;
        i = R.id.supportRowContent;
        final LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (content != null) {
            i = R.id.supportRowMore;
            final ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (more != null) {
                // The root cast comes after the first two lookups, so a rootView that is not a
                // LinearLayout throws ClassCastException only once content and more have been
                // found.
                final LinearLayout root = (LinearLayout) rootView;
                i = R.id.supportRowStatus;
                final TextView status = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (status != null) {
                    i = R.id.supportRowTitle;
                    final TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (title != null) {
                        i = R.id.supportRowUnread;
                        final LinearLayout unread = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (unread != null) {
                            i = R.id.supportRowUnreadPill;
                            final TextView unreadPill = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (unreadPill != null) {
                                i = R.id.supportRowUnreadText;
                                final TextView unreadText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (unreadText != null) {
                                    return new SupportListRowBinding(root, content, more, status, title, unread, unreadPill, unreadText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its package:type/entry name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * The null parent leaves the row detached, so the layout_ attributes on the XML root are not
     * applied here.
     */
    public static SupportListRowBinding inflate(final LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_list_row, null, false));
    }
}
