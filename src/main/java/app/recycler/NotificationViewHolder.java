package app.recycler;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.models.NotificationItem;

import io.securevpn.android.R;

import java.util.LinkedHashSet;
import java.util.Set;



import app.dispatch3.DispatchRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds one notification card, holding its expanded state and click callbacks.
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final TextView actionText;
    public final TextView category;
    public final View cardContainer;
    public final TextView count;
    public final TextView emoji;
    public final Set<String> expandedIds;
    /** The id of the item last shown here; a posted check for another item does nothing. */
    public String boundId;
    public final View iconBackground;
    public final ImageView icon;
    public final TextView message;
    public final Function1 onActionClick;
    public final Function1 onItemClick;
    public final TextView showMore;
    public final TextView time;
    public final TextView title;
    public final View timelineNode;
    public String transitionName;
    public final View unreadDot;
    public final View unreadIndicator;

    public NotificationViewHolder(View view, LinkedHashSet expandedIds, Function1 onItemClick, Function1 onActionClick) {
        super(view);
        // The expanded set is kept as given, so expansion state lives outside this holder.
        Intrinsics.checkNotNullParameter(expandedIds, "expandedIds");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        Intrinsics.checkNotNullParameter(onActionClick, "onActionClick");
        this.expandedIds = expandedIds;
        this.onItemClick = onItemClick;
        this.onActionClick = onActionClick;
        View unreadIndicatorView = view.findViewById(R.id.unreadIndicator);
        Intrinsics.checkNotNullExpressionValue(unreadIndicatorView, "findViewById(...)");
        this.unreadIndicator = unreadIndicatorView;
        View timelineNodeView = view.findViewById(R.id.timelineNode);
        Intrinsics.checkNotNullExpressionValue(timelineNodeView, "findViewById(...)");
        this.timelineNode = timelineNodeView;
        View iconBackgroundView = view.findViewById(R.id.iconBackground);
        Intrinsics.checkNotNullExpressionValue(iconBackgroundView, "findViewById(...)");
        this.iconBackground = iconBackgroundView;
        View iconView = view.findViewById(R.id.ivNotificationIcon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View categoryView = view.findViewById(R.id.tvNotificationCategory);
        Intrinsics.checkNotNullExpressionValue(categoryView, "findViewById(...)");
        this.category = (TextView) categoryView;
        View titleView = view.findViewById(R.id.tvNotificationTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View messageView = view.findViewById(R.id.tvNotificationMessage);
        Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
        this.message = (TextView) messageView;
        View actionView = view.findViewById(R.id.tvNotificationAction);
        Intrinsics.checkNotNullExpressionValue(actionView, "findViewById(...)");
        this.actionText = (TextView) actionView;
        View timeView = view.findViewById(R.id.tvNotificationTime);
        Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
        this.time = (TextView) timeView;
        View countView = view.findViewById(R.id.tvNotificationCount);
        Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
        this.count = (TextView) countView;
        View unreadDotView = view.findViewById(R.id.unreadDot);
        Intrinsics.checkNotNullExpressionValue(unreadDotView, "findViewById(...)");
        this.unreadDot = unreadDotView;
        View cardContainerView = view.findViewById(R.id.cardContainer);
        Intrinsics.checkNotNullExpressionValue(cardContainerView, "findViewById(...)");
        this.cardContainer = cardContainerView;
        View emojiView = view.findViewById(R.id.tvNotificationEmoji);
        Intrinsics.checkNotNullExpressionValue(emojiView, "findViewById(...)");
        this.emoji = (TextView) emojiView;
        View showMoreView = view.findViewById(R.id.tvNotificationShowMore);
        Intrinsics.checkNotNullExpressionValue(showMoreView, "findViewById(...)");
        this.showMore = (TextView) showMoreView;
    }

    /**
     * Expanded items show the full message; collapsed ones are capped at 3 lines.
     */
    public final void updateExpansion(NotificationItem notificationItem) {
        this.boundId = notificationItem.getId();
        boolean contains = this.expandedIds.contains(notificationItem.getId());
        TextView textView = this.message;
        textView.setMaxLines(contains ? Integer.MAX_VALUE : 3);
        this.showMore.setText(contains ? R.string.notif_show_less : R.string.notif_show_more);
        if (contains) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.showMore.setVisibility(0);
        } else {
            this.showMore.setVisibility(8);
            // Posted rather than run inline, so it runs on the view's queue after this call
            // returns and after the 3-line cap is set.
            textView.post(new DispatchRunnable(this, 11, notificationItem));
        }
    }

    public final void bind(NotificationItem notificationItem) {
        // Style 1 is bold and 0 is normal, so only unread titles are bold.
        this.title.setTypeface(this.title.getTypeface(), !notificationItem.isRead() ? 1 : 0);
        if (notificationItem.isRead()) {
            this.unreadDot.setVisibility(8);
        } else {
            this.unreadDot.setVisibility(0);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 1 is OVAL, giving a round dot; a new drawable is made on each unread bind.
            gradientDrawable.setShape(1);
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            gradientDrawable.setColor(resolveColor(context, R.attr.themeSecondaryBrand, R.color.notification_severity_info));
            this.unreadDot.setBackground(gradientDrawable);
        }
        // Runs last because the description depends on read state.
        updateContentDescription(notificationItem);
    }

    /**
     * Builds the card's spoken description from the title, the message and the time text currently
     * shown.
     */
    public final void updateContentDescription(NotificationItem notificationItem) {
        String timeText;
        int descriptionRes = notificationItem.isRead() ? R.string.notification_item_content_desc_read : R.string.notification_item_content_desc_unread;
        Context context = itemView.getContext();
        String title = notificationItem.getTitle();
        String itemMessage = notificationItem.getMessage();
        // Uses the time view's current text, so the time must be set before this runs or the
        // description carries an old or empty value.
        CharSequence text = this.time.getText();
        if (text != null) {
            timeText = text.toString();
        } else {
            timeText = null;
        }
        if (timeText == null) {
            // A missing time becomes "" so the format never receives null.
            timeText = "";
        }
        String string = context.getString(descriptionRes, new Object[]{title, itemMessage, timeText});
        View view = this.cardContainer;
        view.setContentDescription(string);
    }

    // Resolves a theme color attribute, falling back to the given color resource.
    public static int resolveColor(Context context, int attr, int fallbackColorRes) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a nonzero resourceId means the attribute points to a color
        // resource; otherwise data holds the literal color value.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            int resourceId = typedValue.resourceId;
            if (resourceId != 0) {
                return context.getColor(resourceId);
            }
            return typedValue.data;
        }
        // Used only when the theme does not define the attribute.
        return context.getColor(fallbackColorRes);
    }
}
