// ItemDiffCallback's kinds that wait on classes still left out of the build (this file is on
// left-out.txt): 0 the device rows (DeviceRow). Each goes back at the place named.

// Imports:

// areItemsTheSame, its first cases:
        // Rows are matched by deviceUserId, the same id used for unlinking.
        0 -> (oldItem as DeviceRow).device.deviceUserId == (newItem as DeviceRow).device.deviceUserId

// areContentsTheSame, its first cases:
        0 -> (oldItem as DeviceRow) == (newItem as DeviceRow)
