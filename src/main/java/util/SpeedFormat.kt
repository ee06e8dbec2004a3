package util

import java.util.Locale

/** A speed label: 94.36 gives "94.4 Mbps", 1,250 gives "1.25 Gbps", 0.42 gives "420 Kbps". */
fun formatSpeed(mbps: Double): String = when {
    mbps >= 1000.0 -> String.format(Locale.US, "%.2f Gbps", mbps / 1000.0)
    mbps >= 1.0 -> String.format(Locale.US, "%.1f Mbps", mbps)
    else -> String.format(Locale.US, "%.0f Kbps", mbps * 1000.0)
}
