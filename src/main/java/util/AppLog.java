package util;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

/**
 * The small helpers that the shrinker split out of the app's data classes and log calls: string
 * building for toString, the hashCode steps and the one-line log calls. Each caller names the
 * form whose argument order it uses.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    /** The parts joined in order. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix + value. */
    public static String prefix(Object value, String prefix) {
        return prefix + value;
    }

    /** prefix + value + suffix. */
    public static String wrap(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends value and suffix and returns the whole text. */
    public static String close(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String close(StringBuilder sb, Object a, String s1, Object b, String s2) {
        return append(sb, a, s1, b, s2).toString();
    }

    public static StringBuilder append(StringBuilder sb, Object a, String s1, Object b, String s2) {
        return sb.append(a).append(s1).append(b).append(s2);
    }

    /** A builder holding p1, a and p2 in order. */
    public static StringBuilder start(String p1, Object a, String p2) {
        return new StringBuilder(p1).append(a).append(p2);
    }

    public static StringBuilder builder(String p1, Object a, String p2, Object b, String p3) {
        return new StringBuilder(p1).append(a).append(p2).append(b).append(p3);
    }

    /** A builder holding p1, a, p2 and then value. */
    public static StringBuilder builder(Object value, String p1, Object a, String p2) {
        return new StringBuilder(p1).append(a).append(p2).append(value);
    }

    /** A builder holding p1, value and p2. */
    public static StringBuilder builder(Object value, String p1, String p2) {
        return new StringBuilder(p1).append(value).append(p2);
    }

    /** A builder holding p1, a, p2, b and p3. */
    public static StringBuilder startWith(Object a, Object b, String p1, String p2, String p3) {
        return new StringBuilder(p1).append(a).append(p2).append(b).append(p3);
    }

    /** One hashCode step: (h + the value's hash) * m. */
    public static int hash(int h, int m, boolean value) {
        return (h + Boolean.hashCode(value)) * m;
    }

    public static int hash(int h, int m, int value) {
        return (h + value) * m;
    }

    public static int hash(int h, int m, long value) {
        return (h + Long.hashCode(value)) * m;
    }

    public static int hash(int h, int m, double value) {
        return (h + Double.hashCode(value)) * m;
    }

    public static int hash(int h, int m, Object value) {
        return (h + (value == null ? 0 : value.hashCode())) * m;
    }

    /** The same step with the value first. */
    public static int mix(boolean value, int h, int m) {
        return hash(h, m, value);
    }

    public static int mix(int value, int h, int m) {
        return hash(h, m, value);
    }

    public static int mix(long value, int h, int m) {
        return hash(h, m, value);
    }

    public static int mix(double value, int h, int m) {
        return hash(h, m, value);
    }

    public static int mix(Object value, int h, int m) {
        return hash(h, m, value);
    }

    public static String lowerCase(Locale locale, String localeName, String text, Locale locale2, String expression) {
        return text.toLowerCase(locale);
    }

    public static FragmentTransaction beginTransaction(FragmentManager fm, FragmentManager owner) {
        return fm.beginTransaction();
    }

    /** (a - b) * t + c. */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** Logs a + b under tag. */
    public static void d(String a, Object b, String tag) {
        Log.d(tag, a + b);
    }

    public static void w(String a, Object b, String tag) {
        Log.w(tag, a + b);
    }

    public static void e(String a, Object b, String tag) {
        Log.e(tag, a + b);
    }

    /** Logs a + b + c under tag. */
    public static void d(String a, Object b, String c, String tag) {
        Log.d(tag, a + b + c);
    }

    public static void i(String a, Object b, String c, String tag) {
        Log.i(tag, a + b + c);
    }

    public static void w(String a, Object b, String c, String tag) {
        Log.w(tag, a + b + c);
    }

    public static void e(String a, Object b, String c, String tag) {
        Log.e(tag, a + b + c);
    }
}
