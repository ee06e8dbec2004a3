/*
 * Click handler for media attachments in the conversation list: kind 0 toggles voice playback for
 * the attachment's URL, and any other kind opens the attachment as a video. Both paths give haptic
 * feedback first. They then reach the SupportConversationViewModel through the adapter's actions,
 * whose A is cast to SupportConversationFragment.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.playback.PlaybackController;
import app.support5.SupportAttachment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public final class ConversationClickListener2 implements View.OnClickListener {
    // 0 — голосовое сообщение, иначе — видео
    public final int kind;
    public final ConversationAdapter adapter;
    public final SupportAttachment item;

    public ConversationClickListener2(ConversationAdapter adapter, SupportAttachment item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    // Haptic feedback is best effort. A SecurityException is only logged to
                    // Crashlytics, a failure of that logging goes to ri.w_2.g, and any other
                    // exception is swallowed, so the click always goes on to the media handling.
                    if (view != null && view.isHapticFeedbackEnabled()) {
                        try {
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        } catch (SecurityException se) {
                            try {
                                FirebaseCrashlytics.getInstance()
                                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                            } catch (Throwable t) {
                                ri.w_2.g(t);
                            }
                        } catch (Exception ignored) {}
                    }
                    v5.d_2 playVoice = (v5.d_2) adapter.actions;
                    SupportConversationViewModel viewModel = ((SupportConversationFragment) playVoice.A).getViewModel();
                    PlaybackController player = viewModel.player;
                    String url = item.url;
                    ConversationUiState voiceState = (ConversationUiState) viewModel.mutableState.j();
                    // Tapping the voice message that is playing now pauses it; a paused message or
                    // a different one goes on to open or download.
                    if (Objects.equals(voiceState.playingUrl, url) && voiceState.playing) {
                        player.pause2();
                    } else {
                        // A file already in downloadedFiles is opened directly, without touching
                        // the download state.
                        File downloadedFile = (File) viewModel.downloadedFiles.get(url);
                        if (downloadedFile != null) {
                            player.open(downloadedFile);
                        } else {
                            Object media = voiceState.media.get(url);
                            MediaState loading = MediaState.LOADING;
                            // Skipping when the state is already LOADING keeps repeated taps from
                            // starting duplicate DownloadVoiceJob runs. LOADING is set before the
                            // job is launched.
                            if (!Objects.equals(media, loading)) {
                                viewModel.putDownloadState(url, loading);
                                bj.l_2.o(a5.a0_2.B(viewModel), null, 0, new DownloadVoiceJob(viewModel, null, url), 3);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    if (view != null && view.isHapticFeedbackEnabled()) {
                        try {
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        } catch (SecurityException se) {
                            try {
                                FirebaseCrashlytics.getInstance()
                                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                            } catch (Throwable t) {
                                ri.w_2.g(t);
                            }
                        } catch (Exception ignored) {}
                    }
                    v5.d_2 playVideo = (v5.d_2) adapter.actions;
                    SupportConversationViewModel ui = ((SupportConversationFragment) playVideo.A).getViewModel();
                    Map media = ((ConversationUiState) ui.mutableState.j()).media;
                    String url = item.url;
                    // A video whose media state is UNAVAILABLE ignores the tap. Otherwise voice
                    // playback is paused before the OpenVideo event is emitted, so audio does not
                    // keep playing behind the video.
                    if (!Objects.equals(media.get(url), MediaState.UNAVAILABLE)) {
                        ui.player.pause2();
                        ui.events.l(new OpenVideo(url));
                    }
                    return;
                }
        }
    }
}
