/*
 * Stand-in for the device's microphone (not the app's own code): the host this program runs in
 * captures no sound, so a MediaRecorder there leaves its output file empty. This recorder takes the
 * same calls; while it records it reports a steady level, and stop() writes the take into the
 * output file as silent 8 kHz mono PCM in a WAV container, as long as the time it recorded.
 */
package device;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MicrophoneStandIn extends MediaRecorder {

    private static final int RATE = 8000;
    private File output;
    private long startedAt = -1;
    private long recordedMs;

    public MicrophoneStandIn(Context context) {
        super(context);
    }

    @Override
    public void setOutputFile(File file) {
        output = file;
    }

    @Override
    public void setOutputFile(String path) {
        output = new File(path);
    }

    @Override
    public void start() throws IllegalStateException {
        if (output == null) {
            throw new IllegalStateException("no output file");
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void pause() throws IllegalStateException {
        recordedMs += elapsed();
        startedAt = -1;
    }

    @Override
    public void resume() throws IllegalStateException {
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public int getMaxAmplitude() throws IllegalStateException {
        if (startedAt < 0) {
            throw new IllegalStateException("not recording");
        }
        return 8192;
    }

    @Override
    public void stop() throws IllegalStateException {
        long ms = recordedMs + elapsed();
        startedAt = -1;
        recordedMs = 0;
        // A real recorder throws when no audio was captured.
        if (output == null || ms <= 0) {
            throw new IllegalStateException("nothing recorded");
        }
        int samples = (int) (ms * RATE / 1000);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(header.array());
            out.write(new byte[samples * 2]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private long elapsed() {
        return startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
    }
}
