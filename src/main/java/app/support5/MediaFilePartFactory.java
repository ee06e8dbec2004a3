package app.support5;

import com.google.android.gms.internal.measurement.n4_2;

import de.blinkt.openvpn.feature.support.api.dto.MediaUploadRequest;

import app.speedtest.ThrottledBody;

import java.io.File;
import java.util.regex.Pattern;

public abstract class MediaFilePartFactory {
    /**
     * The media type is parsed from string2. The current counter.z is used as this part's index
     * and then incremented, so successive parts get 0, 1, 2 when the counter starts at 0.
     */
    public static final MediaUploadRequest.MediaFilePart createMediaFilePart(ProgressReporter progressReporter, ri.r_2 counter, File file, String string, String string2) {
        mj.i0_2 companion = mj.j0_2.Companion;
        Pattern pattern = mj.w_2.d;
        mj.w_2 mediaType = n4_2.n(string2);
        companion.getClass();
        ri.k_2.j("<this>", file);
        mj.f0_2 fileRequestBody = new mj.f0_2(mediaType, file);
        int n = counter.z;
        counter.z = n + 1;
        return new MediaUploadRequest.MediaFilePart(string, new ThrottledBody(fileRequestBody, n, progressReporter));
    }
}
