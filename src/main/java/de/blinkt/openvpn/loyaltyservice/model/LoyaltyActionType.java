package de.blinkt.openvpn.loyaltyservice.model;

import ji.a_2;
import kotlin.enums.EnumEntriesKt;


/**
 * Each constant holds a fixed action-name string. Renaming a constant does not change the string
 * that getActionName returns.
 */
public enum LoyaltyActionType {
    DAILY("claim_daily"),
    CONNECTION("claim_connection"),
    USAGE("claim_usage"),
    UPDATE_STREAK("update_streak"),
    WEEKLY("claim_weekly"),
    MONTHLY("claim_monthly"),
    REFER("claim_refer"),
    SUBSCRIPTION("claim_subscription");

    private static final a_2 $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String actionName;


    private LoyaltyActionType(String actionName) {
        this.actionName = actionName;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public String getActionName() {
        return actionName;
    }
}
