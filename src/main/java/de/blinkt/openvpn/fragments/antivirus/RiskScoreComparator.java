/*
 * Orders entries from highest to lowest by one int field, chosen by order: 0 compares
 * AppAuditEntry risk scores, and any other value compares WifiNetworkEntry signal levels.
 */
package de.blinkt.openvpn.fragments.antivirus;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class RiskScoreComparator implements Comparator {
    public final int order;

    public RiskScoreComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object one, Object two){
        switch (order) {
            case 0: {
                // Highest risk score first
                return ComparisonsKt.compareValues(((AppAuditEntry) two).riskScore, ((AppAuditEntry) one).riskScore);
            }
            // The arguments are swapped here as in case 0, which gives descending order; an object
            // of the other type throws ClassCastException.
            default: {
                return ComparisonsKt.compareValues(((WifiNetworkEntry) two).signalLevel, ((WifiNetworkEntry) one).signalLevel);
            }
        }
    }
}
