/*
 * An immutable value for one answer choice: a key, a text value, an optional probe, a list of
 * actions and whether it opens a text box. The constructor takes a bitmask that says which
 * defaults to apply. Equality, hashing and toString all cover the same five fields.
 */
package app.milebex;

import util.AppLog;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class FeedbackAnswer {

    public final int text;
    public final boolean opensTextBox;
    public final Integer probe;

    public final String key;

    public final List actions;

    public FeedbackAnswer(String a, int b, Integer c, List list, int i) {

        // When bit 8 of the mask is set, the list argument is ignored and replaced with an empty
        // list.
        if ((i & 8) != 0) {
            list = CollectionsKt.emptyList();
        }

        // opensTextBox is true unless bit 16 is set. For example, mask 24 (8 + 16) gives an empty
        // action list and no text box, while mask 0 keeps the given list and opens the box.
        opensTextBox = (i & 16) == 0;
        this.key = a;
        this.text = b;
        this.probe = c;
        this.actions = list;
    }


    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FeedbackAnswer)) {
            return false;
        }

        FeedbackAnswer answer = (FeedbackAnswer) obj;

        return key.equals(answer.key) && this.text == answer.text && Objects.equals(probe, answer.probe) && actions.equals(answer.actions) && opensTextBox == answer.opensTextBox;
    }

    public final int hashCode() {
        // Folds key, text, probe, actions and opensTextBox together. It must keep using the same
        // fields as equals so that equal answers hash alike.
        return Boolean.hashCode(this.opensTextBox) + AppLog.hash((Objects.hashCode(probe) + AppLog.mix(this.text, key.hashCode() * 31, 31)) * 31, 31, this.actions);
    }

    public final String toString() {

        StringBuilder sb = new StringBuilder("FeedbackAnswer(key=");

        sb.append(key);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", probe=");
        sb.append(probe);
        sb.append(", actions=");
        sb.append(this.actions);
        sb.append(", opensTextBox=");
        sb.append(this.opensTextBox);
        sb.append(")");


        return sb.toString();
    }
}
