/*
 * At class load, builds lookup tables that map an enum ordinal n to the number n+1. The public
 * field is assigned the table sized by FeedbackKind's value count.
 */
package app.feedback;

import app.playback.MicPermission;

public abstract class PermissionStateMap {
    public static final int[] $SwitchMap$app$playback$MicPermission;

    static {
        int[] permissionOrdinals = new int[MicPermission.values().length];
        // Each write sits in its own try, so a NoSuchFieldError raised while resolving an enum
        // constant skips only that entry and leaves it 0. The indices are fixed, so this table
        // needs at least three MicPermission values.
        try {
            permissionOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MicPermission granted = MicPermission.Granted;
            permissionOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MicPermission granted = MicPermission.Granted;
            permissionOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Ordinals 0 to 5 map to 1 to 6; for example, ordinal 3 gives 4. FeedbackKind must have at
        // least six values, because an ArrayIndexOutOfBoundsException is not caught by these
        // handlers.
        int[] kindOrdinals = new int[FeedbackKind.values().length];
        try {
            kindOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FeedbackKind message = FeedbackKind.MESSAGE;
            kindOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FeedbackKind message = FeedbackKind.MESSAGE;
            kindOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            FeedbackKind message = FeedbackKind.MESSAGE;
            kindOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            FeedbackKind message = FeedbackKind.MESSAGE;
            kindOrdinals[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            FeedbackKind message = FeedbackKind.MESSAGE;
            kindOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$playback$MicPermission = kindOrdinals;
    }
}
