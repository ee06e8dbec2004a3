/*
 * Immutable value holding seven boolean flags about the current app moment, with field-by-field
 * equality, a hash built from every flag, and a labelled string form for logs.
 */
package app.feedback;

import util.AppLog;


public final class MomentFlags {
    public final boolean isPremium;
    public final boolean vpnConnecting;
    public final boolean vpnConnected;
    public final boolean launchPopupBusy;
    public final boolean firstRunActive;
    public final boolean homeOverlayShowing;
    public final boolean hostReady;

    /**
     * The seven arguments are positional and go to the fields in declaration order, from isPremium
     * to hostReady, so callers must keep that order.
     */
    public MomentFlags(boolean bl, boolean bl2, boolean bl3, boolean bl4, boolean bl5, boolean bl6, boolean bl7) {
        this.isPremium = bl;
        this.vpnConnecting = bl2;
        this.vpnConnected = bl3;
        this.launchPopupBusy = bl4;
        this.firstRunActive = bl5;
        this.homeOverlayShowing = bl6;
        this.hostReady = bl7;
    }

    /**
     * Equal only to another MomentFlags whose seven flags all match; the first differing flag
     * stops the comparison.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MomentFlags)) {
            return false;
        }
        object = (MomentFlags)object;
        if (this.isPremium != ((MomentFlags)object).isPremium) {
            return false;
        }
        if (this.vpnConnecting != ((MomentFlags)object).vpnConnecting) {
            return false;
        }
        if (this.vpnConnected != ((MomentFlags)object).vpnConnected) {
            return false;
        }
        if (this.launchPopupBusy != ((MomentFlags)object).launchPopupBusy) {
            return false;
        }
        if (this.firstRunActive != ((MomentFlags)object).firstRunActive) {
            return false;
        }
        if (this.homeOverlayShowing != ((MomentFlags)object).homeOverlayShowing) {
            return false;
        }
        return this.hostReady == ((MomentFlags)object).hostReady;
    }

    public final int hashCode() {
        // Starts from isPremium's hash times 31, then passes each flag from vpnConnecting to
        // homeOverlayShowing, in field order, into y3_2.e together with 31. Every field feeds in,
        // so equal objects get equal hashes.
        int n = AppLog.hash(AppLog.hash(AppLog.hash(AppLog.hash(AppLog.hash(Boolean.hashCode(this.isPremium) * 31, 31, this.vpnConnecting), 31, this.vpnConnected), 31, this.launchPopupBusy), 31, this.firstRunActive), 31, this.homeOverlayShowing);
        return Boolean.hashCode(this.hostReady) + n;
    }

    public final String toString() {
        // The printed label is "Moment", not the class name.
        StringBuilder stringBuilder = new StringBuilder("Moment(isPremium=");
        stringBuilder.append(this.isPremium);
        stringBuilder.append(", vpnConnecting=");
        stringBuilder.append(this.vpnConnecting);
        stringBuilder.append(", vpnConnected=");
        stringBuilder.append(this.vpnConnected);
        stringBuilder.append(", launchPopupBusy=");
        stringBuilder.append(this.launchPopupBusy);
        stringBuilder.append(", firstRunActive=");
        stringBuilder.append(this.firstRunActive);
        stringBuilder.append(", homeOverlayShowing=");
        stringBuilder.append(this.homeOverlayShowing);
        stringBuilder.append(", hostReady=");
        // The last field and the closing parenthesis go through MathUtils.appendTail, whose result
        // is returned.
        return AppLog.close(stringBuilder, this.hostReady, ")");
    }
}
