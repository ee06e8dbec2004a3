package app.attach;

/** One step of the video size ladder: the largest long and short side that an export may keep. */
public enum ResizeStep {
    HD(1280, 720),
    SD(854, 480),
    LOW(640, 360);

    public final int maxLongSide;
    public final int maxShortSide;

    ResizeStep(int maxLongSide, int maxShortSide) {
        this.maxLongSide = maxLongSide;
        this.maxShortSide = maxShortSide;
    }
}
