/*
 * Value holding one URL found in text together with its start and end offsets; equality covers all
 * three fields.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import java.util.Objects;

public final class LinkMatch {
    public final int start;
    public final int end;
    public final String url;

    /**
     * The constructor takes url first, unlike the field order, and toString labels the value
     * Match.
     */
    public LinkMatch(String url, int start, int end) {
        this.start = start;
        this.end = end;
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkMatch)) {
            return false;
        }
        LinkMatch other = (LinkMatch) o;
        if (start != other.start) {
            return false;
        }
        if (end != other.end) {
            return false;
        }
        if (!Objects.equals(url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(start) * 31;
        result = (result + Integer.hashCode(end)) * 31;
        // url must be non-null when hashing, even though equals accepts a null url.
        return url.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Match(start=" + start + ", end=" + end + ", url=" + url + ")";
    }
}
