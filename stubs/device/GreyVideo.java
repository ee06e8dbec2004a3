/*
 * Part of the device stand-ins (not the app's own code): the host this program runs in has no
 * camera and no video encoder, so the camera's and the gallery's stand-ins hand out a plain video
 * made here: solid grey frames, coded as H.264 baseline intra frames whose macroblocks carry their
 * samples uncoded (I_PCM, which needs no transform), in an MP4 written by media3's own muxer.
 */
package device;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.muxer.BufferInfo;
import androidx.media3.muxer.Mp4Muxer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class GreyVideo {
    private GreyVideo() {}

    /** Writes [seconds] of a grey [width] x [height] video (multiples of 16) at [fps] to [out]. */
    public static void write(FileOutputStream out, int width, int height, int fps, int seconds) throws Exception {
        int mbWidth = width / 16;
        int mbHeight = height / 16;
        byte[] sps = nal(0x67, sps(mbWidth, mbHeight));
        byte[] pps = nal(0x68, pps());
        Format format = new Format.Builder()
                .setSampleMimeType(MimeTypes.VIDEO_H264)
                .setWidth(width)
                .setHeight(height)
                .setFrameRate(fps)
                .setInitializationData(Arrays.asList(sps, pps))
                .build();
        Mp4Muxer muxer = new Mp4Muxer.Builder(out).build();
        try {
            int track = muxer.addTrack(format);
            for (int i = 0; i < fps * seconds; i++) {
                byte[] frame = nal(0x65, idrSlice(mbWidth * mbHeight, i % 2));
                muxer.writeSampleData(track, ByteBuffer.wrap(frame),
                        new BufferInfo(i * 1_000_000L / fps, frame.length, 1 /* key frame */));
            }
        } finally {
            muxer.close();
        }
    }

    private static byte[] sps(int mbWidth, int mbHeight) {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0).u(8, 30);         // baseline profile, level 3
        b.ue(0).ue(0).ue(2).ue(1).u(1, 0);   // sps id, frame_num bits - 4, POC type 2, 1 reference
        b.ue(mbWidth - 1).ue(mbHeight - 1);
        b.u(1, 1).u(1, 1).u(1, 0).u(1, 0);   // frames only, direct 8x8, no cropping, no VUI
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0);
        b.se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);  // QP offsets, deblocking control present
        return b.trailing();
    }

    private static byte[] idrSlice(int macroblocks, int idrId) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(idrId);  // first MB, I slice, pps id, frame_num, idr id
        b.u(1, 0).u(1, 0).se(0).ue(1);          // ref marking, QP delta, no deblocking
        for (int mb = 0; mb < macroblocks; mb++) {
            b.ue(25);                           // I_PCM
            b.align();
            for (int i = 0; i < 384; i++) b.u(8, 128);  // 256 luma and 2 x 64 chroma samples
        }
        return b.trailing();
    }

    /** A NAL unit with its start code and emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0); out.write(0); out.write(0); out.write(1); out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            if (zeros == 2 && (value & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int coded = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(coded);
            return u(length - 1, 0).u(length, coded);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) u(1, 0);
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
