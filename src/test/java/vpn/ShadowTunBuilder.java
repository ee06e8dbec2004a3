/*
 * Robolectric shadow of VpnService.Builder. Its address, route, DNS and app calls append readable
 * strings to static lists that every builder shares, so the lists gather all requests until
 * reset() clears them, and TunnelHost calls reset() before each test. The InetAddress overloads
 * hand off to the String ones, so both forms end up in the same list in the same format.
 * establish() opens a temporary file read-write in place of a device, and the nested TunFd shadow
 * lets a native caller take that descriptor's number.
 */
package vpn;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's TUN for the tests (Robolectric has none): VpnService.Builder keeps what the
 * tunnel asks for (addresses, routes, DNS servers, allowed and disallowed apps) and establish()
 * hands out a file descriptor of a plain file. The last tunnel's requests stay readable here.
 */
@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    public static final List<String> addresses = new ArrayList<>();
    public static final List<String> routes = new ArrayList<>();
    public static final List<String> excludedRoutes = new ArrayList<>();
    public static final List<String> dnsServers = new ArrayList<>();
    public static final List<String> allowedApps = new ArrayList<>();
    public static final List<String> disallowedApps = new ArrayList<>();

    /**
     * The real builder is returned from each method, so chained calls keep working.
     */
    @RealObject private VpnService.Builder builder;

    public static void reset() {
        addresses.clear();
        routes.clear();
        excludedRoutes.clear();
        dnsServers.clear();
        allowedApps.clear();
        disallowedApps.clear();
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAddress(java.net.InetAddress address, int prefixLength) {
        // Converts the address to its text form, so the entry matches one added by its String
        // form.
        return addAddress(address.getHostAddress(), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(java.net.InetAddress address, int prefixLength) {
        return addRoute(address.getHostAddress(), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(java.net.InetAddress address) {
        return addDnsServer(address.getHostAddress());
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder excludeRoute(android.net.IpPrefix prefix) {
        // Stores the prefix's own toString form.
        excludedRoutes.add(prefix.toString());
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowedApps.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApps.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // A new empty file is made each time establish() is called.
        File tun = File.createTempFile("tun", null);
        // The file is removed when the JVM exits rather than when the tunnel closes.
        tun.deleteOnExit();
        // Opened read-write, so the tunnel code can both read and write the descriptor.
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /** The TUN's descriptor handed to a native tunnel (detachFd needs the device's own libc). */
    @Implements(ParcelFileDescriptor.class)
    public static class TunFd extends org.robolectric.shadows.ShadowParcelFileDescriptor {
        @Implementation
        protected int detachFd() {
            // Returns the descriptor number without detaching it, so the ParcelFileDescriptor
            // still owns it and still closes it.
            return getFd();
        }
    }
}
