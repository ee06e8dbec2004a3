package syvetia;

import core.Pair2;

import collect.ArraysKt2;

/**
 * Built-in verse sources: one local JSON file per faith.
 */
public abstract class VerseSources {
    
    /**
     * Language per built-in faith: Quran→fa, Bible→ru, Gita→hi, Buddhist→en.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.Object LANGUAGES = ArraysKt2.mapOf(new Pair2[]{
            new Pair2(Faith.QURAN, "fa"),
            new Pair2(Faith.BIBLE, "ru"),
            new Pair2(Faith.GITA, "hi"),
            new Pair2(Faith.BUDDHIST, "en")});
    
    /**
     * Asset file per built-in faith.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.Object SOURCE_FILES = ArraysKt2.mapOf(new Pair2[]{
            new Pair2(Faith.QURAN, "daily_verses_quran.json"),
            new Pair2(Faith.BIBLE, "daily_verses_bible.json"),
            new Pair2(Faith.GITA, "daily_verses_gita.json"),
            new Pair2(Faith.BUDDHIST, "daily_verses_buddhist.json")});
    
    /**
     * Only static tables live here. LANGUAGES and SOURCE_FILES share the same four faith keys, so
     * a new built-in faith needs an entry in both maps.
     */
    public VerseSources() {
        super();
    }
}
