/*
 * Supplies values for the feedback sheet fragment, and which selects what invoke returns. 0 builds
 * FeedbackSheetArgs from the fragment's arguments bundle. 1 passes the place of the fragment's
 * args through w3.e_2.f. Any other value builds an s1.d_2 holding a single initializer for
 * FeedbackSheetViewModel.
 */
package app.feedback;

import android.content.Context;
import android.os.BaseBundle;

import app.lambdas.FragmentContextLambda;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class FeedbackStateProvider implements pi.a_2 {
    public final int which;
    public final FeedbackSheetFragment fragment;

    public FeedbackStateProvider(FeedbackSheetFragment feedbackSheetFragment, int i) {
        this.which = i;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0: {
                // Builds the sheet arguments from the fragment's bundle
                BaseBundle bundle = this.fragment.W();
                String placeName = bundle.getString("place");
                // Takes the first FeedbackPlace for which ci.m_2.b returns true for its name and
                // placeName; when none does, including when the place key is missing,
                // UPGRADE_CLOSED is used.
                Iterator iterator = FeedbackPlace.ENTRIES.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!ci.m_2.b(((FeedbackPlace) found).name(), placeName));
                FeedbackPlace matched = (FeedbackPlace) found;
                FeedbackPlace place = matched == null ? FeedbackPlace.UPGRADE_CLOSED : matched;
                String sheetIdValue = bundle.getString("sheet_id");
                // sheet_id and question fall back to an empty string, while last_error, server_id
                // and server_name stay null when absent.
                String sheetId = sheetIdValue == null ? "" : sheetIdValue;
                String questionValue = bundle.getString("question");
                String question = questionValue != null ? questionValue : "";
                String lastError = bundle.getString("last_error");
                String serverId = bundle.getString("server_id");
                String serverName = bundle.getString("server_name");
                return new FeedbackSheetArgs(place, sheetId, question, lastError, serverId, serverName);
            }
            case 1:
                return w3.e_2.f(((FeedbackSheetArgs) this.fragment.args.getValue()).place);
            default: {
                androidx.fragment.app.w_2 host = this.fragment;
                // The initializer gets the application context rather than the fragment's own,
                // together with the fragment and the value 13.
                Context applicationContext = host.X().getApplicationContext();
                ArrayList list = new ArrayList<>();
                FragmentContextLambda initializer = new FragmentContextLambda(host, 13, applicationContext);
                Class modelClass = o4_2.m(qi.t_2.a(FeedbackSheetViewModel.class));
                list.add(new s1.g_2(modelClass, initializer));
                // The list always holds exactly one entry; it is turned into an array, and a copy
                // of that array is passed to s1.d_2.
                s1.g_2[] initializers = (s1.g_2[]) list.toArray(new s1.g_2[0]);
                s1.g_2[] initializersCopy = Arrays.copyOf(initializers, initializers.length);
                return new s1.d_2(initializersCopy);
            }
        }
    }
}
