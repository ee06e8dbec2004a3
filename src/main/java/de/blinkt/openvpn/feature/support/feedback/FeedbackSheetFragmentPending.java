// FeedbackSheetFragment's members that wait on classes still missing or left out: the view model
// (FeedbackSheetViewModel and its lazy factory SheetInitializer), the attachment callbacks, the voice
// recorder and panel, the click listeners and collectors of the view, the sheet dialog
// (FeedbackBottomSheetDialog) and the typing switch. Their overrides still carry the shrinker's
// names (Q, R, e0). This file is on left-out.txt; each piece goes back at its place when its
// classes come in: the fields, the constructor's body, onCreate's picker, onDestroy's release,
// onDestroyView's recorder, then the members.

import app.feedback.SheetInitializer;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Window;
import androidx.activity.t_2;
import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.n0_2;
import app.callbacks.DispatchCallback;
import app.core.LazyHandle;
import app.core.LazyMode;
import app.core.LazyValue;
import app.coroutines.CoroutineBuilders;
import app.coroutines.DispatcherPool;
import app.feedback.Confirmation;
import app.feedback.EnsureDirectory;
import app.feedback.FeedbackBottomSheetDialog;
import app.feedback.FeedbackClickListener;
import app.feedback.FeedbackEventCollector;
import app.feedback.FeedbackFlagUpdater;
import app.feedback.FeedbackPlaceCopy;
import app.feedback.FeedbackStartedCollector;
import app.feedback.FeedbackUiState;
import app.feedback.UiEventType;
import app.helpers.VpnAppHelpers;
import app.lambdas.IndexedLambda;
import app.lifecycle.LazyViewModel;
import app.reflect.ClassRef;
import app.reflect.Reflections;
import app.tasks.ViewTask;
import app.ui.click.CategoryLookup;
import app.ui.click.FeedbackSheetCallbacks;
import app.ui.click.InsetsListener;
import app.ui.sheet.ShowListener;
import app.viewcompat.InsetsCompat;
import app.voice.VoiceRecorder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import de.blinkt.openvpn.activities.CheckedChangeListener;
import de.blinkt.openvpn.feature.support.ui.conversation.FragmentActionFunction;
import de.blinkt.openvpn.feature.support.ui.conversation.OwnerLambda;
import de.blinkt.openvpn.feature.support.ui.conversation.PickerFunction;
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;
import java.io.File;
import java.text.NumberFormat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;



// --

// --

// --

// --

    // onViewCreated (R), the listeners of the buttons whose FeedbackClickListener cases wait:
        // 0 is View.VISIBLE.
        supportFeedbackSheetBinding.contentGroup.setVisibility(0);
        View view2 = supportFeedbackSheetBinding.primaryButton;
        InsetsCompat.setInsetsListener(view2, new InsetsListener(7));
        SupportFeedbackSheetBinding supportFeedbackSheetBinding4 = this.binding;
        Intrinsics.checkNotNull(supportFeedbackSheetBinding4);
    }

    @Override
    public final Dialog e0() {
        // ShowListener mode 1 runs once the dialog is shown.
        feedbackBottomSheetDialog.setOnShowListener(new ShowListener(1, this));
    }



