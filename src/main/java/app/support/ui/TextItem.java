package app.support.ui;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


/**
 * Item holding one line of text; equality and hash follow that line.
 */
public final class TextItem implements ListItem {
    public final String line;

    public TextItem(String line) {
        // line is not checked here, but hashCode needs it non-null.
        this.line = line;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextItem)) {
            return false;
        } else {
            TextItem item = (TextItem) other;
            return Intrinsics.areEqual(this.line, item.line);
        }
    }

    @Override
    public final int hashCode() {
        return this.line.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Text(line=", this.line, ")");
    }
}
