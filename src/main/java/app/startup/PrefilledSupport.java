package app.startup;

import coroutines.NotificationUpdater;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;

/**
 * Opens the composer over the list, prefilled for where support was asked from: the origin, the
 * prefill text, the error, the server and the protocol (SupportRouter.buildPrefill makes it).
 */
public final class PrefilledSupport extends NotificationUpdater {
    public final SupportOrigin origin;
    public final String prefill;
    public final String lastError;
    public final String serverId;
    public final String serverName;
    public final String protocol;

    public PrefilledSupport(SupportOrigin origin, String prefill, String lastError, String serverId, String serverName, String protocol) {
        this.origin = origin;
        this.prefill = prefill;
        this.lastError = lastError;
        this.serverId = serverId;
        this.serverName = serverName;
        this.protocol = protocol;
    }
}
