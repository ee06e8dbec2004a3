package app.home;

import android.view.View;

/**
 * Callback that ignores every event.
 */
public final class EmptyViewListener extends i8.a_2 {

    /**
     * Both overrides have empty bodies, so every view event reaching them is dropped.
     */
    @Override
    public final void b(View view) {
    }

    @Override
    public final void c(View view, int i) {
    }
}
