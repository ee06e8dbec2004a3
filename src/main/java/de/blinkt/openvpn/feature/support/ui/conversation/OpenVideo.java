/*
 * Conversation event carrying the url of a video to open. equals and hashCode depend on url alone,
 * so two events with equal urls compare equal.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import util.AppLog;


public final class OpenVideo implements ConversationEvent {
    public final String url;

    public OpenVideo(String url) {
        // url must be non-null, which lets hashCode call url.hashCode without a null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OpenVideo)) {
            return false;
        }
        OpenVideo other = (OpenVideo) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("OpenVideo(url=", this.url, ")");
    }
}
