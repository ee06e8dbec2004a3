/*
 * Acts as the player listener that the video fragment installs, and it works directly on that
 * fragment's state. It reads the fragment's arguments and fallback file, releases its player,
 * writes its note and stores the fallback download in its loadingJob. The fragment's onResume
 * checks that job before starting a new player. A response code is taken from the error only when
 * its cause is an invalid HTTP response.
 */
package de.blinkt.openvpn.feature.support.ui.viewer;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;


import de.blinkt.openvpn.databinding.SupportViewerVideoBinding;

import util.AppLog;

import io.securevpn.android.R;

import app.media.MediaCache;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;



/**
 * Handles playback errors. A 410 means the clip was deleted, so that is shown
 * plainly. A failing stream without a fallback file yet starts a fallback load
 * through the [MediaCache]; any other failure shows a failure note.
 */
public final class VideoErrorListener implements Player.Listener {

    public final @Nullable String url;
    public final SupportVideoPlayerFragment fragment;

    public VideoErrorListener(SupportVideoPlayerFragment fragment, @Nullable String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override public void onPlayerError(@NonNull PlaybackException error) {
        // url is null when the player was playing a local file, so errors from a file never start
        // a fallback.
        boolean hasUrl = url != null;
        Throwable cause = error.getCause();
        HttpDataSource.InvalidResponseCodeException http = cause instanceof HttpDataSource.InvalidResponseCodeException ? (HttpDataSource.InvalidResponseCodeException) cause : null;
        // code stays null for any cause other than an invalid HTTP response, and such errors take
        // the non-410 path.
        Integer code = http != null ? http.responseCode : null;
        String codeName = error.getErrorCodeName();
        String httpSuffix = code != null ? " http=" + code.intValue() : null;
        // A 404, for example, logs the error code name followed by " http=404"; without a code
        // nothing is appended.
        AppLog.log("video: playback error " + codeName + (httpSuffix == null ? "" : httpSuffix));
        if (code == null || code.intValue() != 410) {
            BaseBundle args = fragment.getArguments();
            String streamUrl = args != null ? args.getString("url") : null;
            // A set fallbackFile means a fallback already ran. A second failure therefore shows
            // the failure note instead of downloading again.
            if (hasUrl && streamUrl != null && fragment.fallbackFile == null) {
                // With the player released, onResume skips starting a new one while the download
                // job is still active.
                fragment.releasePlayer();
                MediaCache media = MediaCache.Companion.getInstance(fragment.requireContext());
                SupportViewerVideoBinding binding = fragment.binding;
                if (binding != null) {
                    TextView note = binding.note;
                    note.setVisibility(View.VISIBLE);
                    note.setText(fragment.getString(R.string.support_conv_video_loading, Integer.valueOf(0)));
                }
                // The job runs on the view's lifecycle scope, so it ends with the view;
                // onDestroyView also cancels it through loadingJob.
                fragment.loadingJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new VideoFallbackDownload(media, streamUrl, fragment).invokeSuspend(continuation));
                return;
            }
            fragment.releasePlayer();
            fragment.showError(R.string.support_conv_video_failed);
            return;
        }
        // the clip was deleted, so there is nothing to fall back to
        fragment.releasePlayer();
        fragment.showError(R.string.support_attach_video_deleted);
    }
}
