/*
 * Overrides onLayout and onStateChanged of SheetCallback with empty bodies.
 */
package app.home;

import android.view.View;

import i8.SheetCallback;

/** Callback that ignores every event. */
public final class LocationFilter extends SheetCallback {
    @Override
    public final void onLayout(View view) {}

    @Override
    public final void onStateChanged(View view, int state) {}
}
