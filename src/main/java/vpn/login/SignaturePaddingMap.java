/*
 * Each SignaturePadding constant's ordinal gets a fixed case number: 1 for RSA_PKCS1_PADDING, 2
 * for NO_PADDING and 3 for RSA_PKCS1_PSS_PADDING. Switches on these numbers stay correct even if
 * the enum's declaration order changes.
 */
package vpn.login;

import de.blinkt.openvpn.core.OpenVPNManagement;

/**
 * Switch case indices for {@link OpenVPNManagement.SignaturePadding} constants.
 */
public abstract class SignaturePaddingMap {
    /**
     * The array is sized by the enum's constant count at run time; any constant not assigned below
     * keeps the value 0.
     */
    public static final int[] $SwitchMap$de$blinkt$openvpn$core$OpenVPNManagement$SignaturePadding = new int[OpenVPNManagement.SignaturePadding.values().length];

    static {
        // Each assignment has its own try, so a constant that is missing at run time skips only
        // its own entry and the rest are still filled.
        try {
            $SwitchMap$de$blinkt$openvpn$core$OpenVPNManagement$SignaturePadding[OpenVPNManagement.SignaturePadding.RSA_PKCS1_PADDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$de$blinkt$openvpn$core$OpenVPNManagement$SignaturePadding[OpenVPNManagement.SignaturePadding.NO_PADDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$de$blinkt$openvpn$core$OpenVPNManagement$SignaturePadding[OpenVPNManagement.SignaturePadding.RSA_PKCS1_PSS_PADDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
