/*
 * The members and kinds of app.shared.NamedThreadFactory (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into NamedThreadFactory when what it uses comes in.
 */
package app.shared;

import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService;

final class NamedThreadFactoryPending {

    // cases of: public final Thread newThread(Runnable runnable)
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 3:
                // Reading the static field makes sure the service class is initialized.
                int i = WireGuardTunnelService.tunnelState;
                // This thread is not marked daemon.
                return new Thread(runnable, "wg-setstate");
        }
    }

}
