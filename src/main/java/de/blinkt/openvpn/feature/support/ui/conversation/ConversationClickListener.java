/*
 * Click handler for voice-clip rows in the conversation list. Both modes first give haptic
 * feedback, then reach the SupportConversationViewModel through the adapter's fragment holder.
 * Mode 0 toggles playback: it pauses, plays a downloaded file, or starts a download. Any other
 * mode pauses playback and posts a DraftRemovedEvent unless the clip is marked unavailable.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.view.View;

import async.CoroutineLauncher;
import chat.ChatMessage;
import app.player.adapter.FragmentHolder;
import kotlin.jvm.internal.Intrinsics;
import lifecycle.ViewModelScopes;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Map;

public final  class ConversationClickListener implements View.OnClickListener {
    /**
     * Mode 0 selects the playback toggle, and every other value selects draft removal.
     */
    public final int mode;

    public final ConversationAdapter adapter;

    /**
     * Only the message's audioId is used. It keys the downloaded-file map, the fetch statuses and
     * the active clip id.
     */
    public final ChatMessage message;

    public ConversationClickListener(ConversationAdapter adapter, ChatMessage message, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View it) {
        switch (mode) {
        case 0: {
            if (it != null) {
            // Haptic feedback is skipped when the view has it disabled. A SecurityException is
            // logged to Crashlytics with constant 1, and if that logging itself throws, the error
            // goes to o4_2.f. Any other exception is dropped, so the click handling always goes
            // on.
            String haptic = "[VMP][Haptic] SecurityException on performHapticFeedback(constant=";
            if (it.isHapticFeedbackEnabled()) {
                try {
                    // 1 = HapticFeedbackConstants.VIRTUAL_KEY
                    it.performHapticFeedback(1);
                } catch (SecurityException sec) {
                    try {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        StringBuilder sb = new StringBuilder();
                        instance.log(sb.append(haptic).append(1).append(")").toString());
                    } catch (Throwable crashlyticsError) {
                        o4_2.f(crashlyticsError);
                    }
                } catch (Exception ignored) {
                }
            }
            }
            // The cast requires that the adapter's holder wraps a SupportConversationFragment.
            FragmentHolder fragmentHolder = (FragmentHolder) adapter.fragmentHolder;
            SupportConversationViewModel vm = ((SupportConversationFragment) fragmentHolder.fragment).getViewModel();
            String msgId = message.audioId;
            ConversationState state = (ConversationState) vm.stateFlow.getValue();
            // Toggle playback: pause the active clip, play a downloaded one, or start downloading it
            if (Intrinsics.areEqual(state.activeId, msgId) && state.playing) {
                vm.player.pause();
            } else {
                File localFile = (File) vm.downloadedFiles.get(msgId);
                if (localFile != null) {
                    vm.player.play(localFile);
                } else if (!Intrinsics.areEqual(state.fetchStatuses.get(msgId), FetchStatus.LOADING)) {
                    // The status is set to LOADING before the coroutine starts, so a tap that
                    // lands while it is still being scheduled already sees LOADING.
                    vm.setFetchStatus(msgId, FetchStatus.LOADING);
                    // LoadHistoryCoroutine runs in the view model's scope for this audio id, so it
                    // is tied to the view model's lifetime and not to the view's.
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(vm), null, 0, new LoadHistoryCoroutine(vm, null, msgId), 3);
                }
            }
            break;
        }

        default: {
            if (it != null) {
            String nice = "[VMP][Haptic] SecurityException on performHapticFeedback(constant=";
            if (it.isHapticFeedbackEnabled()) {
                try {
                    // 1 = HapticFeedbackConstants.VIRTUAL_KEY
                    it.performHapticFeedback(1);
                } catch (SecurityException e34) {
                    try {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        StringBuilder sb = new StringBuilder();
                        sb.append(nice).append(1).append(")");
                        instance.log(sb.toString());
                    } catch (Throwable crashlyticsError) {
                        o4_2.f(crashlyticsError);
                    }
                } catch (Exception ignored) {
                }
            }
            }
            FragmentHolder fragmentHolder = (FragmentHolder) adapter.fragmentHolder;
            SupportConversationViewModel vm1 = ((SupportConversationFragment) fragmentHolder.fragment).getViewModel();
            Map fetchStatuses = ((ConversationState) vm1.stateFlow.getValue()).fetchStatuses;
            String msgId = this.message.audioId;
            // Clips whose status is UNAVAILABLE are ignored. For any other status, even one with
            // no entry, playback pauses first and then the removal event is posted.
            if (!Intrinsics.areEqual(fetchStatuses.get(msgId), FetchStatus.UNAVAILABLE)) {
                vm1.player.pause();
                vm1.events.post(new DraftRemovedEvent(msgId));
            }
            break;
        }
    }
    }
}
