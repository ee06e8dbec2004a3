/*
 * Maps playback time to byte offsets in block-aligned audio. The constructor counts whole blocks
 * between the data start and end, and each seek converts a time to a block index and then to that
 * block's byte position.
 */
package app.media3;

import java.math.RoundingMode;

import wav.WaveFormat;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import util.ConstantsHolder;

public final class BlockSeekMap implements SeekMap {
    public final long blockCount;
    public final int blockSize;
    public final long dataStart;
    public final long durationUs;
    public final WaveFormat format;

    public BlockSeekMap(WaveFormat waveFormat, int blockSize, long dataStart, long dataEnd) {
        this.format = waveFormat;
        this.blockSize = blockSize;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial block: 1000 bytes with blockAlign 256 gives 3
        // blocks.
        this.blockCount = (dataEnd - dataStart) / waveFormat.blockAlign;
        this.durationUs = blockToTimeUs(this.blockCount);
    }

    public final long blockToTimeUs(long block) {
        // Floors block*blockSize*1e6/sampleRate. Block 10 with blockSize 1024 at 44100 Hz gives
        // 232199 us.
        return ConstantsHolder.scaleLargeValue(block * this.blockSize, 1000000L, this.format.sampleRate, RoundingMode.FLOOR);
    }

    @Override // extractor.SeekMap
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // extractor.SeekMap
    public final SeekPoints getSeekPoints(long timeUs) {
        // Truncated inverse of blockToTimeUs: 500000 us gives block 21, which starts at 487619 us,
        // then clamped to the last index.
        long targetBlock = (this.format.sampleRate * timeUs) / (this.blockSize * 1000000L);
        long count = this.blockCount;
        long block = ConstantsHolder.constrainValue(targetBlock, 0L, count - 1);
        WaveFormat waveFormat = this.format;
        long offset = waveFormat.blockAlign * block;
        long start = this.dataStart;
        long blockTimeUs = blockToTimeUs(block);
        SeekPoint seekPoint = new SeekPoint(blockTimeUs, offset + start);
        // One point suffices at or after the target, or on the last block; otherwise block 22
        // (510839 us) brackets it.
        if (blockTimeUs >= timeUs || block == count - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        long nextBlock = 1 + block;
        return new SeekPoints(seekPoint, new SeekPoint(blockToTimeUs(nextBlock), (waveFormat.blockAlign * nextBlock) + start));
    }

    @Override // extractor.SeekMap
    public final boolean isSeekable() {
        return true;
    }
}
