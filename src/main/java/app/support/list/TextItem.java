/*
 * Immutable list label holding one line of text, compared by that string; hashCode calls
 * line.hashCode(), so the line must be non-null before an instance is hashed.
 */
package app.support.list;

import util.AppLog;


public final class TextItem implements LabelSource {
    public final String line;

    public TextItem(String line) {
        this.line = line;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextItem)) {
            return false;
        }
        TextItem other = (TextItem) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(line, other.line)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return line.hashCode();
    }

    @Override
    public String toString() {
        return AppLog.concat("Text(line=", line, ")");
    }
}
