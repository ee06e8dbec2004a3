/*
 * Table that maps PermissionStatus values to switch branch numbers: slot 0 holds 1 for Granted,
 * and every other slot stays 0.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import app.playback.PermissionStatus;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$app$playback$PermissionStatus;

    static {
        int[] map = new int[PermissionStatus.values().length];
        try {
            PermissionStatus granted = PermissionStatus.Granted;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playback$PermissionStatus = map;
    }
}
