/*
 * Adapts a diffed list of header and notification rows for a RecyclerView, giving each row kind
 * its own view type, layout and holder. Headers only get a title string. Notification rows get a
 * title, a message, a category and icon chosen from the item's icon type, colors chosen from its
 * severity, a relative timestamp, a repeat count and an optional action label. A second bind
 * overload applies cheap partial updates for read-state and time payloads and falls back to the
 * full bind otherwise. All notification holders share the adapter's two click callbacks and its
 * one seen-id set.
 */
package de.blinkt.openvpn.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.devicelimit.ItemDiffCallback;
import app.recycler.HeaderEntry;
import app.recycler.HeaderViewHolder;
import app.recycler.NotificationClickListener;
import app.recycler.NotificationEntry;
import app.recycler.NotificationRow;
import app.recycler.NotificationSwitchMaps;
import app.recycler.NotificationViewHolder;

import de.blinkt.openvpn.models.NotificationItem;

import io.securevpn.android.R;

import java.util.LinkedHashSet;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;



public final class NotificationAdapter extends ListAdapter<NotificationRow, RecyclerView.ViewHolder> {
    /**
     * Handed unchanged to every NotificationViewHolder built in onCreateViewHolder; nothing in
     * this adapter calls it directly.
     */
    public final kotlin.jvm.functions.Function1 onActionClick;
    public final kotlin.jvm.functions.Function1 onItemClick;
    /**
     * One set is created per adapter and passed by reference to each notification holder, so all
     * rows read and write the same collection; header holders never receive it.
     */
    public final LinkedHashSet seenIds;

    /**
     * Static, so every adapter instance compares rows with the same callback object.
     */
    public static final ItemDiffCallback diffCallback = new ItemDiffCallback(1);

