/*
 * ItemTouchHelper callback that lets support-list rows be swiped left or right but never dragged,
 * and turns a swipe into a delete confirmation on the fragment. It reads rows through the
 * fragment's adapter, which must be set before any swipe. While the row moves, it paints the
 * uncovered strip in the delete colour.
 */
package app.support.list;

import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import io.securevpn.android.R;


import app.support5.TicketRow;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/** Swipe-to-delete callback that fills the swiped area with the delete colour. */
public final class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
  public final android.graphics.Paint paint;
  public final SupportListFragment fragment;

  public SwipeToDeleteCallback(SupportListFragment fragment) {
    super();
    this.fragment = fragment;
    android.graphics.Paint paint = new android.graphics.Paint();
    paint.setColor(fragment.requireContext().getColor(R.color.support_list_swipe_delete));
    this.paint = paint;
  }

  @Override
  public final boolean onMove(androidx.recyclerview.widget.RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
    Intrinsics.checkNotNullParameter(rv, "rv");
    Intrinsics.checkNotNullParameter(vh, "vh");
    // Returning false refuses every move, which matches the zero drag flags below.
    return false;
  }

  @Override
  public final int getMovementFlags(
      androidx.recyclerview.widget.RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder
  ) {
    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    SupportListAdapter adapter = fragment.adapter;
    if (adapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
    // Rows for which getRowAt returns null get no flags, so they cannot be swiped at all.
    return adapter.getRowAt(viewHolder.getBindingAdapterPosition()) != null ? makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0;
  }

  @Override
  public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    final int position = viewHolder.getBindingAdapterPosition();
    SupportListAdapter adapter = fragment.adapter;
    if (adapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
    // The row is read before the item is redrawn, and a null row skips the confirmation.
    TicketRow ticket = adapter.getRowAt(position);

    RecyclerView.Adapter listAdapter = fragment.adapter;
    if (listAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
    // Redraw the swiped row in place before asking for confirmation.
    listAdapter.notifyItemChanged(position);
    if (ticket != null) fragment.confirmDelete(ticket);
  }

  @Override
  public final void onChildDraw(android.graphics.Canvas c, androidx.recyclerview.widget.RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    Intrinsics.checkNotNullParameter(c, "c");
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    android.view.View itemView = viewHolder.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    if (dX != 0.0F) {
      // The rectangle spans from the edge the row left to its current offset. For a row from 0 to
      // 400, dX 120 fills 0 to 120 and dX -120 fills 280 to 400.
      float left = dX > 0.0F ? itemView.getLeft() : itemView.getRight() + dX;
      float right = dX > 0.0F ? itemView.getLeft() + dX : itemView.getRight();
      c.drawRect(left, itemView.getTop(), right, itemView.getBottom(), this.paint);
    }
    // The super call applies the row's translation for dX and dY.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
