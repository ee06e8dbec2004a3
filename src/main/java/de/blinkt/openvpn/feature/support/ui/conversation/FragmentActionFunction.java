/*
 * Runs one of several UI actions on its receiver, and `variant` picks which one, so a single class
 * can stand in for many no-argument callbacks. Cases 2, 4 and 16 share one microphone-permission
 * flow for the conversation, composer and feedback screens. Each of them either launches the
 * permission request or shows a refusal hint. That hint gets a new instance of this class (variant
 * 1, 5 or 17) as its follow-up action. The other cases forward recorder ticks, player
 * pause/position updates and focus or type-instead actions. All of them return Unit, except case
 * 14, which returns a Boolean.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;



import android.content.SharedPreferences;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import app.feedback.FeedbackUiState;
import app.feedback.PermissionMode;
import app.voice.VoicePlayer;
import app.voice.VoiceRecorder;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

public final class FragmentActionFunction extends FunctionReferenceImpl
                                    implements Function0 {
    /**
     * Fixed at construction and read on every invoke. Values 0 to 16 have their own branch, and
     * any other value, such as the 17 built in case 16, falls to the default branch.
     */
    public final int variant;

    /**
     * The first seven arguments go to Callback unchanged. The receiver must be of the type that
     * the chosen variant casts to, or invoke throws ClassCastException.
     */
    public FragmentActionFunction(int arity, Object receiver, Class clazz, String name, String sig, int flags, int extraFlags, int variant) {
        super(arity, receiver, clazz, name, sig, extraFlags);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variants 0-6, 8, 11 and 13 wait in FragmentActionFunctionPending.java.
        // Several variant pairs do the same thing: 0/1, 3/5, 6/8, 7/9, 10/12, 11/13, and 15 with
        // default.
        switch (variant) {
            case 7:
                VoiceRecorder.sampleAmplitude((VoiceRecorder) this.receiver);
                return Unit.INSTANCE;
            case 9:
                VoiceRecorder.sampleAmplitude((VoiceRecorder) this.receiver);
                return Unit.INSTANCE;
            case 10:
                ((VoicePlayer) this.receiver).pause();
                return Unit.INSTANCE;
            case 12:
                ((VoicePlayer) this.receiver).pause();
                return Unit.INSTANCE;
            case 14: {
                FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) this.receiver;
                // Takes a snapshot of the current feedback state, not a subscription, so the
                // decision uses the values at the moment of the call.
                FeedbackUiState value = (FeedbackUiState) feedbackSheetFragment.getViewModel().state.getValue();
                boolean pending = value.hasPendingContent();
                boolean asked = feedbackSheetFragment.getViewModel().promptShown;
                // Pending content that was not yet confirmed needs a prompt before recording
                boolean ask = pending && !asked;
                boolean allow;
                // With pending content and no prompt shown yet, the mode is ASK_FIRST: the prompt
                // is marked as shown and the result is false. The next call finds promptShown
                // true, gets ALLOW, and returns true. With no pending content, the result is
                // always true.
                if ((ask ? PermissionMode.ASK_FIRST : PermissionMode.ALLOW) == PermissionMode.ALLOW) {
                    allow = true;
                } else {
                    boolean allow2 = false;
                    feedbackSheetFragment.getViewModel().markPromptShown();
                    allow = allow2;
                }
                // Unlike every other branch this returns a Boolean, so callers of variant 14 must
                // read the result as one.
                return Boolean.valueOf(allow);
            }
            case 15:
                FeedbackSheetFragment.startTyping((FeedbackSheetFragment) this.receiver);
                return Unit.INSTANCE;
            case 16: {
                FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) this.receiver;
                FragmentActivity activity = feedbackSheetFragment.getActivity();
                if (activity != null) {
                    String record_audio = "android.permission.RECORD_AUDIO";
                    // Already asked once and denied without rationale: show the refusal hint instead of asking again
                    if (feedbackSheetFragment.handled && ContextCompat.checkSelfPermission(activity, record_audio) != 0 && ! ActivityCompat.shouldShowRequestPermissionRationale(activity, record_audio)) {
                        SupportFeedbackSheetBinding supportFeedbackSheetBinding = feedbackSheetFragment.binding;
                        if (supportFeedbackSheetBinding != null) {
                            // Variant 17 has no case of its own and reaches default, which calls
                            // onTypeInstead on the feedback sheet.
                            FragmentActionFunction lambdaVar = new FragmentActionFunction(0, feedbackSheetFragment, FeedbackSheetFragment.class, "onTypeInstead", "onTypeInstead()V", 0, 0, 17);
                            supportFeedbackSheetBinding.feedbackVoicePanel.showPermissionRefused(lambdaVar);
                        }
                    } else {
                        // Setting handled makes later taps that are denied without a rationale
                        // show the refusal hint instead of launching again.
                        feedbackSheetFragment.handled = true;
                        String asked = "mic_asked";
                        String name = "support_compose_prefs";
                        SharedPreferences prefs = feedbackSheetFragment.requireContext().getApplicationContext().getSharedPreferences(name, 0);
                        prefs.edit().putBoolean(asked, true).apply();
                        feedbackSheetFragment.permissionLauncher.launch(record_audio);
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                FeedbackSheetFragment.startTyping((FeedbackSheetFragment) this.receiver);
                return Unit.INSTANCE;
        }
    }
}
