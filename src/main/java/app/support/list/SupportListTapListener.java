/*
 * Implements h and r_2 for the support list fragment. h refreshes the fragment's view model for
 * any view and always returns true.
 */
package app.support.list;

import android.view.View;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import q4.h;
import w0.r_2;

/** Refreshes the support list when triggered on a view. */
public final class SupportListTapListener implements h, r_2 {
  public final SupportListFragment fragment;

  public SupportListTapListener(SupportListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean h(View v) {
    fragment.getViewModel().refresh();
    return true;
  }
}
