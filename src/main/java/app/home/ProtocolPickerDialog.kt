/*
 * Opens the protocol picker sheet for HomeVariantAFragment. After the background lock check, the
 * fragment is re-checked because it may have detached. While isInRescueWindow() is true the
 * current value comes from the rescue setting, otherwise from the normal one. Each of three fixed
 * rows gets its check mark and a ProtocolOptionClickListener holding the sheet, the row key and
 * that current value.
 */
package app.home

import android.content.Context
import android.view.View
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.fragments.ProtocolOptionClickListener
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import vpn.VpnProtocols

// Reads the lock state on the IO dispatcher; when locked, reverts the anchor button
// and shows the sign-in prompt, otherwise opens the protocol picker sheet with the
// current protocol checked.
internal suspend fun HomeVariantAFragment.filterprotocol(anchor: View, ctx: Context) {
    val locked = withContext(Dispatchers.IO) { isProtocolPickerLocked(ctx) }
    if (!isAdded || view == null) return
    if (locked) {
        protocolExpanded = true
        (anchor as? MaterialButton)?.let(::updateProtocolIcon)
        ProtocolLockPrompt.show(requireActivity(), "picker")
        return
    }
    val prefs = if (isInRescueWindow()) VpnProtocols.getActiveProtocol(ctx) else VpnProtocols.getPreferredProtocol(ctx)

    // The layout is inflated with no parent. It gets a parent only once setContentView attaches
    // it, which the background lookup below needs.
    val sheet = BottomSheetDialog(requireContext())
    val v = layoutInflater.inflate(R.layout.dialog_protocol_selector, null)
    sheet.setContentView(v)
    // Make the dialog wrapper behind the sheet content transparent.
    (v.parent as? View)?.setBackgroundResource(android.R.color.transparent)

    // The keys are lowercase. A stored value matching none of them leaves every check mark
    // invisible.
    listOf(
        Triple("vmpguard", R.id.rowProtoVmp, R.id.checkProtoVmp),
        Triple("wireguard", R.id.rowProtoWg, R.id.checkProtoWg),
        Triple("openvpn", R.id.rowProtoOvpn, R.id.checkProtoOvpn),
    ).forEach { (keyPred, rowResId, checkResId) ->
        val row = v.findViewById<View>(rowResId)
        // For example, a rescue protocol of "WireGuard" checks the wireguard row, because case is
        // ignored.
        val isSelected = keyPred.equals(prefs, ignoreCase = true)
        // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift.
        v.findViewById<View>(checkResId).visibility =
            if (isSelected) View.VISIBLE else View.INVISIBLE
        row.isSelected = isSelected
        row.setOnClickListener(ProtocolOptionClickListener(sheet, keyPred, prefs, this, 2))
    }

    // The sheet is shown only after every row is wired.
    sheet.show()
}

/** The protocol button's launch (ClickDispatcher's default kind): the picker anchored at [anchor]. */
class ProtocolPickerDialog(private val fragment: HomeVariantAFragment, private val anchor: View, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.filterprotocol(anchor, context)
}
