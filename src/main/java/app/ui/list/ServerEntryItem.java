/*
 * Immutable row model for one server inside a country, with a display label, a load bucket, the
 * connection state and two premium flags. equals and hashCode use all six fields, and toString
 * prints label under the name displayLabel.
 */
package app.ui.list;

import de.blinkt.openvpn.vpnservice.model.Server;

import util.AppLog;


import java.util.Objects;

public final class ServerEntryItem extends CountryRowItem {

    public final ConnectionState connectionState;

    public final boolean isPremium;

    public final boolean isPremiumLocked;

    public final String label;

    /**
     * Unlike avgLoadBucket in the country header, this bucket has no null case in hashCode.
     */
    public final LoadBucket loadBucket;

    public final Server server;

    public ServerEntryItem(Server server, String label, LoadBucket loadBucket, ConnectionState connectionState, boolean isPremiumLocked, boolean isPremium) {
        super();
        this.server = server;

        this.label = label;

        this.loadBucket = loadBucket;

        this.connectionState = connectionState;

        this.isPremiumLocked = isPremiumLocked;

        this.isPremium = isPremium;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerEntryItem)) {
            return false;
        }
        ServerEntryItem serverEntryItem = (ServerEntryItem) obj;

        if (!Objects.equals(this.server, serverEntryItem.server)) {
            return false;
        }

        if (!Objects.equals(this.label, serverEntryItem.label)) {
            return false;
        }

        // loadBucket and connectionState are compared by identity, not with equals.
        if (this.loadBucket != serverEntryItem.loadBucket) {
            return false;
        }

        if (this.connectionState != serverEntryItem.connectionState) {
            return false;
        }

        if (this.isPremiumLocked != serverEntryItem.isPremiumLocked) {
            return false;
        }

        if (this.isPremium != serverEntryItem.isPremium) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in server, label, load bucket, connection state and both flags, in that order,
        // with a factor of 31. server, loadBucket and connectionState are dereferenced directly,
        // so none of them may be null here, unlike in equals.
        return Boolean.hashCode(this.isPremium) + AppLog.hash((this.connectionState.hashCode() + ((this.loadBucket.hashCode() + AppLog.mix(this.label, this.server.hashCode() * 31, 31)) * 31)) * 31, 31, this.isPremiumLocked);
    }

    @Override
    public final String toString() {
        return "ServerEntry(server=" + this.server + ", displayLabel=" + this.label + ", loadBucket=" + this.loadBucket + ", connectionState=" + this.connectionState + ", isPremiumLocked=" + this.isPremiumLocked + ", isPremium=" + this.isPremium + ")";
    }
}
