/*
 * A single callback class that implements many listener and function interfaces and routes each
 * call to one of several unrelated behaviours. The behaviours cover media codec and track
 * selection, database upkeep for stored events, permission and sign-in results, crash report
 * handling, leaderboard tab switching, accessibility and window insets. Every instance holds an
 * integer kind and a target object. Methods shared by several behaviours switch on kind and cast
 * target to the type that branch expects. The other methods always cast target to a single type. A
 * kind passed to a constructor must therefore match the type of target it is paired with, or the
 * casts throw ClassCastException.
 */
package app.callbacks;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import app.playback.PermissionStatus;
import app.voice.VoiceRecorder;
import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.FragmentActionFunction;
import kotlin.NoWhenBranchMatchedException;
import android.os.Bundle;
import de.blinkt.openvpn.tv.TvSignInFragment;



import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;





































import androidx.appcompat.widget.Toolbar;

public final class DispatchCallback implements ActivityResultCallback, FragmentResultListener {
    /**
     * Picks the branch in methods that switch on it: 8 in accept, 4 in applyState, 20 in
     * onActivityResult, 13 to 15 in execute, 24 in invoke, 18 and 19 in proceed. Any other value
     * falls to each method's default branch.
     */
    public final int kind;
    /**
     * The object each branch casts and works on; its expected type depends on kind and on which
     * interface method is called.
     */
    public final Object target;


    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }






    @Override
    public void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) target;
                Boolean granted = (Boolean) obj;
                FragmentActivity activity = feedbackSheetFragment.getActivity();
                if (activity != null) {
                    boolean isGranted = granted;
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO");
                    // Three cases: granted, refused while a rationale can still be shown, or
                    // refused with no rationale, which is treated as permanent.
                    PermissionStatus permissionState = isGranted ? PermissionStatus.Granted : showRationale ? PermissionStatus.Denied : PermissionStatus.PermanentlyDenied;
                    int ordinal = permissionState.ordinal();
                    // Ordinal 0 is the path that hides the refusal notice and starts recording.
                    if (ordinal == 0) {
                        SupportFeedbackSheetBinding supportFeedbackSheetBinding = feedbackSheetFragment.binding;
                        // The binding can be null when the view is gone, so the panel update is
                        // skipped, but recording can still start.
                        if (supportFeedbackSheetBinding != null) {
                            supportFeedbackSheetBinding.feedbackVoicePanel.hidePermissionRefused();
                        }
                        VoiceRecorder voiceRecorder = feedbackSheetFragment.autosaver;
                        if (voiceRecorder != null) {
                            voiceRecorder.startRecording();
                            return;
                        }
                        return;
                    }
                    // Ordinals 1 and 2 share one path showing the refusal notice with a
                    // type-instead action; any other ordinal throws.
                    if (ordinal != 1 && ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    SupportFeedbackSheetBinding supportFeedbackSheetBinding2 = feedbackSheetFragment.binding;
                    if (supportFeedbackSheetBinding2 != null) {
                        supportFeedbackSheetBinding2.feedbackVoicePanel.showPermissionRefused(new FragmentActionFunction(0, feedbackSheetFragment, FeedbackSheetFragment.class, "onTypeInstead", "onTypeInstead()V", 0, 0, 17));
                    }
                }
                return;
        }
    }










    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        TvSignInFragment tvSignInFragment = (TvSignInFragment) this.target;
        String email = tvSignInFragment.lastEmail;
        String password = tvSignInFragment.lastPassword;
        // The request key and bundle are ignored. Sign-in is retried with the last stored
        // credentials and does nothing unless both email and password are present.
        if (email == null || password == null) {
            return;
        }
        tvSignInFragment.signIn(email, password);
    }
}
