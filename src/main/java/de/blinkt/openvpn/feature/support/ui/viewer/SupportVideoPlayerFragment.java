package de.blinkt.openvpn.feature.support.ui.viewer;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;



import de.blinkt.openvpn.databinding.SupportViewerVideoBinding;

import util.AppLog;


import io.securevpn.android.R;

import java.io.File;
import java.util.Collections;
import java.util.List;


import app.support4.SupportService;

import androidx.appcompat.widget.TooltipCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

/**
 * Full-screen playback for a conversation video, either from a local file
 * passed in the arguments or streamed from its url.
 *
 * Playback position, play state and any fallback file are saved with the
 * instance state, so a recreated view carries on where it stopped.
 */
public final class SupportVideoPlayerFragment extends Fragment {

    public @Nullable SupportViewerVideoBinding binding;
    /**
     * This exists only between onResume and onPause. It is null while the view is paused, after an
     * error, or while a fallback load runs.
     */
    public @Nullable ExoPlayer player;

    /** The running fallback load, if any. */
    public @Nullable Job loadingJob;
    /**
     * These hold the last known state while there is no player. playing starts as true, so a fresh
     * view plays at once.
     */
    public long position;
    public boolean playing = true;

    /**
     * The local file playback fell back to after a stream error.
     *
     * Saved with the instance state so a recreated view keeps playing the file
     * instead of streaming again.
     */
    public @Nullable File fallbackFile;

    /** Whether the view's lifecycle is at least started. */
    public static boolean isViewStarted(SupportVideoPlayerFragment fragment) {
        // A result of 0 or more means STARTED or RESUMED.
        return fragment.getViewLifecycleOwner().getLifecycle().getCurrentState()
            .compareTo(Lifecycle.State.STARTED) >= 0;
    }

    @Override public @Nullable View onCreateView(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        SupportViewerVideoBinding inflated = SupportViewerVideoBinding.inflate(inflater, container, false);
        binding = inflated;
        return inflated.getRoot();
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        position = savedInstanceState != null
            ? savedInstanceState.getLong("position") : 0L;
        playing = savedInstanceState != null
            ? savedInstanceState.getBoolean("playing") : true;
        String savedPath = savedInstanceState != null
            ? savedInstanceState.getString("fallback") : null;
        File savedFile = savedPath != null ? new File(savedPath) : null;
        // A saved fallback path whose file no longer exists is dropped. Playback then goes back to
        // the arguments.
        fallbackFile = savedFile != null && savedFile.isFile() ? savedFile : null;

        binding.player.setContentDescription(getString(R.string.support_conv_play_video));
        binding.closeButton.setOnClickListener(v -> close());
        TooltipCompat.setTooltipText(binding.closeButton, getString(R.string.support_conv_viewer_close));
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // A live player's state is saved in preference to the values kept from the last release.
        outState.putLong("position", player != null
            ? player.getCurrentPosition() : position);
        outState.putBoolean("playing", player != null
            ? player.getPlayWhenReady() : playing);
        outState.putString("fallback", fallbackFile != null
            ? fallbackFile.getPath() : null);
        super.onSaveInstanceState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        // no player while a fallback load is still running
        if (loadingJob != null && loadingJob.isActive()) return;
        startPlayer();
    }

    @Override public void onPause() {
        releasePlayer();
        super.onPause();
    }

    @Override public void onDestroyView() {
        if (loadingJob != null) loadingJob.cancel(null);
        releasePlayer();
        binding = null;
        super.onDestroyView();
    }

    /** Leaves the viewer. */
    private void close() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    public void startPlayer() {
        // Nothing happens without a view, and a running player is never replaced by a second one.
        if (binding == null || player != null) return;
        Context context = requireContext();
        // A fallback file from an earlier stream error takes priority over the "path" argument.
        File file = fallbackFile;
        if (file == null) {
            BaseBundle pathArgs = getArguments();
            String path = pathArgs != null ? pathArgs.getString("path") : null;
            file = path != null ? new File(path) : null;
        }
        BaseBundle urlArgs = getArguments();
        String url = urlArgs != null ? urlArgs.getString("url") : null;
        // a local file takes precedence over the stream
        if (file != null) url = null;
        // With neither a file nor a url, only the failure note is shown and no player is built.
        if (file == null && url == null) {
            showError(R.string.support_conv_video_failed);
            return;
        }
        // Streams are fetched through the support service's http client. Local files use a
        // separate source factory.
        DataSource.Factory factory = url != null
            ? new OkHttpDataSource.Factory(SupportService.Companion.getCacheInstance(context).httpClient)
            : new DefaultDataSource.Factory(context);
        DefaultMediaSourceFactory sourceFactory = new DefaultMediaSourceFactory(factory, new DefaultExtractorsFactory());
        ExoPlayer exo = new ExoPlayer.Builder(context).setMediaSourceFactory(sourceFactory).build();
        // The url is null for file playback, and the listener uses that to decide whether a
        // fallback load is possible.
        exo.addListener(new VideoErrorListener(this, url));
        binding.player.setPlayer(exo);
        binding.note.setVisibility(View.GONE);
        // the same media item either way, from the stream url or the local file
        Uri uri = url != null ? Uri.parse(url) : Uri.fromFile(file);
        exo.setMediaItem(MediaItem.fromUri(uri));
        exo.seekTo(exo.getCurrentMediaItemIndex(), position);
        exo.setPlayWhenReady(playing);
        exo.prepare();
        player = exo;
        AppLog.log("video: player started (" + (url != null ? "stream" : "file") + ")");
    }

    public void releasePlayer() {
        ExoPlayer activePlayer = player;
        if (activePlayer == null) return;
        // State is read before release so that the next startPlayer or a saved state picks up from
        // here.
        this.position = activePlayer.getCurrentPosition();
        this.playing = activePlayer.getPlayWhenReady();
        // detach the view before releasing the player
        if (binding != null) binding.player.setPlayer(null);
        activePlayer.release();
        player = null;
    }

    /** Whether the view is started, so that a finished fallback load may start the player. */
    public boolean isStarted() {
        return binding != null && isViewStarted(this);
    }

    /** The fallback load's progress, in percent, on the note. */
    public void setProgress(int percent) {
        if (binding == null) return;
        binding.note.setText(getString(R.string.support_conv_video_loading, percent));
    }

    public void showError(int message) {
        // This may be called after the view is gone, in which case it does nothing.
        if (binding == null) return;
        binding.note.setText(message);
        binding.note.setVisibility(View.VISIBLE);
    }
}
