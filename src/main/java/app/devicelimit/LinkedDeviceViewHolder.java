/*
 * RecyclerView holder for one linked-device item. It keeps the item's view binding, whose root
 * view becomes the holder's itemView, together with the onLogout function supplied by its creator.
 */
package app.devicelimit;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.ItemLinkedDeviceBinding;
import kotlin.jvm.functions.Function1;

public final class LinkedDeviceViewHolder extends RecyclerView.ViewHolder {
    public final ItemLinkedDeviceBinding binding;
    public final Function1 onLogout;

    public LinkedDeviceViewHolder(ItemLinkedDeviceBinding binding, Function1 onLogout) {
        super(binding.rootView_);
        this.binding = binding;
        this.onLogout = onLogout;
    }
}
