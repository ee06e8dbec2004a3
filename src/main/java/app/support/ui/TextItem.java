/*
 * List item carrying one line of text. Equality passes both lines to k_2.b, and hash and text form
 * use the same string.
 */
package app.support.ui;

import a6.l2_2;

import qi.k_2;

public final class TextItem implements ListItem {
    public final String line;

    public TextItem(String line) {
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
            return k_2.b(this.line, item.line);
        }
    }

    @Override
    public final int hashCode() {
        // The line is dereferenced here without a constructor check, so it must be non-null.
        return this.line.hashCode();
    }

    @Override
    public final String toString() {
        return l2_2.l("Text(line=", this.line, ")");
    }
}
