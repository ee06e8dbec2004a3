package autoconnect;

import android.os.Binder;

import de.blinkt.openvpn.vpnservice.service.VpnConnectionService;

/**
 * Binder that hands out the bound {@link VpnConnectionService}.
 */
public final class VpnServiceBinder extends Binder {

	/**
	 * The instance that local clients binding to the service reach directly.
	 */
	public final VpnConnectionService service;

	public VpnServiceBinder(VpnConnectionService service) {
		super();
		this.service = service;
	}
}
