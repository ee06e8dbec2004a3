/*
 * Refreshes the support list's view model whenever the handler fires, and always reports the event
 * as handled by returning true.
 */
package app.support.dispatch;

import android.view.View;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import gestures.ViewGestureHandler;
import viewactions.ViewAction;

public final class SupportClickListener implements ViewGestureHandler, ViewAction {
    public final SupportListFragment fragment;

    public SupportClickListener(SupportListFragment supportListFragment) {
        this.fragment = supportListFragment;
    }

    @Override
    public final boolean handle(View view) {
        this.fragment.getViewModel().refresh();
        return true;
    }
}
