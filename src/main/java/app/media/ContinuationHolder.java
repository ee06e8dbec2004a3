package app.media;

/**
 * Holds one continuation reference and nothing else.
 */
public final class ContinuationHolder {
    public final bj.k_2 continuation;

    public ContinuationHolder(bj.k_2 continuation) {
        this.continuation = continuation;
    }
}
