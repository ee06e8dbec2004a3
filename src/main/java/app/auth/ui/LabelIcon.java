/*
 * Immutable holder pairing a text label with a drawable icon, both stored as given.
 */
package app.auth.ui;

import android.graphics.drawable.Drawable;

public final class LabelIcon {
    public final Drawable icon;
    public final CharSequence label;

    public LabelIcon(CharSequence charSequence, Drawable drawable) {
        this.label = charSequence;
        this.icon = drawable;
    }
}
