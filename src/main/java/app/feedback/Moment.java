/*
 * Immutable snapshot of seven yes/no conditions, compared by value. equals, hashCode and toString
 * all use the same seven fields, so two snapshots with equal flags are interchangeable as map keys
 * or in change detection.
 */
package app.feedback;

import util.AppLog;

public final class Moment {
    public final boolean isPremium;
    public final boolean vpnConnecting;
    public final boolean vpnConnected;
    public final boolean launchPopupBusy;
    public final boolean firstRunActive;
    public final boolean homeOverlayShowing;
    public final boolean hostReady;

    public Moment(
            boolean isPremium,
            boolean vpnConnecting,
            boolean vpnConnected,
            boolean launchPopupBusy,
            boolean firstRunActive,
            boolean homeOverlayShowing,
            boolean hostReady) {
        this.isPremium = isPremium;
        this.vpnConnecting = vpnConnecting;
        this.vpnConnected = vpnConnected;
        this.launchPopupBusy = launchPopupBusy;
        this.firstRunActive = firstRunActive;
        this.homeOverlayShowing = homeOverlayShowing;
        this.hostReady = hostReady;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Moment)) {
            return false;
        }
        Moment other = (Moment) o;
        if (isPremium != other.isPremium) {
            return false;
        }
        if (vpnConnecting != other.vpnConnecting) {
            return false;
        }
        if (vpnConnected != other.vpnConnected) {
            return false;
        }
        if (launchPopupBusy != other.launchPopupBusy) {
            return false;
        }
        if (firstRunActive != other.firstRunActive) {
            return false;
        }
        if (homeOverlayShowing != other.homeOverlayShowing) {
            return false;
        }
        return hostReady == other.hostReady;
    }

    @Override
    public final int hashCode() {
        // Folds the first six flags in declaration order through AppLog.hash with factor 31,
        // starting from isPremium's hash times 31, then adds hostReady's hash; a new field must be
        // added both here and in equals to keep equal snapshots hashing alike.
        int hash = AppLog.hash(AppLog.hash(AppLog.hash(
                AppLog.hash(AppLog.hash(Boolean.hashCode(isPremium) * 31, 31,
                        vpnConnecting), 31, vpnConnected), 31, launchPopupBusy), 31, firstRunActive), 31,
                homeOverlayShowing);
        return Boolean.hashCode(hostReady) + hash;
    }

    @Override
    public final String toString() {
        // Produces Moment(isPremium=..., ..., hostReady=...) with every flag in declaration order;
        // the last value and the closing parenthesis are handed to AppLog.close.
        return AppLog.close(new StringBuilder("Moment(isPremium=").append(isPremium)
                .append(", vpnConnecting=").append(vpnConnecting)
                .append(", vpnConnected=").append(vpnConnected).append(", launchPopupBusy=").append(launchPopupBusy)
                .append(", firstRunActive=").append(firstRunActive).append(", homeOverlayShowing=")
                .append(homeOverlayShowing).append(", hostReady="), hostReady, ")");
    }
}
