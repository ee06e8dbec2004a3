/*
 * RecyclerView adapter for the support ticket list. It shows either ticket rows (RowItem, view
 * type 1) or loading skeleton cards (SkeletonItem, type 2), and both use one shared row layout.
 * ListAdapter diffs each submitted list with RowDiffCallback, and the stable ids from getItemId
 * let RecyclerView keep each row's view across updates. Binding a row works out its status label,
 * its preview title, its unread badge and a delete accessibility action. Skeleton holders are
 * styled once at creation and need nothing at bind time. getRowAt maps a position back to a ticket
 * that can be acted on.
 */
package de.blinkt.openvpn.feature.support.ui.list;

import util.AppLog;

import android.content.res.Resources;
import android.support.v4.media.session.AssortedHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.TaskDispatcher;
import app.support.list.AnsweredItem;
import app.support.list.DeliveryState;
import app.support.list.EmptyViewHolder;
import app.support.list.LabelSource;
import app.support.list.ListItem;
import app.support.list.PlaceholderItem;
import app.support.list.RowDiffCallback;
import app.support.list.RowItem;
import app.support.list.SkeletonItem;
import app.support.list.SupportEnumMaps;
import app.support.list.SupportListViewHolder;
import app.support.list.TextItem;
import app.support5.TicketRow;

import de.blinkt.openvpn.databinding.SupportListRowBinding;

import kotlin.collections.ArraysKt;

import io.securevpn.android.R;

import java.util.Iterator;
import java.util.List;