    public NotificationAdapter(kotlin.jvm.functions.Function1 onItemClick, kotlin.jvm.functions.Function1 onActionClick) {
        super(diffCallback);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onActionClick, "onActionClick");
        this.onItemClick = onItemClick;
        this.onActionClick = onActionClick;
        this.seenIds = new LinkedHashSet();
    }

    public final NotificationItem getItemAt(int position) {
        // The bounds check runs before getItem, so a stale position such as -1, or one equal to
        // getItemCount, yields null instead of throwing; header rows also yield null.
        NotificationRow row = (position < 0 || position >= getItemCount()) ? null : (NotificationRow) getItem(position);
        NotificationEntry notificationEntry = row instanceof NotificationEntry ? (NotificationEntry) row : null;
        if (notificationEntry != null) {
            return notificationEntry.item;
        }
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers map to view type 0 and every other row to 1; onCreateViewHolder picks its layout
        // by testing for 0, so the two methods must stay in step.
        return !(getItem(position) instanceof HeaderEntry) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationRow entry = (NotificationRow) getItem(position);
        HeaderEntry headerEntry = entry instanceof HeaderEntry ? (HeaderEntry) entry : null;
        boolean hasAction = false;
        // The cast to HeaderViewHolder holds because getItemViewType gave this position type 0;
        // header rows only set their title resource and return.
        if (headerEntry != null) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            int titleRes = ((HeaderEntry) entry).titleRes;
            headerViewHolder.headerText.setText(titleRes);
            return;
        }
        // Any row type other than header or notification is rejected rather than drawn with stale
        // views.
        if (!(entry instanceof NotificationEntry)) {
            throw new NoWhenBranchMatchedException();
        }
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        NotificationItem item = ((NotificationEntry) entry).item;
        View view = holder.itemView;
        // Keys the holder's transition name to the item id.
        notificationViewHolder.transitionName = item.getId();
        TextView titleView = notificationViewHolder.title;
        titleView.setText(item.getTitle());
        TextView messageView = notificationViewHolder.message;
        messageView.setText(item.getMessage());
        TextView categoryView = notificationViewHolder.category;
        Context context = view.getContext();
        int categoryRes;
        // The category comes from the icon type's switch-map index, not its raw ordinal, and
        // indices 1 to 3 share the security label. The same index picks the drawable further down
        // with a different grouping, so index 3 shows the security label beside the warning icon.
        switch (NotificationSwitchMaps.$SwitchMap$de$blinkt$openvpn$models$NotificationIconType[item.getIconType().ordinal()]) {
            case 1:
            case 2:
            case 3:
                categoryRes = R.string.notif_category_security;
                break;
            case 4:
                categoryRes = R.string.notif_category_alert;
                break;
            case 5:
                categoryRes = R.string.notif_category_connected;
                break;
            case 6:
                categoryRes = R.string.notif_category_connection;
                break;
            case 7:
                categoryRes = R.string.notif_category_update;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String string = context.getString(categoryRes);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        categoryView.setText(string);
        TextView timeView = notificationViewHolder.time;
        long timestamp = item.getTimestamp();
        // A minimum resolution of 60000 ms means the text changes at most once a minute; the time
        // payload path repeats this exact call, so both must change together.
        timeView.setText(DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), 60000L, 262144));
        notificationViewHolder.updateExpansion(item);
        TextView countView = notificationViewHolder.count;
        // The badge appears only for a repeat count above 1; a count of 1 or 0 hides it, so
        // grouped counts start at 2.
        if (item.getRepeatCount() > 1) {
            countView.setVisibility(0);
            countView.setText(view.getContext().getString(R.string.notification_grouped_count, Integer.valueOf(item.getRepeatCount())));
        } else {
            countView.setVisibility(8);
        }
        String actionText = item.getActionText();
        TextView actionView = notificationViewHolder.actionText;
        // Null, empty and whitespace-only text all count as no action, and the action view is
        // hidden.
        if (actionText != null && !StringsKt.isBlank(actionText)) {
            hasAction = true;
        }
        if (hasAction) {
            actionView.setVisibility(0);
            actionView.setText(actionText);
        } else {
            actionView.setVisibility(8);
        }
        TextView emojiView = notificationViewHolder.emoji;
        ImageView iconView = notificationViewHolder.icon;
        Context iconContext = view.getContext();
        int colorRes;
        // This one severity color is reused for the unread indicator, the category text, the icon
        // tint or emoji color, and the timeline node fill, so these always match.
        switch (NotificationSwitchMaps.$SwitchMap$de$blinkt$openvpn$models$NotificationSeverity[item.getSeverity().ordinal()]) {
            case 1:
                colorRes = R.color.notification_severity_info;
                break;
            case 2:
                colorRes = R.color.notification_severity_success;
                break;
            case 3:
                colorRes = R.color.notification_severity_warning;
                break;
            case 4:
                colorRes = R.color.notification_severity_error;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int color = iconContext.getColor(colorRes);
        notificationViewHolder.unreadIndicator.setBackgroundColor(color);
        categoryView.setTextColor(color);
        String emoji = item.getEmoji();
        // The test is on length, not blankness: an emoji of a single space still hides the
        // drawable icon and shows the emoji view.
        if (emoji == null || emoji.length() == 0) {
            emojiView.setVisibility(8);
            iconView.setVisibility(0);
            int iconRes;
            switch (NotificationSwitchMaps.$SwitchMap$de$blinkt$openvpn$models$NotificationIconType[item.getIconType().ordinal()]) {
                case 1:
                case 2:
                    iconRes = R.drawable.ic_notif_security;
                    break;
                case 3:
                case 4:
                    iconRes = R.drawable.ic_notif_warning;
                    break;
                case 5:
                    iconRes = R.drawable.ic_notif_vpn_connected;
                    break;
                case 6:
                    iconRes = R.drawable.ic_notif_vpn_disconnected;
                    break;
                case 7:
                    iconRes = R.drawable.ic_notif_info;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            iconView.setImageResource(iconRes);
            iconView.setColorFilter(color);
        } else {
            iconView.setVisibility(8);
            emojiView.setVisibility(0);
            emojiView.setText(emoji);
            emojiView.setTextColor(color);
        }
        View iconBackground = notificationViewHolder.iconBackground;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // applyDimension converts 11 of the given unit to pixels through the current display
        // metrics, so the radius scales with screen density.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 11.0f, iconContext.getResources().getDisplayMetrics()));
        int iconBgRes;
        // The icon background draws from its own set of per-severity colors, separate from the
        // foreground color above, on a drawable created fresh for each bind.
        switch (NotificationSwitchMaps.$SwitchMap$de$blinkt$openvpn$models$NotificationSeverity[item.getSeverity().ordinal()]) {
            case 1:
                iconBgRes = R.color.notification_icon_bg_info;
                break;
            case 2:
                iconBgRes = R.color.notification_icon_bg_success;
                break;
            case 3:
                iconBgRes = R.color.notification_icon_bg_warning;
                break;
            case 4:
                iconBgRes = R.color.notification_icon_bg_error;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        gradientDrawable.setColor(iconContext.getColor(iconBgRes));
        iconBackground.setBackground(gradientDrawable);
        View timelineNode = notificationViewHolder.timelineNode;
        GradientDrawable nodeDrawable = new GradientDrawable();
        nodeDrawable.setShape(1);
        nodeDrawable.setColor(color);
        // The width is converted to pixels and then truncated to int, so a result such as 7.5
        // becomes 7.
        int strokeWidth = (int) TypedValue.applyDimension(1, 3.0f, iconContext.getResources().getDisplayMetrics());
        // Ring around the node in the app background color so it stands out from the timeline line.
        int strokeColor = NotificationViewHolder.resolveColor(iconContext, R.attr.themeAppBackground, android.R.color.transparent);
        nodeDrawable.setStroke(strokeWidth, strokeColor);
        timelineNode.setBackground(nodeDrawable);
        // The read-state payload path calls only this bind, so everything else set above is
        // refreshed only by a full bind.
        notificationViewHolder.bind(item);
        notificationViewHolder.updateContentDescription(item);
        // Listeners are replaced on every bind so they capture the item now shown, because a
        // recycled holder would otherwise report clicks for its previous item. The three listeners
        // go on the card, the action label and the show-more control, and they differ only by the
        // trailing int.
        notificationViewHolder.cardContainer.setOnClickListener(new NotificationClickListener(notificationViewHolder, item, 0));
        actionView.setOnClickListener(new NotificationClickListener(notificationViewHolder, item, 1));
        notificationViewHolder.showMore.setOnClickListener(new NotificationClickListener(notificationViewHolder, item, 2));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");
        NotificationRow entry = (NotificationRow) getItem(position);
        // Partial rebind when only the read state or the relative time changed.
        if (!payloads.isEmpty() && (entry instanceof NotificationEntry) && (holder instanceof NotificationViewHolder)) {
            // Both payloads may arrive together; read state is applied first, and then the time
            // branch returns.
            if (payloads.contains("payload_read")) {
                ((NotificationViewHolder) holder).bind(((NotificationEntry) entry).item);
            }
            if (payloads.contains("payload_time")) {
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
                NotificationItem item = ((NotificationEntry) entry).item;
                notificationViewHolder.time.setText(DateUtils.getRelativeTimeSpanString(item.getTimestamp(), System.currentTimeMillis(), 60000L, 262144));
                return;
            }
            // A non-empty list that holds neither key still returns here, so unknown payloads
            // change nothing instead of forcing a full bind.
            return;
        }
        // Empty payloads, header rows or a holder of the wrong type fall back to the full bind.
        onBindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // The parent supplies layout params, but the view is not attached to it, because
            // RecyclerView attaches holders itself.
            View inflate = from.inflate(R.layout.item_notification_header, parent, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new HeaderViewHolder(inflate);
        }
        View rowView = from.inflate(R.layout.item_notification, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rowView, "inflate(...)");
        kotlin.jvm.functions.Function1 itemClick = this.onItemClick;
        kotlin.jvm.functions.Function1 actionClick = this.onActionClick;
        LinkedHashSet linkedHashSet = this.seenIds;
        // Every notification holder gets the same two callbacks and the adapter's single seenIds
        // set.
        return new NotificationViewHolder(rowView, linkedHashSet, itemClick, actionClick);
    }
}
