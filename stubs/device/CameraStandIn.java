/*
 * Stand-in for the device's camera app (not the app's own code): the host this program runs in has
 * no camera. It answers the capture intents that the attachment picker sends
 * (android.media.action.IMAGE_CAPTURE and VIDEO_CAPTURE with an "output" uri) by writing one plain
 * frame, a solid grey 64x64 PNG, or for a video two seconds of plain grey 64x48 frames (an MP4,
 * see GreyVideo), to that uri and finishing with RESULT_OK; without an output uri, or when the
 * write fails, it finishes with RESULT_CANCELED as a camera app does.
 */
package device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public final class CameraStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra("output");
        setResult(output != null && capture(output) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean capture(Uri output) {
        if ("android.media.action.VIDEO_CAPTURE".equals(getIntent().getAction())) return record(output);
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            return out != null && frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean record(Uri output) {
        try {
            File take = File.createTempFile("take", ".mp4", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(take)) {
                GreyVideo.write(out, 64, 48, 10, 2);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                Files.copy(take.toPath(), out);
            } finally {
                take.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
