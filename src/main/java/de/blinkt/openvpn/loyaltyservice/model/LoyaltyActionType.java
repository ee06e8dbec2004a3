/*
 * Lists the loyalty actions, each holding an action name string that getActionName returns.
 * getEntries returns one Kotlin EnumEntries list, built from values() when the enum class loads.
 */
package de.blinkt.openvpn.loyaltyservice.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum LoyaltyActionType {
    DAILY("claim_daily"),
    CONNECTION("claim_connection"),
    USAGE("claim_usage"),
    UPDATE_STREAK("update_streak"),
    WEEKLY("claim_weekly"),
    MONTHLY("claim_monthly"),
    REFER("claim_refer"),
    SUBSCRIPTION("claim_subscription");

    /**
     * Built once, so every getEntries call returns the same list object.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String actionName;


    private LoyaltyActionType(String actionName) {
        this.actionName = actionName;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public String getActionName() {
        return actionName;
    }
}
