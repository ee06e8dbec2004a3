/*
 * One function object serves three values for the feedback sheet fragment, chosen by kind. Kind 0
 * parses the fragment's argument bundle into FeedbackSheetArgs. Kind 1 looks up feedback content
 * for the place held in fragment.args. Any other kind builds the view-model factory. Each invoke()
 * call runs its branch afresh, and nothing is cached in this class.
 */
package app.feedback;

import android.content.Context;
import android.os.BaseBundle;

import app.util2.CommonUtils;
import app.shared.SwitchCallback;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FeedbackArgsFactory implements Function0 {
    public final int kind;
    public final FeedbackSheetFragment fragment;

    public FeedbackArgsFactory(FeedbackSheetFragment feedbackSheetFragment, int i) {
        this.kind = i;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // requireArguments throws when the fragment has no argument bundle, so this branch
                // needs the sheet to have been created with one.
                BaseBundle arguments = this.fragment.requireArguments();
                String placeName = arguments.getString("place");
                // A linear scan looks for the FeedbackPlace whose name() equals the stored string.
                // A null or unknown string exhausts the loop and leaves candidate null. For
                // example, "FOO" matches no entry, so place falls back to UPGRADE_CLOSED.
                Iterator iterator = FeedbackPlace.ENTRIES.iterator();
                Object candidate;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                } while (!Intrinsics.areEqual(((FeedbackPlace) candidate).name(), placeName));
                FeedbackPlace feedbackPlace = (FeedbackPlace) candidate;
                if (feedbackPlace == null) {
                    feedbackPlace = FeedbackPlace.UPGRADE_CLOSED;
                }
                // sheet_id and question fall back to an empty string, while last_error, server_id
                // and server_name are passed on unchanged and may be null.
                String string = arguments.getString("sheet_id");
                if (string == null) {
                    string = "";
                }
                String string2 = arguments.getString("question");
                return new FeedbackSheetArgs(feedbackPlace, string, string2 != null ? string2 : "", arguments.getString("last_error"), arguments.getString("server_id"), arguments.getString("server_name"));
            }
            case 1:
                return CommonUtils.feedbackForPlace(((FeedbackSheetArgs) this.fragment.args.getValue()).place);
            default: {
                Fragment host = this.fragment;
                // requireContext throws if the fragment is not attached. The creator gets the
                // application context, which is not tied to the fragment.
                Context applicationContext = host.requireContext().getApplicationContext();
                ArrayList list = new ArrayList<>();
                // There is a single initializer, keyed by the FeedbackSheetViewModel class, with
                // SwitchCallback as its creator, so the resulting factory can build only that
                // class.
                SwitchCallback creator = new SwitchCallback(host, 13, applicationContext);
                Class viewModelClass = kotlin.jvm.JvmClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(FeedbackSheetViewModel.class));
                list.add(new ViewModelInitializer(viewModelClass, creator));
                ViewModelInitializer[] initializers = (ViewModelInitializer[]) list.toArray(new ViewModelInitializer[0]);
                ViewModelInitializer[] initializersCopy = Arrays.copyOf(initializers, initializers.length);
                return new InitializerViewModelFactory(initializersCopy);
            }
        }
    }
}
