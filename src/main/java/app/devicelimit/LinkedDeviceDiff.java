package app.devicelimit;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Device rows are the same item when they hold the same deviceUserId, the id used for unlinking.
 */
public final class LinkedDeviceDiff extends DiffUtil.ItemCallback<LinkedDeviceRow> {
    @Override
    public boolean areItemsTheSame(LinkedDeviceRow oldItem, LinkedDeviceRow newItem) {
        return java.util.Objects.equals(oldItem.device.getDeviceUserId(), newItem.device.getDeviceUserId());
    }

    @Override
    public boolean areContentsTheSame(LinkedDeviceRow oldItem, LinkedDeviceRow newItem) {
        return oldItem.equals(newItem);
    }
}
