// PaywallFragment's calls that wait on classes still left out of the build (this file is on
// left-out.txt). Each goes back into PaywallFragment, at the place named, when its classes come in.
import de.blinkt.openvpn.feature.support.SupportLauncher

// showPurchaseError, the toast's action (the support screens are out):
            SupportLauncher.open(this, origin, logTag)

