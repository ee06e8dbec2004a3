/*
 * Stand-in for the device's photo picker and gallery (not the app's own code): the host this
 * program runs in has no pictures. It answers the pick intents that the attachment picker sends
 * (the system photo picker's PICK_IMAGES, GET_CONTENT, OPEN_DOCUMENT and PICK) as a user who
 * picks one plain picture: a solid teal 64x64 PNG, written new for each pick under the stand-in's
 * own "gallery" folder, handed back as the result's data uri and clip (as pickers do for one or
 * several items) with RESULT_OK; when the write fails it finishes with RESULT_CANCELED.
 */
package device;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public final class GalleryStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picked = pick();
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data.setClipData(ClipData.newRawUri(null, picked));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private Uri pick() {
        File dir = new File(getCacheDir(), "gallery");
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0, 128, 128));
        try {
            dir.mkdirs();
            File file = File.createTempFile("picture", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                return picture.compress(Bitmap.CompressFormat.PNG, 100, out) ? Uri.fromFile(file) : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
