// Stand-in for libXray's gomobile interface DialerController: the core asks the app to protect
// each socket it opens, so that it bypasses the VPN.
package libXray;

public interface DialerController {
    boolean protectFd(long fd);
}
