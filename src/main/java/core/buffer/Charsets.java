package core.buffer;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Runtime constants about character set configurations.
 */
public abstract class Charsets {

    /**
     * The platform default character set.
     */
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();

    /**
     * Shift_JIS Japanese character set, or null if unsupported.
     */
    public static final Charset SJIS_CHARSET;

    /**
     * GB2312 (simplified Chinese) character set, or null if unsupported.
     */
    public static final Charset GB2312_CHARSET;

    /**
     * True if {@link #DEFAULT_CHARSET} is Shift_JIS or EUC-JP.
     */
    public static final boolean IS_DEFAULT_JAPANESE;

    static {
        // Each lookup catches UnsupportedCharsetException so a missing charset leaves null rather
        // than failing class initialization.
        Charset sjis;
        try {
            sjis = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException uce) {
            sjis = null;
        }
        SJIS_CHARSET = sjis;

        Charset gb2312;
        try {
            gb2312 = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException uce) {
            gb2312 = null;
        }
        GB2312_CHARSET = gb2312;

        // EUC-JP is looked up only to set IS_DEFAULT_JAPANESE and is not exposed.
        Charset eucJp;
        try {
            eucJp = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException use) {
            eucJp = null;
        }

        IS_DEFAULT_JAPANESE = (SJIS_CHARSET != null && SJIS_CHARSET.equals(DEFAULT_CHARSET)) ||
                (eucJp != null && eucJp.equals(DEFAULT_CHARSET));
    }
}
