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
import androidx.navigation.fragment.NavHostFragment;


import c2.o_2;
import c2.p_2;
import c2.r_2;

import de.blinkt.openvpn.databinding.SupportViewerVideoBinding;

import util.AppLog;

import app.support2.s_2;

import io.securevpn.android.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import p9.o0_2;

import app.support4.SupportService;

import t1.d0_2;
import t1.i0_2;

import y1.g_2;
import androidx.appcompat.widget.TooltipCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayerImpl;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.RegularImmutableList;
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
    public @Nullable ExoPlayerImpl player;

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
            ? player.A() : position);
        outState.putBoolean("playing", player != null
            ? player.G() : playing);
        outState.putString("fallback", fallbackFile != null
            ? fallbackFile.getPath() : null);
        super.onSaveInstanceState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        // no player while a fallback load is still running
        if (loadingJob != null && loadingJob.a()) return;
        startPlayer();
    }

    @Override public void onPause() {
        releasePlayer();
        super.onPause();
    }

    @Override public void onDestroyView() {
        if (loadingJob != null) loadingJob.c(null);
        releasePlayer();
        binding = null;
        super.onDestroyView();
    }

    /** Leaves the viewer. */
    private void close() {
        NavHostFragment.findNavController(this).popBackStack();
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
        g_2 factory = url != null
            ? new s_2(SupportService.Companion.getCacheInstance(context).httpClient)
            : new i5.c_2(context, 16);
        r_2 builder = new r_2(context,
            new p_2(context, 1),
            new p_2(context, 2));
        j2.n_2 sourceFactory = new j2.n_2(factory, new p2.k_2());
        w1.b_2.m(!builder.v);
        builder.d = new o_2(0, sourceFactory);
        w1.b_2.m(!builder.v);
        builder.v = true;
        ExoPlayerImpl exo = new ExoPlayerImpl(builder);
        // The url is null for file playback, and the listener uses that to decide whether a
        // fallback load is possible.
        exo.m.a(new VideoErrorListener(this, url));
        binding.player.setPlayer(exo);
        binding.note.setVisibility(View.GONE);
        // the same media item either way, from the stream url or the local file
        Uri uri = url != null ? Uri.parse(url) : Uri.fromFile(file);
        MediaItem.ClippingConfiguration.Builder clipping = new MediaItem.ClippingConfiguration.Builder();
        o0_2 emptyOf = ImmutableList.A;
        RegularImmutableList emptyDefault = RegularImmutableList.D;
        List streamKeys = Collections.EMPTY_LIST;
        RegularImmutableList subtitles = RegularImmutableList.D;
        MediaItem.LiveConfiguration.Builder live = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestMetadata = d0_2.a;
        MediaItem.LocalConfiguration local = uri != null ? new MediaItem.LocalConfiguration(
            uri, null, null,
            streamKeys,
            subtitles,
            -9223372036854775807L
        ) : null;
        exo.r(new MediaItem("",
            new MediaItem.ClippingProperties(clipping),
            local,
            new MediaItem.LiveConfiguration(live),
            i0_2.y,
            requestMetadata
        ));
        exo.n(exo.z(), position, false);
        exo.U(playing);
        exo.O();
        player = exo;
        AppLog.log("video: player started (" + (url != null ? "stream" : "file") + ")");
    }

    public void releasePlayer() {
        ExoPlayerImpl activePlayer = player;
        if (activePlayer == null) return;
        // State is read before release so that the next startPlayer or a saved state picks up from
        // here.
        this.position = activePlayer.A();
        this.playing = activePlayer.G();
        // detach the view before releasing the player
        if (binding != null) binding.player.setPlayer(null);
        activePlayer.P();
        player = null;
    }

    public void showError(int message) {
        // This may be called after the view is gone, in which case it does nothing.
        if (binding == null) return;
        binding.note.setText(message);
        binding.note.setVisibility(View.VISIBLE);
    }
}
