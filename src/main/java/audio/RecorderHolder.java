package audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Holds the microphone's MediaRecorder for one take: B(file) opens it as AAC in an MPEG-4 file and
 * starts it, u() releases it. The recorder itself is the field B, which the voice recorder reads.
 */
public final class RecorderHolder {
    private final Context context;
    public MediaRecorder B;

    public RecorderHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void B(File file) throws IOException {
        u();
        // A host without a microphone (this program's test host) records through the device's
        // stand-in, stubs/device/MicrophoneStandIn.
        MediaRecorder recorder = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                ? new MediaRecorder(context) : new device.MicrophoneStandIn(context);
        this.B = recorder;
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    /** The recorder of the take in progress, or null. */
    public MediaRecorder getRecorder() {
        return B;
    }

    public void u() {
        MediaRecorder recorder = this.B;
        this.B = null;
        if (recorder != null) recorder.release();
    }
}
