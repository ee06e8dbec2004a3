/*
 * Runs one of three fragment-bound actions chosen by kind: refreshing the support list's view
 * model, sending the support email, or producing an InitializerFactory that can build
 * SupportListViewModel. The factory path hands ServerBatchFunction the application context rather
 * than the fragment, so the view model it builds holds no reference to the fragment.
 */
package app.support.dispatch;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;

import java.util.ArrayList;
import java.util.Arrays;

import factory.InitializerEntry;
import factory.InitializerFactory;
import functions.Action;
import lang.Unit;
import reflect.ClassRefs;

public final class SupportFragmentAction implements Action {
    public final int kind;
    public final SupportListFragment fragment;

    public SupportFragmentAction(SupportListFragment supportListFragment, int kind) {
        this.kind = kind;
        this.fragment = supportListFragment;
    }

    @Override // functions.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.fragment.getViewModel().refresh();
                return Unit.INSTANCE;
            case 1:
                this.fragment.sendSupportEmail();
                return Unit.INSTANCE;
            default:
                // Only one initializer entry is registered, keyed by the SupportListViewModel
                // class and backed by ServerBatchFunction kind 0.
                Context applicationContext = this.fragment.X().getApplicationContext();
                ArrayList arrayList = new ArrayList();
                arrayList.add(new InitializerEntry(o4_2.m(ClassRefs.of(SupportListViewModel.class)), new ServerBatchFunction(applicationContext, 0)));
                InitializerEntry[] entries = (InitializerEntry[]) arrayList.toArray(new InitializerEntry[0]);
                return new InitializerFactory(Arrays.copyOf(entries, entries.length));
        }
    }
}
