/*
 * Function0 whose kind selects one of three jobs for the support list fragment: 0 refreshes the
 * view model, 1 sends the support email, and any other kind returns a view model factory.
 */
package app.support.list;

import android.content.Context;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;

import java.util.ArrayList;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Zero-argument actions of the support list screen; the last one builds the view model factory. */
public final class SupportListAction implements Function0 {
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
    switch (k) {
      case 0:
        fragment.getViewModel().refresh();
        return Unit.INSTANCE;
      case 1:
        fragment.sendSupportEmail();
        return Unit.INSTANCE;
      default: {
        // The application context is passed on, and it stays valid after the fragment is gone.
        Context appContext = fragment.requireContext().getApplicationContext();
        ArrayList<ViewModelInitializer> list = new ArrayList<>();
        SupportListLambda2 initializer = new SupportListLambda2(appContext, 0);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(SupportListViewModel.class);
        // The factory holds a single initializer, keyed to SupportListViewModel's Java class, that
        // runs SupportListLambda2 kind 0 to build the model.
        list.add(new ViewModelInitializer(kotlin.jvm.JvmClassMappingKt.getJavaClass(viewModelClass), initializer));
        return new InitializerViewModelFactory((ViewModelInitializer[]) list.toArray(new ViewModelInitializer[0]));
      }
    }
  }
}
