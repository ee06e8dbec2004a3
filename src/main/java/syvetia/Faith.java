package syvetia;

/** The built-in daily-verse faiths; key is what the preferences keep. */
public enum Faith {
    QURAN("quran"),
    BIBLE("bible"),
    GITA("gita"),
    BUDDHIST("buddhist");

    public final String key;

    Faith(String key) {
        this.key = key;
    }
}
