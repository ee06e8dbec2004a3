/*
 * Lookup tables built once at class load that map BonusState, ShareChannel and ShareCta.State
 * slots to the case numbers 1 and 2. Each write sits in its own try, so a NoSuchFieldError on one
 * constant leaves that slot at 0 without stopping the others. Only the BonusState table is
 * published, through $SwitchMap$app$share$BonusState.
 */
package app.home;

import app.share.BonusState;
import app.share.ShareChannel;

import de.blinkt.openvpn.feature.referral.ShareCta;

public abstract class StateSwitchMap {
    /**
     * Slot 1 holds 1 and slot 0 holds 2; every other slot stays 0, which matches neither case.
     */
    public static final int[] $SwitchMap$app$share$BonusState;

    static {
        int[] bonusStates = new int[BonusState.values().length];
        try {
            bonusStates[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BonusState bonusCountdown = BonusState.BONUS_COUNTDOWN;
            bonusStates[0] = 2;
        } catch (NoSuchFieldError e) {}
        int[] shareChannels = new int[ShareChannel.values().length];
        try {
            shareChannels[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ShareChannel direct = ShareChannel.DIRECT;
            shareChannels[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] ctaStates = new int[ShareCta.State.values().length];
        try {
            // This table is indexed by ordinal, so it follows the ShareCta.State declaration
            // order, with TIMER_ACTIVE set to 1 and TIMER_ENDED to 2.
            ctaStates[ShareCta.State.TIMER_ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ctaStates[ShareCta.State.TIMER_ENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$share$BonusState = bonusStates;
    }
}
