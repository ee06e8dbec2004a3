package app.support5;


import de.blinkt.openvpn.feature.support.api.dto.MediaUploadRequest;

import app.speedtest.ThrottledBody;

import java.io.File;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class MediaFilePartFactory {
    /**
     * The media type is parsed from string2. The current counter.element is used as this part's index
     * and then incremented, so successive parts get 0, 1, 2 when the counter starts at 0.
     */
    public static final MediaUploadRequest.MediaFilePart createMediaFilePart(ProgressReporter progressReporter, Ref.IntRef counter, File file, String string, String string2) {
        RequestBody.Companion companion = RequestBody.Companion;
        MediaType mediaType = MediaType.Companion.parse(string2);
        companion.getClass();
        Intrinsics.checkNotNullParameter(file, "<this>");
        RequestBody fileRequestBody = RequestBody.create(file, mediaType);
        int n = counter.element;
        counter.element = n + 1;
        return new MediaUploadRequest.MediaFilePart(string, new ThrottledBody(fileRequestBody, n, progressReporter));
    }
}
