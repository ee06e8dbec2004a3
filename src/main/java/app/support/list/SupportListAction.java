package app.support.list;

import android.content.Context;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import app.engagement.EngagementNotifier;
import qi.a_2;
import ri.e_2;
import ri.u_2;
import s1.d_2;
import s1.g_2;

import java.util.ArrayList;

/** Zero-argument actions of the support list screen; the last one builds the view model factory. */
public final class SupportListAction implements a_2 {
  public final int kind;
  public final SupportListFragment fragment;

  public SupportListAction(SupportListFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    int k = this.kind;
    SupportListFragment fragment = this.fragment;
    // 0 refreshes the list, 1 sends the support email, and any other kind returns a view model
    // factory.
    switch (k) {
      case 0:
        fragment.getViewModel().refresh();
        return ci.n_2.a;
      case 1:
        fragment.sendSupportEmail();
        return ci.n_2.a;
      default: {
        // The application context is used rather than the fragment's, so the view model's keys are
        // built from a context that outlives the screen.
        Context appContext = fragment.Y().getApplicationContext();
        ArrayList<g_2> list = new ArrayList<>();
        SupportListLambda2 initializer = new SupportListLambda2(appContext, 0);
        e_2 viewModelClass = u_2.a(SupportListViewModel.class);
        // Only one initializer is registered, and it is for SupportListViewModel.
        list.add(new g_2(EngagementNotifier.getJavaClass(viewModelClass), initializer));
        return new d_2((g_2[]) list.toArray(new g_2[0]));
      }
    }
  }
}
