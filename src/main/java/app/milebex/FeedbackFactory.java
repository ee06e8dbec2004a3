/*
 * Supplies values for the feedback sheet fragment through invoke, with the action index choosing
 * what is built. Action 0 turns the fragment's argument bundle into SheetArgs. Action 1 resolves a
 * title from the place in the fragment's titleLazy. Any other action returns an s1.d_2 holding one
 * s1.g_2 entry, which pairs the FeedbackSheetViewModel class with a ViewModelInitializer.
 */
package app.milebex;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.core.ViewModelInitializer;
import app.core2.TitleResolver;

public final class FeedbackFactory implements pi.a_2 {

    public final int action;
    public final FeedbackSheetFragment fragment;

    public FeedbackFactory(FeedbackSheetFragment feedbackSheetFragment, int action) {
        this.action = action;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final Object invoke() {

        switch (this.action) {

            case 0:
                FeedbackSheetFragment feedbackSheetFragment = this.fragment;
                BaseBundle arguments = feedbackSheetFragment.X();
                String string = arguments.getString("place");

                // Takes the first Place for which qi.k_2.b(name, "place" argument) holds. A
                // missing argument or one that matches nothing falls back to UPGRADE_CLOSED.
                Iterator it = Place.ENTRIES.iterator();
                Object obj = null;
                Object next = null;

                while (it.hasNext()) {
                    next = it.next();

                    if (qi.k_2.b(((Place) next).name(), string)) {
                        obj = next;
                        break;
                    }
                }

                Place place = (Place) obj;
                if (place == null) {
                    place = Place.UPGRADE_CLOSED;
                }

                // sheet_id and question default to empty strings. last_error, server_id and
                // server_name stay null when absent.
                String string2 = arguments.getString("sheet_id");
                String str = string2 == null ? "" : string2;
                String string3 = arguments.getString("question");
                String str2 = string3 == null ? "" : string3;

                return new SheetArgs(place, str, str2, arguments.getString("last_error"), arguments.getString("server_id"), arguments.getString("server_name"));

            case 1:
                // Reads titleLazy, so that lazy value must be a SheetArgs, such as one built by
                // action 0.
                return TitleResolver.resolve(((SheetArgs) this.fragment.titleLazy.getValue()).place);

            default:
                androidx.fragment.app.w_2 hostFragment = this.fragment;
                // The initializer gets the application context, not the fragment's own context.
                Context applicationContext = hostFragment.Y().getApplicationContext();
                ArrayList list = new ArrayList<>();
                ViewModelInitializer initializer = new ViewModelInitializer(hostFragment, 13, applicationContext);
                Class viewModelClass = o4_2.m(qi.u_2.a(FeedbackSheetViewModel.class));
                list.add(new s1.g_2(viewModelClass, initializer));
                s1.g_2[] initializers = (s1.g_2[]) list.toArray(new s1.g_2[0]);
                // The array is copied once more, so the s1.d_2 constructor receives an array that
                // no other reference here holds.
                s1.g_2[] initializersCopy = Arrays.copyOf(initializers, initializers.length);
                return new s1.d_2(initializersCopy);
        }
    }
}
