/*
 * Feed row for one message: the ConvItem plus its status action, the set of purged photos, a voice
 * playback flag and the playback progress. It is one of the ConvListItem kinds, with value
 * equality over all five fields.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import java.util.Objects;
import java.util.Set;

public final class Line implements ConvListItem {
    public final ConvItem item;
    /**
     * May be null; equals and hashCode both accept a null status.
     */
    public final ConversationAction status;
    public final Set purgedPhotos;
    public final boolean playing;
    // 0..1
    public final float progress;

    public Line(ConvItem item, ConversationAction status, Set purgedPhotos, boolean playing, float progress) {
        this.item = item;
        this.status = status;
        this.purgedPhotos = purgedPhotos;
        this.playing = playing;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Line)) {
            return false;
        }
        Line other = (Line) o;
        if (!Objects.equals(item, other.item)) {
            return false;
        }
        if (!Objects.equals(status, other.status)) {
            return false;
        }
        if (!Objects.equals(purgedPhotos, other.purgedPhotos)) {
            return false;
        }
        if (playing != other.playing) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(progress, other.progress) == 0;
    }

    @Override
    public final int hashCode() {
        // Only status may be null when hashing; a null item or purgedPhotos throws
        // NullPointerException here.
        int result = item.hashCode() * 31;
        ConversationAction status = this.status;
        result = (result + (status == null ? 0 : status.hashCode())) * 31;
        result = ((purgedPhotos.hashCode() + result) * 31 + Boolean.hashCode(playing)) * 31;
        return Float.hashCode(progress) + result;
    }

    @Override
    public final String toString() {
        return "Line(item=" + item + ", status=" + status + ", purgedPhotos=" + purgedPhotos + ", playing=" + playing
                + ", progress=" + progress + ")";
    }
}
