package syvetia;


import kotlin.collections.MapsKt;
import kotlin.Pair;

/**
 * Built-in verse sources: one local JSON file per faith.
 */
public abstract class VerseSources {
    
    /**
     * Language per built-in faith: Quran→fa, Bible→ru, Gita→hi, Buddhist→en.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.Object LANGUAGES = MapsKt.mapOf(new Pair[]{
            new Pair(Faith.QURAN, "fa"),
            new Pair(Faith.BIBLE, "ru"),
            new Pair(Faith.GITA, "hi"),
            new Pair(Faith.BUDDHIST, "en")});
    
    /**
     * Asset file per built-in faith.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.Object SOURCE_FILES = MapsKt.mapOf(new Pair[]{
            new Pair(Faith.QURAN, "daily_verses_quran.json"),
            new Pair(Faith.BIBLE, "daily_verses_bible.json"),
            new Pair(Faith.GITA, "daily_verses_gita.json"),
            new Pair(Faith.BUDDHIST, "daily_verses_buddhist.json")});
    
    /**
     * Only static tables live here. LANGUAGES and SOURCE_FILES share the same four faith keys, so
     * a new built-in faith needs an entry in both maps.
     */
    public VerseSources() {
        super();
    }
}
