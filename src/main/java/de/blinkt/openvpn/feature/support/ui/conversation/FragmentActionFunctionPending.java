/*
 * The members and kinds of de.blinkt.openvpn.feature.support.ui.conversation.FragmentActionFunction (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FragmentActionFunction when what it uses comes in.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding;
import de.blinkt.openvpn.databinding.SupportConvFooterBinding;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

final class FragmentActionFunctionPending {

    // cases of: public final Object invoke()
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((SupportConversationFragment) this.receiver).focusReplyBox();
                return Unit.INSTANCE;
            case 1:
                ((SupportConversationFragment) this.receiver).focusReplyBox();
                return Unit.INSTANCE;
            case 2: {
                SupportConversationFragment supportConversationFragment = (SupportConversationFragment) this.receiver;
                // A detached fragment has no activity, so nothing is requested or shown and Unit
                // is still returned.
                FragmentActivity activity = supportConversationFragment.getActivity();
                if (activity != null) {
                    String record_audio = "android.permission.RECORD_AUDIO";
                    // Already asked once and denied without rationale: show the refusal hint instead of asking again
                    if (supportConversationFragment.micRequested && ContextCompat.checkSelfPermission(activity, record_audio) != 0 && ! ActivityCompat.shouldShowRequestPermissionRationale(activity, record_audio)) {
                        SupportConvFooterBinding footerBindingVar = supportConversationFragment.footerBinding;
                        if (footerBindingVar != null) {
                            // Variant 1 calls focusReplyBox, so the refusal hint's action moves
                            // the user to the text reply box.
                            FragmentActionFunction lambdaVar = new FragmentActionFunction(0, supportConversationFragment, SupportConversationFragment.class, "focusReplyBox", "focusReplyBox()V", 0, 0, 1);
                            footerBindingVar.voiceInput.showPermissionRefused(lambdaVar);
                        }
                    } else {
                        // The flag is set before the request so that the next tap, if the user
                        // denied the request and no rationale is offered, takes the refusal-hint
                        // branch instead.
                        supportConversationFragment.micRequested = true;
                        supportConversationFragment.permissionLauncher.launch(record_audio);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3:
                SupportComposerFragment.onTypeInstead((SupportComposerFragment) this.receiver);
                return Unit.INSTANCE;
            case 4: {
                SupportComposerFragment supportComposerFragment = (SupportComposerFragment) this.receiver;
                FragmentActivity activity = supportComposerFragment.getActivity();
                if (activity != null) {
                    String record_audio = "android.permission.RECORD_AUDIO";
                    // Already asked once and denied without rationale: show the refusal hint instead of asking again
                    if (supportComposerFragment.keyboardVisible && ContextCompat.checkSelfPermission(activity, record_audio) != 0 && ! ActivityCompat.shouldShowRequestPermissionRationale(activity, record_audio)) {
                        FragmentSupportComposerBinding fragmentSupportComposerBinding = supportComposerFragment.binding;
                        if (fragmentSupportComposerBinding != null) {
                            // Variant 5 calls onTypeInstead on the composer, switching it away
                            // from voice input.
                            FragmentActionFunction lambdaVar = new FragmentActionFunction(0, supportComposerFragment, SupportComposerFragment.class, "onTypeInstead", "onTypeInstead()V", 0, 0, 5);
                            fragmentSupportComposerBinding.voiceInput.showPermissionRefused(lambdaVar);
                        }
                    } else {
                        // In this screen keyboardVisible is the flag that the hint branch tests,
                        // so setting it here routes later denied taps to the hint.
                        supportComposerFragment.keyboardVisible = true;
                        String asked = "mic_asked";
                        String name = "support_compose_prefs";
                        // Mode 0 is a private preference file in the application context. The
                        // mic_asked flag is written with apply, so it outlives the fragment but is
                        // committed asynchronously.
                        SharedPreferences prefs = supportComposerFragment.X().getApplicationContext().getSharedPreferences(name, 0);
                        prefs.edit().putBoolean(asked, true).apply();
                        supportComposerFragment.photoPicker.launch(record_audio);
                    }
                }
                return Unit.INSTANCE;
            }
            case 5:
                SupportComposerFragment.onTypeInstead((SupportComposerFragment) this.receiver);
                return Unit.INSTANCE;
            case 6:
                VoiceRecorder.autoStopOrPause((VoiceRecorder) this.receiver);
                return Unit.INSTANCE;
            case 8:
                VoiceRecorder.autoStopOrPause((VoiceRecorder) this.receiver);
                return Unit.INSTANCE;
            case 11:
                VoicePlayer.updatePosition((VoicePlayer) this.receiver);
                return Unit.INSTANCE;
            case 13:
                VoicePlayer.updatePosition((VoicePlayer) this.receiver);
                return Unit.INSTANCE;
        }
    }

}
