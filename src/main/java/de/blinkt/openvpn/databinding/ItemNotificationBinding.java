/*
 * Turns the notification row layout into a holder for four of its views. inflate builds the layout
 * with no parent and hands it to bind. bind runs a fixed chain of fifteen child lookups and stops
 * at the first one that comes back null. The lookup id is updated before each step, so the
 * exception thrown on failure names exactly the first missing view. Most children are only checked
 * for presence and type; only the timeline node and rail and the two unread markers are kept.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemNotificationBinding {
    public final View timelineNode;
    public final View timelineRail;
    public final View unreadDot;
    public final View unreadIndicator;

    /**
     * Stores the views as given, without null checks; bind calls it only after every required
     * lookup has succeeded, so on that path all four fields are non-null.
     */
    public ItemNotificationBinding(final View timelineNode, final View timelineRail, final View unreadDot, final View unreadIndicator) {
        this.timelineNode = timelineNode;
        this.timelineRail = timelineRail;
        this.unreadDot = unreadDot;
        this.unreadIndicator = unreadIndicator;
    }

    public static ItemNotificationBinding inflate(final LayoutInflater inflater) {
        // A null parent with attachToParent false means the root's layout params are not resolved
        // against any container and the view is not attached; the caller must add it to a parent
        // itself.
        View root = inflater.inflate(R.layout.item_notification, null, false);

        return bind(root);
    }

    public static ItemNotificationBinding bind(final View view) {
        // id always holds the resource id of the lookup in progress, so when a check fails the
        // throw below reports that view and not a later one.
        int id = R.id.cardContainer;
        // The cast runs only on a non-null result and throws ClassCastException if the view with
        // this id has another class; the found view is then dropped, since only its presence is
        // required.
        if (((MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardContainer)) != null) {
            id = R.id.iconBackground;
            if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.iconBackground)) != null) {
                id = R.id.ivNotificationIcon;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivNotificationIcon)) != null) {
                    // The root itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException even though all earlier children were found.
                    ConstraintLayout rootView = (ConstraintLayout) view;
                    id = R.id.timelineNode;
                    final View timelineNode = ViewBindings.findChildViewById(view, R.id.timelineNode);
                    if (timelineNode != null) {
                        id = R.id.timelineRail;
                        final View timelineRail = ViewBindings.findChildViewById(view, R.id.timelineRail);
                        if (timelineRail != null) {
                            id = R.id.tvNotificationAction;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationAction)) != null) {
                                id = R.id.tvNotificationCategory;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationCategory)) != null) {
                                    id = R.id.tvNotificationCount;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationCount)) != null) {
                                        id = R.id.tvNotificationEmoji;
                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationEmoji)) != null) {
                                            id = R.id.tvNotificationMessage;
                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationMessage)) != null) {
                                                id = R.id.tvNotificationShowMore;
                                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationShowMore)) != null) {
                                                    id = R.id.tvNotificationTime;
                                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationTime)) != null) {
                                                        id = R.id.tvNotificationTitle;
                                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvNotificationTitle)) != null) {
                                                            id = R.id.unreadDot;
                                                            final View unreadDot = ViewBindings.findChildViewById(view, R.id.unreadDot);
                                                            if (unreadDot != null) {
                                                                id = R.id.unreadIndicator;
                                                                final View unreadIndicator = ViewBindings.findChildViewById(view, R.id.unreadIndicator);
                                                                if (unreadIndicator != null) {
                                                                    return new ItemNotificationBinding(timelineNode, timelineRail, unreadDot, unreadIndicator);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup is null. For example, if cardContainer and iconBackground are
        // found but ivNotificationIcon is not, id still holds ivNotificationIcon and the message
        // ends with that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
