/*
 * DiffUtil callback for conversation rows, which are all ClockSource values. Messages are matched
 * by message id and date separators by date, and contents are compared with equals.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final  class ConversationDiffCallback extends DiffUtil.ItemCallback<Object> {
    public static final ConversationDiffCallback INSTANCE = new ConversationDiffCallback();

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((ClockSource) oldItem).equals((ClockSource) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        ClockSource oldRow = (ClockSource) oldItem;
        ClockSource newRow = (ClockSource) newItem;
        // Two MessageEntry rows with the same id but different text count as the same item with
        // changed contents, so the row updates in place. A message paired with a separator, or any
        // other row type, never matches.
        return (oldRow instanceof MessageEntry && newRow instanceof MessageEntry) ? Intrinsics.areEqual(((MessageEntry) oldRow).message.id, ((MessageEntry) newRow).message.id) : (oldRow instanceof DateSeparator && newRow instanceof DateSeparator && ((DateSeparator) oldRow).date == ((DateSeparator) newRow).date);
    }
}
