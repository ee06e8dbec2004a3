package app.player.adapter;

import android.media.MediaPlayer;

import app.voice.CompletionAdapter;
import app.voice.ErrorAdapter;
import app.voice.PlayerCallback;

import java.io.File;
import java.io.IOException;

/**
 * Holds the MediaPlayer of the voice player (the field player): open prepares a file, reports its
 * end and errors to the given callbacks and returns its duration; close releases it.
 */
public final class FragmentHolder {
    public MediaPlayer player;

    public long open(File file, PlayerCallback onCompletion, PlayerCallback onError) throws IOException {
        close();
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.setOnCompletionListener(new CompletionAdapter(onCompletion));
        mediaPlayer.setOnErrorListener(new ErrorAdapter(onError));
        mediaPlayer.prepare();
        return Math.max(0, mediaPlayer.getDuration());
    }

    public void close() {
        MediaPlayer mediaPlayer = this.player;
        this.player = null;
        if (mediaPlayer != null) mediaPlayer.release();
    }
}
