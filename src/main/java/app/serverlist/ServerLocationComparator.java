/*
 * Orders ServerLocation objects by ascending id. compareValues ranks a null id before any non-null
 * one, and the ids must be mutually comparable.
 */
package app.serverlist;

import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ServerLocationComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ServerLocation) a).getId(), ((ServerLocation) b).getId());
    }
}
