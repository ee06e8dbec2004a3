/*
 * Holds a lookup table from MessageKind ordinal to a small case number, built once when the class
 * is initialized.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

public abstract class CheckPromptBlock
{
    // Maps MessageKind ordinals to switch case labels.
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind;

    static
    {
        // Kinds other than VIDEO and IMAGE keep 0, and each guarded assignment leaves its slot 0
        // if that constant is absent at run time rather than failing initialization.
        int[] cases = new int[MessageKind.values().length];
        try
        {
            cases[MessageKind.VIDEO.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            cases[MessageKind.IMAGE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$MessageKind = cases;
    }
}
