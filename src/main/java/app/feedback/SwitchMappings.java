/*
 * Builds lookup arrays at class load that turn enum positions into small case numbers, the usual
 * shape of a Java enum switch table.
 */
package app.feedback;

import app.voice.PermissionStatus;

public abstract class SwitchMappings {
    public static final int[] $SwitchMap$app$voice$PermissionStatus;

    static {
        // Each array is sized by its enum's value count, and slot i is set to i plus 1; for
        // example, slot 2 holds 3. Every write sits in its own try that ignores NoSuchFieldError,
        // so one such failure does not stop the other slots from being filled.
        int[] permissionMapping = new int[PermissionStatus.values().length];
        try {
            permissionMapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PermissionStatus granted = PermissionStatus.Granted;
            permissionMapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PermissionStatus granted = PermissionStatus.Granted;
            permissionMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] messageTypeMapping = new int[MessageType.values().length];
        try {
            messageTypeMapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageType message = MessageType.MESSAGE;
            messageTypeMapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageType message = MessageType.MESSAGE;
            messageTypeMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageType message = MessageType.MESSAGE;
            messageTypeMapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$voice$PermissionStatus = messageTypeMapping;
    }
}
