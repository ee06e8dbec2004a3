/*
 * Handles clicks on a notification row by switching on a fixed action code. Codes 0 and 1 pass the
 * item to the holder's onItemClick or onActionClick callback. Every other code flips the item's id
 * in the holder's expandedIds set, then calls updateExpansion so the holder can redraw. Each
 * instance is tied to one holder and one item, so several listeners on the same row share the
 * holder's expanded set.
 */
package app.recycler;

import android.view.View;

import de.blinkt.openvpn.models.NotificationItem;

import java.util.Set;

// action 0 opens the item, 1 runs its action, anything else toggles the expanded state.
public final class NotificationClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationViewHolder holder;
    public final NotificationItem item;

    public NotificationClickListener(NotificationViewHolder holder, NotificationItem item, int action) {
        this.action = action;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Every branch does nothing when holder.getBindingAdapterPosition() returns -1, so clicks on a holder at that
        // position never reach the callbacks or the expanded set.
        switch (this.action) {
            case 0: {
                NotificationViewHolder holder = this.holder;
                if (holder.getBindingAdapterPosition() != -1) {
                    holder.onItemClick.invoke(this.item);
                    break;
                }
                break;
            }
            case 1: {
                NotificationViewHolder holder = this.holder;
                if (holder.getBindingAdapterPosition() != -1) {
                    holder.onActionClick.invoke(this.item);
                    break;
                }
                break;
            }
            default: {
                NotificationViewHolder holder = this.holder;
                int position = holder.getBindingAdapterPosition();
                Set<String> set = holder.expandedIds;
                if (position != -1) {
                    NotificationItem item = this.item;
                    // The contains check makes this a toggle: a present id is removed and an
                    // absent one is added. updateExpansion runs after the set changes, so it sees
                    // the new state.
                    if (set.contains(item.getId())) {
                        set.remove(item.getId());
                    } else {
                        set.add(item.getId());
                    }
                    holder.updateExpansion(item);
                    break;
                }
                break;
            }
        }
    }
}
