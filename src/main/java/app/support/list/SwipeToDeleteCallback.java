package app.support.list;

import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import io.securevpn.android.R;

import ri.k_2;

import app.support5.TicketRow;

/** Swipe-to-delete callback that fills the swiped area with the delete colour. */
public final class SwipeToDeleteCallback extends androidx.recyclerview.widget.k0_2 {
  public final android.graphics.Paint paint;
  public final SupportListFragment fragment;

  public SwipeToDeleteCallback(SupportListFragment fragment) {
    super();
    this.fragment = fragment;
    // The colour is read once here, so later theme changes do not reach this paint.
    android.graphics.Paint paint = new android.graphics.Paint();
    paint.setColor(fragment.Y().getColor(R.color.support_list_swipe_delete));
    this.paint = paint;
  }

  @Override
  public final void g(androidx.recyclerview.widget.RecyclerView rv, androidx.recyclerview.widget.i2_2 vh, androidx.recyclerview.widget.i2_2 target) {
    k_2.j("rv", rv);
    k_2.j("vh", vh);
  }

  @Override
  public final int d(
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.recyclerview.widget.i2_2 viewHolder
  ) {
    k_2.j("recyclerView", recyclerView);
    k_2.j("viewHolder", viewHolder);
    SupportListAdapter adapter = fragment.adapter;
    if (adapter == null) k_2.F("adapter");
    // Rows without a ticket return 0, which leaves them unswipeable.
    return adapter.getRowAt(viewHolder.i()) != null ? 12 : 0;
  }

  @Override
  public final void h(androidx.recyclerview.widget.i2_2 viewHolder) {
    k_2.j("viewHolder", viewHolder);
    final int position = viewHolder.i();
    SupportListAdapter adapter = fragment.adapter;
    if (adapter == null) k_2.F("adapter");
    TicketRow ticket = adapter.getRowAt(position);

    androidx.recyclerview.widget.e1 listAdapter = fragment.adapter;
    if (listAdapter == null) k_2.F("adapter");
    // Redraw the swiped row in place before asking for confirmation.
    listAdapter.a.d(position, 1, null);
    // A row with no ticket is only restored, and nothing is deleted.
    if (ticket != null) fragment.confirmDelete2(ticket);
  }

  @Override
  public final void f(android.graphics.Canvas c, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.i2_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    k_2.j("c", c);
    k_2.j("viewHolder", viewHolder);
    android.view.View itemView = viewHolder.a;
    k_2.i("itemView", itemView);
    // At zero offset nothing is painted.
    if (dX != 0.0F) {
      // The paint covers only the uncovered strip. For a row spanning 0..1000, dX = -120 paints
      // 880..1000, and dX = 120 paints 0..120.
      float left = dX > 0.0F ? itemView.getLeft() : itemView.getRight() + dX;
      float right = dX > 0.0F ? itemView.getLeft() + dX : itemView.getRight();
      c.drawRect(left, itemView.getTop(), right, itemView.getBottom(), this.paint);
    }
    // The rectangle is drawn before the superclass call, so whatever that call draws lands on top
    // of it.
    super.f(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
