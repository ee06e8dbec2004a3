/*
 * Drives one MediaPlayer held by PlayerHost through the Idle, Playing, Paused and Failed states.
 * In the code shown, every transition goes through setState, and releasePlayer tears down the
 * ticker, the player and the bound controls together. Opening or resuming binds a pause action on
 * controls and schedules a tick action on the ticker; tickPosition refreshes the stored position
 * while playing.
 */
package app.playback;

import android.media.MediaPlayer;

import app.support2.ChainProcessor;
import app.support2.DohService;

import com.google.android.gms.internal.measurement.e4_2;

import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAction2;

import ej.d1_2;
import ej.e1;

import player.PlayerHost;

import qi.l_2;

import ri.j_2;
import ri.k_2;

import java.io.File;

/**
 * Plays one audio file at a time. The current {@link PlayerState} is kept in a state flow
 * and every change is also handed to {@link #listener}.
 *
 *  - open(file) on the playing file does nothing; on the paused file it resumes, starting
 *    over when the end was reached; any other file releases the current player first.
 *  - A failed open or start posts Failed(file).
 *  - pause stops the ticker and pauses the player without releasing it.
 *  - close() releases the player and returns to Idle.
 */
public final class PlaybackController {
    /**
     * Owns the MediaPlayer; its player field may be null, so every use checks it first.
     */
    public final PlayerHost playerHost;
    public final DohService controls;
    public final ChainProcessor ticker;
    /**
     * Starts at Idle.
     */
    public final d1_2 stateFlow = e1.a(Idle.INSTANCE);
    /**
     * May be null, in which case changes are only published to stateFlow.
     */
    public j_2 listener;

    public PlaybackController(PlayerHost playerHost, DohService controls, ChainProcessor ticker) {
        this.playerHost = playerHost;
        this.controls = controls;
        this.ticker = ticker;
    }

    /** Publishes the current play position while playing; stops the ticker otherwise. */
    public static void tickPosition(PlaybackController controller) {
        Object current = controller.stateFlow.j();
        final Playing playing = current instanceof Playing ? (Playing) current : null;
        if (playing == null) {
            controller.ticker.cancelScheduled();
            return;

        }
        long position = 0L;
        try {
            MediaPlayer player = (MediaPlayer) controller.playerHost.player;
            if (player != null) {
                position = player.getCurrentPosition();
            }

        } catch (IllegalStateException ignored) {

        }

        position = e4_2.h(position, 0L, playing.durationMs);

        if (position != playing.positionMs) {

            controller.setState(new Playing(playing.file, position, playing.durationMs));
        }
    }


    /**
     * Cancels ticks, releases the player and cancels the bound controls, but leaves the state as
     * it is; each caller sets the next state itself.
     */
    public void releasePlayer() {
        this.ticker.cancelScheduled();
        this.playerHost.release();
        this.controls.cancel();
    }

    /**
     * Updates stateFlow first and then calls the listener, if one is set, with the same state.
     */
    public void setState(PlayerState state) {
        this.stateFlow.l(null, state);
        j_2 fpListener = this.listener;
        if (fpListener != null) {
            ((l_2) fpListener).invoke(state);
        }
    }

    /**
     * Acts only while Playing. It stops ticks, pauses the player only if it is really playing,
     * cancels the controls and stores the position read back from the player. The player is kept,
     * so a later open of the same file resumes it.
     */
    public void pause2() {
        Object current = this.stateFlow.j();
        Playing playing = null;
        if (current instanceof Playing) {
            playing = (Playing) current;
        }

        if (playing == null) {
            return;
        }


        this.ticker.cancelScheduled();
        PlayerHost host = this.playerHost;
        MediaPlayer p = (MediaPlayer) host.player;
        if (p != null && p.isPlaying()) {
            p.pause();
        }
        this.controls.cancel();
        File file = playing.file;
        long position = 0L;
        try {
            MediaPlayer p2 = (MediaPlayer) host.player;
            if (p2 != null) {
                position = p2.getCurrentPosition();
            }


        } catch (IllegalStateException ignored) {

        }

        position = e4_2.h(position, 0L, playing.durationMs);
        setState(new Paused(file, position, playing.durationMs));
    }


    public void open(File file) {
        final File f2 = file;
        k_2.j("file", f2);
        PlayerState cur = (PlayerState) this.stateFlow.j();
        PlayerHost host = this.playerHost;
        if (cur instanceof Playing) {
            if (k_2.b(((Playing) cur).file, f2)) {

                return;
            }
            // A different file while playing: tear down the old player before preparing the new
            // one.
            releasePlayer();


        } else if (cur instanceof Paused) {

            Paused paused2 = (Paused) cur;
            long position = paused2.positionMs;


            if (k_2.b(paused2.file, f2)) {

                this.controls.bindAction(2, 1, new ConversationAction2(0, this, PlaybackController.class, "pause", "pause()V", 0, 0, 9));
                // A clip that was played to its end starts over.
                if (position >= paused2.durationMs) {
                    MediaPlayer rewound = (MediaPlayer) host.player;
                    if (rewound != null) {
                        rewound.seekTo((int) 0L);
                    }
                }
                MediaPlayer resumed = (MediaPlayer) host.player;
                if (resumed != null) {
                    resumed.start();
                }

                // Resumes at the saved position, or at 0 when it had reached the duration: paused
                // at 30000 of 30000 ms gives 0, and paused at 12000 gives 12000.
                setState(new Playing(paused2.file, (position >= paused2.durationMs) ? 0L : position, paused2.durationMs));
                this.ticker.scheduleRun(new ConversationAction2(0, this, PlaybackController.class, "tick", "tick()V", 0, 0, 10));
                return;
            }
            // A different file while paused is also torn down first.
            releasePlayer();
        }


        long duration;
        try {
            // prepare returns the duration stored in the new Playing state. The two
            // RecorderCallback objects get this controller and the file, told apart by 0 and 1.
            duration = host.prepare(f2, new RecorderCallback(this, f2, 0), new RecorderCallback(this, f2, 1));

        } catch (Exception e) {

            k_2.j("msg", "player: open failed (" + e.getClass().getSimpleName() + ")");
            // Only the host is released here, because no ticker run or controls action has been
            // set up yet.
            host.release();
            setState(new Failed(f2));
            return;
        }
        this.controls.bindAction(2, 1, new ConversationAction2(0, this, PlaybackController.class, "pause", "pause()V", 0, 0, 7));
        try {
            MediaPlayer p2 = (MediaPlayer) host.player;
            if (p2 != null) {
                p2.start();
            }


        } catch (Exception e2) {

            k_2.j("msg", "player: start failed (" + e2.getClass().getSimpleName() + ")");
            // The controls already have an action bound by now, so the full releasePlayer is
            // needed.
            releasePlayer();
            setState(new Failed(f2));
            return;
        }
        // A fresh open always starts at position 0, and ticks are scheduled only after the state
        // is set.
        setState(new Playing(f2, 0L, duration));
        this.ticker.scheduleRun(new ConversationAction2(0, this, PlaybackController.class, "tick", "tick()V", 0, 0, 8));

    }

    public void close() {
        // Already Idle: nothing to release, and no duplicate Idle reaches the listener.
        if (k_2.b(this.stateFlow.j(), Idle.INSTANCE)) {
            return;

        }
        releasePlayer();
        setState(Idle.INSTANCE);
    }


}
