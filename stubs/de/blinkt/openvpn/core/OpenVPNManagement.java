// Stand-in for the OpenVPN core library's OpenVPNManagement (not served by any registry): the
// control interface of a running tunnel, with the members the app uses.
package de.blinkt.openvpn.core;

public interface OpenVPNManagement {
    enum pauseReason { noNetwork, userPause, screenOff }

    enum SignaturePadding { RSA_PKCS1_PADDING, NO_PADDING, RSA_PKCS1_PSS_PADDING }

    void pause(pauseReason reason);

    void resume();

    boolean stopVPN(boolean replaceConnection);
}
