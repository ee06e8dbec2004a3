/*
 * Reads an MP4's tracks and duration whenever a data source is set, then registers them with the
 * base Robolectric shadow before the base setDataSource runs. read loads the whole stream into
 * memory, sniffs it with media3's Mp4Extractor, and runs the extractor until a seek map reports a
 * duration. It then adds duration, has-video and, when a video track exists, width, height and
 * rotation. If any step fails, nothing is added: an unreadable stream, a file that is not an MP4,
 * a parse exception or no duration.
 */
package media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.mp4.Mp4Extractor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media retriever for the tests (robolectric.properties names it for every test):
 * Robolectric's own answers only what a test tells it, so this one reads an MP4's tracks and
 * duration through media3's extractor and answers those; it decodes no frames (the host has no
 * decoder), so a poster frame is not to be had.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        // The metadata is keyed with DataSource.toDataSource(path), the same key construction the
        // base shadow uses for this path.
        read(DataSource.toDataSource(path), () -> Files.newInputStream(new File(path).toPath()));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        // For a Uri the bytes come through the content resolver; the key is built from the same
        // context and Uri.
        read(DataSource.toDataSource(context, uri), () -> context.getContentResolver().openInputStream(uri));
        super.setDataSource(context, uri);
    }

    /**
     * Presents the whole byte array from position onward. Passing position to
     * DefaultExtractorInput makes the extractor see absolute offsets, and bytes.length is the full
     * stream length.
     */
    private static ExtractorInput open(byte[] bytes, long position) throws java.io.IOException {
        ByteArrayDataSource data = new ByteArrayDataSource(bytes);
        data.open(new DataSpec.Builder().setUri(Uri.EMPTY).setPosition(position).build());
        return new DefaultExtractorInput(data, position, bytes.length);
    }

    /**
     * A supplier that may throw, since both openers throw checked exceptions.
     */
    private interface Opener {
        InputStream open() throws Exception;
    }

    private static void read(DataSource source, Opener opener) {
        byte[] bytes;
        try (InputStream in = opener.open()) {
            bytes = in.readAllBytes();
        } catch (Exception e) {
            // An unreadable source adds no metadata.
            return;
        }
        Format[] video = new Format[1];
        // One-element arrays let the anonymous callbacks store results; TIME_UNSET means no seek
        // map has arrived yet.
        long[] durationUs = {C.TIME_UNSET};
        Extractor extractor = new Mp4Extractor();
        extractor.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                return new TrackOutput() {
                    @Override
                    public void format(Format format) {
                        // Only video formats are kept; if several video tracks report, the last
                        // one wins.
                        if (type == C.TRACK_TYPE_VIDEO) video[0] = format;
                    }

                    @Override
                    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws java.io.IOException {
                        // Sample bytes are read into a throwaway buffer so the extractor advances
                        // past them.
                        return input.read(new byte[length], 0, length);
                    }

                    @Override
                    public void sampleData(ParsableByteArray data, int length, int part) {
                        data.skipBytes(length);
                    }

                    // Sample timing is not needed for the metadata registered here.
                    @Override
                    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                    }
                };
            }

            @Override
            public void endTracks() {
            }

            @Override
            public void seekMap(SeekMap seekMap) {
                // Once this is set, the read loop below stops.
                durationUs[0] = seekMap.getDurationUs();
            }
        });
        try {
            // Sniffing runs on its own input, so the read loop below starts from a fresh one at
            // offset 0.
            if (!extractor.sniff(open(bytes, 0))) return;
            PositionHolder seek = new PositionHolder();
            ExtractorInput input = open(bytes, 0);
            // The loop stops when the duration arrives, at end of input, or after 10,000 reads,
            // which bounds a stream that never yields a seek map.
            for (int reads = 0; durationUs[0] == C.TIME_UNSET && reads < 10_000; reads++) {
                int result = extractor.read(input, seek);
                if (result == Extractor.RESULT_END_OF_INPUT) break;
                // The extractor asked for another offset, so the input is reopened at that
                // position.
                if (result == Extractor.RESULT_SEEK) input = open(bytes, seek.position);
            }
        } catch (Exception e) {
            return;
        }
        if (durationUs[0] == C.TIME_UNSET) return;
        // Microseconds to milliseconds, for example 2,500,000 µs becomes "2500".
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationUs[0] / 1000));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, video[0] != null ? "yes" : null);
        if (video[0] != null) {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(video[0].width));
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(video[0].height));
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(video[0].rotationDegrees));
        }
    }
}