import androidx.core.view.ViewCompat;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SupportListAdapter extends ListAdapter<ListItem, RecyclerView.ViewHolder> {
    public final kotlin.jvm.functions.Function1 onDelete;
    public final kotlin.jvm.functions.Function1 onOpen;
    public final kotlin.jvm.functions.Function2 onMore;

    public SupportListAdapter(kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function1 onDelete, kotlin.jvm.functions.Function2 onMore) {
        super(RowDiffCallback.INSTANCE);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onOpen, "onOpen");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onDelete, "onDelete");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onMore, "onMore");
        this.onOpen = onOpen;
        this.onDelete = onDelete;
        this.onMore = onMore;
        // Stable ids require getItemId to return the same value for the same item in every
        // submitted list. Here the value comes from the ticket id or the client ticket id, so
        // those must not change while a row is shown.
        setHasStableIds(true);
    }

    /**
     * Returns the ticket only when the item at adapterPos is a RowItem whose row has a ticketId or
     * a clientTicketId. Positions out of range, skeletons and rows with neither id give null.
     * These are the same rows that get no more button in onBindViewHolder.
     */
    public final TicketRow getRowAt(int adapterPos) {
        List currentList = getCurrentList();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Object item = CollectionsKt.getOrNull(currentList, adapterPos);
        RowItem rowItem;
        if (item instanceof RowItem) {
            rowItem = (RowItem) item;
        } else {
            rowItem = null;
        }
        if (rowItem != null) {
            TicketRow row = rowItem.row;
            if (row != null) {
                boolean found;
                if (row.ticketId == null && row.clientTicketId == null) {
                    found = false;
                } else {
                    found = true;
                }
                if (found) {
                    return row;
                }
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        ListItem item = (ListItem) getItem(position);
        if (item instanceof RowItem) {
            TicketRow row = ((RowItem) item).row;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(row, "row");
            String ticketId = row.ticketId;
            if (ticketId == null) {
                // A row without a server ticketId is keyed by its clientTicketId with a "local:"
                // prefix, which keeps it apart from a server id that has the same text.
                ticketId = AppLog.concat("local:", row.clientTicketId);
            }
            return (long) ticketId.hashCode();
        } else if (item instanceof SkeletonItem) {
            // Each skeleton gets -1 - index: index 0 gives -1 and index 2 gives -3, so every
            // skeleton position has its own negative id.
            return ((long) (-1)) - ((SkeletonItem) item).index;
        } else {
            // Any ListItem other than these two kinds throws. A new item kind therefore needs a
            // branch here and in onBindViewHolder.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 selects SupportListViewHolder in onCreateViewHolder; every other item gets type 2
        // and a skeleton holder.
        if (getItem(position) instanceof RowItem) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) getItem(position);
        if (item instanceof RowItem) {
            SupportListViewHolder rowHolder = (SupportListViewHolder) holder;
            RowItem rowItem = (RowItem) item;
            TicketRow row = rowItem.row;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(row, "row");
            int unread = row.unread;

            rowHolder.row = row;
            SupportListRowBinding supportListRowBinding = rowHolder.binding;
            View view = supportListRowBinding.root;
            TextView title = supportListRowBinding.title;
            TextView statusText = supportListRowBinding.status;

            Resources res = view.getResources();
            kotlin.jvm.internal.Intrinsics.checkNotNull(res);
            // The DeliveryState ordinal picks the status text. Ordinal 2 keeps the default
            // waiting-for-reply string, and any ordinal above 5 throws.
            int stateOrdinal = DeliveryState.of(row).ordinal();
            int stateRes = R.string.support_list_state_waiting_for_reply;
            switch (stateOrdinal) {
                case 0:
                    stateRes = R.string.support_list_state_waiting_to_send;
                    break;
                case 1:
                    stateRes = R.string.support_list_state_not_sent;
                    break;
                case 2:
                    break;
                case 3:
                    stateRes = R.string.support_list_state_replied;
                    break;
                case 4:
                    stateRes = R.string.support_list_state_closed;
                    break;
                case 5:
                    stateRes = R.string.support_list_state_answer_only;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            String statusLabel = res.getString(stateRes);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statusLabel, "getString(...)");
            String latestSnapshot = row.preview;
            String firstLine = null;
            if (latestSnapshot != null) {
                // First non-blank line of the preview text
                Iterator it = StringsKt.lineSequence(latestSnapshot).iterator();
                // Scans the preview line by line and keeps the first line that is not blank after
                // trimming. For example, "\n   \n  Thanks, fixed \nmore" gives "Thanks, fixed". If
                // every line is blank, firstLine stays null.
                while (true) {
                    Iterator lineIterator = it;
                    if (lineIterator.hasNext()) {
                        String line = (String) lineIterator.next();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "it");
                        String trimmed = StringsKt.trim(line).toString();
                        if (trimmed.length() > 0) {
                            firstLine = trimmed;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            LabelSource previewState = null;
            if (firstLine != null) {
                previewState = new TextItem(firstLine);
            } else {
                // Title sources are tried in this order: the first non-blank preview line, then
                // the trimmed answer text if it is not empty, then a placeholder chosen by the
                // kind of the last message.
                String answerText = row.answerText;
                if (answerText != null) {
                    String cleaned = StringsKt.trim(answerText).toString();
                    if (cleaned != null) {
                        String derivedAnswer = cleaned.length() > 0 ? cleaned : null;
                        if (derivedAnswer != null) {
                            previewState = new AnsweredItem(derivedAnswer);
                        }
                    }
                }
                if (previewState == null) {
                    // The switch map value picks the placeholder: 1 gives DIVIDER, 2 SPACER, 3
                    // LOADING_FOOTER, and 4 or 5 LOADING_HEADER. Any other value throws, including
                    // 0 for a kind the map lacks.
                    int kindIndex = SupportEnumMaps.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind[row.lastMessageKind.ordinal()];
                    if (kindIndex != 1) {
                        if (kindIndex == 2) {
                            previewState = PlaceholderItem.SPACER;
                        } else if (kindIndex == 3) {
                            previewState = PlaceholderItem.LOADING_FOOTER;
                        } else if (kindIndex == 4 || kindIndex == 5) {
                            previewState = PlaceholderItem.LOADING_HEADER;
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        previewState = PlaceholderItem.DIVIDER;
                    }
                }
            }

            // AssortedHelpers.V turns the chosen source into text. When it yields null, the title
            // shows the status label and the separate status line is hidden, so the status does
            // not appear twice.
            String label = AssortedHelpers.V(res, previewState);
            title.setText(label != null ? label : statusLabel);
            statusText.setText(statusLabel);
            statusText.setVisibility(label == null ? View.GONE : View.VISIBLE);
            // Rows in the NOT_SENT state get the primary text color for their status; every other
            // state uses the secondary color.
            statusText.setTextColor(view.getContext().getColor(DeliveryState.of(row) == DeliveryState.NOT_SENT ? R.color.textPrimary : R.color.textSecondary));
            // Style 1 is Typeface.BOLD, so a title is bold when its row has any unread messages
            // and normal otherwise.
            title.setTypeface(null, unread > 0 ? 1 : 0);
            // The plural text uses the exact count, while the pill is capped at "99+". For
            // example, 150 unread gives "99+" in the pill and the full count in the text. With no
            // unread messages the label is null and the unread group is hidden.
            String unreadLabel = unread > 0 ? res.getQuantityString(R.plurals.support_list_row_unread, unread, unread) : null;
            supportListRowBinding.unread.setVisibility(unreadLabel != null ? View.VISIBLE : View.GONE);
            supportListRowBinding.unreadPill.setText(unread > 99 ? "99+" : String.valueOf(unread));
            supportListRowBinding.unreadText.setText(unreadLabel);

            // This is the same test as getRowAt: a row with neither id cannot be acted on. Its
            // more button is made INVISIBLE, which keeps its space, and no accessibility action is
            // added.
            boolean canActOnRow = !(row.ticketId == null && row.clientTicketId == null);
            supportListRowBinding.more.setVisibility(canActOnRow ? View.VISIBLE : View.INVISIBLE);
            // Screen readers get the label, status and unread text joined by ", ", with null parts
            // skipped. For example, a row with no label and no unread messages reads as just its
            // status.
            view.setContentDescription(CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{label, statusLabel, unreadLabel}), ", ", "", "", -1, "...", null));
            // boundPosition holds the id that the last addAccessibilityAction returned for this
            // recycled view, or -1 if none was added. Removing that action first keeps actions
            // from piling up as the holder is rebound to other rows.
            int prevPos = rowHolder.boundPosition;
            if (prevPos != -1) {
                ViewCompat.removeAccessibilityAction(view, prevPos);
            }
            int moreActionPos = -1;
            if (canActOnRow) {
                moreActionPos = ViewCompat.addAccessibilityAction(view, res.getString(R.string.support_list_delete), new TaskDispatcher(rowHolder.adapter, 7, row));
            }
            // Storing -1 when no action was added makes the next bind skip the removal.
            rowHolder.boundPosition = moreActionPos;
        } else if (!(item instanceof SkeletonItem)) {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout without attaching it to parent, since
        // RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        SupportListRowBinding binding = SupportListRowBinding.bind(inflater.inflate(R.layout.support_list_row, parent, false));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");

        if (viewType == 1) {
            return new SupportListViewHolder(this, binding);
        }

        // The skeleton card is made non-interactive and is hidden from accessibility along with
        // its children, so screen readers skip loading placeholders.
        EmptyViewHolder holder = new EmptyViewHolder(binding.root);
        View root = binding.root;
        Resources res = root.getResources();
        root.setClickable(false);
        root.setFocusable(false);
        root.setBackground(res.getDrawable(R.drawable.support_list_card_bg, root.getContext().getTheme()));
        root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        TextView[] skeletonViews = {binding.title, binding.status};
        // Text color 0 is fully transparent, so the sample strings set below only size the bars
        // drawn by the skeleton background.
        for (TextView tv : (List<TextView>) ArraysKt.asList(skeletonViews)) {
            tv.setTextColor(0);
            tv.setBackgroundResource(R.drawable.support_list_skeleton_bg);
        }
        binding.title.setMaxLines(1);
        binding.title.setText(res.getString(R.string.support_list_state_waiting_for_reply));
        binding.status.setText(res.getString(R.string.support_list_state_replied));
        // INVISIBLE keeps the more button's space, so the skeleton layout lines up with real rows.
        binding.more.setVisibility(View.INVISIBLE);
        return holder;
    }
}
