/*
 * Static tables that map enum ordinals to case numbers starting at 1. Each entry is written in its
 * own try block, so a NoSuchFieldError on one entry leaves the others in place.
 */
package app.milebex;

import app.voice.MicPermission;

/**
 * Ordinal lookup tables; the public field ends up holding the PermissionKind table.
 */
public abstract class FeedbackSwitchMaps {

    public static final int[] $SwitchMap$app$voice$MicPermission;

    static {
        
        int[] micOrdinals = new int[MicPermission.values().length];

        try {
            micOrdinals[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            MicPermission granted = MicPermission.Granted;
            micOrdinals[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            MicPermission granted2 = MicPermission.Granted;
            micOrdinals[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }

        // Sized from PermissionKind.values(), and the stores below need at least six constants.
        // Index i gets i + 1, so ordinal 0 maps to 1 and ordinal 5 maps to 6. With fewer constants
        // a store throws ArrayIndexOutOfBoundsException, which the NoSuchFieldError catches do not
        // handle.
        int[] kindOrdinals = new int[PermissionKind.values().length];

        try {
            kindOrdinals[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }

        try {
            PermissionKind message = PermissionKind.MESSAGE;
            kindOrdinals[1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            PermissionKind message2 = PermissionKind.MESSAGE;
            kindOrdinals[2] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            PermissionKind message3 = PermissionKind.MESSAGE;
            kindOrdinals[3] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            PermissionKind message4 = PermissionKind.MESSAGE;
            kindOrdinals[4] = 5;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            PermissionKind message5 = PermissionKind.MESSAGE;
            kindOrdinals[5] = 6;
        } catch (NoSuchFieldError unused9) {
        }
        // A lookup is table[kind.ordinal()]. Any ordinal of 6 or above reads the array default 0,
        // since no entry was written for it.
        $SwitchMap$app$voice$MicPermission = kindOrdinals;
    }
}
