/*
 * Reports native crashes of watched processes to Crashlytics, using the system's process exit
 * records on API 31 and later. scanForNativeCrashes wraps reportNativeExits so that no error
 * escapes. reportNativeExits filters the exit records against a timestamp kept in shared
 * preferences and stores a new timestamp. Then, for at most three exits, it reads the tombstone
 * trace, cuts out a Go panic excerpt, extracts crash facts with MapUtils.parseTrace, and sends
 * both as log lines plus a recorded exception. The stored timestamp is the only state carried
 * between scans.
 */
package app.core;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import bb.a2_2;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.MapUtils;

public abstract class NativeCrashReporter {

    public static void scanForNativeCrashes(Context context) {
        if (Build.VERSION.SDK_INT < 31) return;
        try {
            Context applicationContext = context.getApplicationContext();
            reportNativeExits(applicationContext);
        } catch (Throwable scanError) {
            // scanning is best effort
        }
    }

    public static void reportNativeExits(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ActivityManager.class);
        if (activityManager == null) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("go_native_crash_reporter", 0);
        // Defaults to 0 when nothing has been stored yet, so every native exit in the records
        // counts as new.
        long lastReportedTs = sharedPreferences.getLong("last_reported_exit_ts", 0L);

        List processExitReasons = WindowInsetsHelper.getProcessExitReasons(activityManager, context.getPackageName());
        Iterable<ApplicationExitInfo> iterable = processExitReasons;
        ArrayList nativeExits = new ArrayList();
        for (ApplicationExitInfo exitInfo : iterable) {
            // reason 5: native crash, newer than the last one reported
            if (exitInfo.getReason() == 5 && exitInfo.getTimestamp() > lastReportedTs) {
                Iterable suffixes = watchedProcessSuffixes;
                // With an empty suffix list no exit can match, so the record is skipped.
                if (suffixes instanceof Collection && ((Collection) suffixes).isEmpty()) {
                    continue;
                }
                Iterator it = suffixes.iterator();
                while (true) {
                    if (!it.hasNext()) break;
                    String suffix = (String) it.next();
                    String processName = exitInfo.getProcessName();
                    // An exit is kept once yi.t_2.H accepts its process name with any listed
                    // suffix; the break stops the same exit from being added twice.
                    if (yi.t_2.H(processName, suffix)) {
                        nativeExits.add(exitInfo);
                        break;
                    }
                }
            }
        }

        // The kept exits are ordered with ItemComparator(2), and only this ordered list is used
        // from here on.
        List unreported = ci.l_2.p0(nativeExits, new ItemComparator(2));

        if (unreported.isEmpty()) return;

        // The timestamp of the element picked by ci.l_2.i0 is written before any report is sent,
        // so it stays stored even if recording later fails.
        sharedPreferences.edit().putLong("last_reported_exit_ts", ((ApplicationExitInfo) ci.l_2.i0(unreported)).getTimestamp()).apply();

        // report at most three exits per scan
        for (ApplicationExitInfo crashInfo : (List<ApplicationExitInfo>) ci.l_2.r0(unreported, 3)) {
            byte[] traceBytes = null;
            try {
                InputStream traceInputStream = crashInfo.getTraceInputStream();
                if (traceInputStream != null) {
                    byte[] readBytes;
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[16384];
                        // read at most 4 MiB of the trace
                        while (byteArrayOutputStream.size() < 4194304) {
                            // Each read asks for the smaller of the buffer size and the room left
                            // under the cap, so the output never exceeds 4194304 bytes; a negative
                            // count means end of stream.
                            int read = traceInputStream.read(buffer, 0, Math.min(16384, 4194304 - byteArrayOutputStream.size()));
                            if (read < 0) break;
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        readBytes = byteArrayOutputStream.toByteArray();
                    } catch (Throwable closeCause) {
                        // On a read failure the stream and the cause go to a2_2.m before the
                        // rethrow, and the outer catch then leaves traceBytes null.
                        a2_2.m(traceInputStream, closeCause);
                        throw closeCause;
                    }
                    traceInputStream.close();
                    traceBytes = readBytes;
                }
            } catch (Throwable readError) {
                // the trace is optional; go on without it
            }

            String excerpt = null;
            if (traceBytes != null) {
                String text = new String(traceBytes, yi.a_2.b);
                // Runs of characters outside printable ASCII and tab act as separators, which
                // splits binary tombstone data into text pieces.
                Pattern nonPrintable = Pattern.compile("[^\\x20-\\x7E\\t]+");
                yi.k_2.g0(0);
                Matcher matcher = nonPrintable.matcher(text);
                List pieces;
                // When no separator is found, the whole text becomes a single piece.
                if (!matcher.find()) {
                    pieces = qi.k_2.x(text.toString());
                } else {
                    ArrayList splitPieces = new ArrayList(10);
                    int start = 0;
                    do {
                        splitPieces.add(text.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    // The text after the last separator is added as the final piece, even when it
                    // is empty.
                    splitPieces.add(text.subSequence(start, text.length()).toString());
                    pieces = splitPieces;
                }

                Iterable<String> pieceIterable = (Iterable) pieces;
                Collection<String> trimmed = new ArrayList(ci.n_2.O(pieceIterable));
                for (String piece : pieceIterable) {
                    trimmed.add(yi.k_2.t0(piece).toString());
                }

                ArrayList lines = new ArrayList();
                for (String line : trimmed) {
                    // Pieces shorter than 4 characters are dropped, which removes short fragments
                    // left between binary runs.
                    if (line.length() >= 4) {
                        lines.add(line);
                    }
                }

                // Ends as the index of the first line where the pattern finds "panic: " or "fatal
                // error: ", or as -1 when no line has one.
                int panicIndex = 0;
                Iterator lineIterator = lines.iterator();
                while (true) {
                    if (!lineIterator.hasNext()) {
                        panicIndex = -1;
                        break;
                    } else if (goPanicPattern.z.matcher((String) lineIterator.next()).find()) {
                        break;
                    } else {
                        panicIndex++;
                    }
                }

                if (panicIndex >= 0) {
                    yi.h panicPattern = goPanicPattern;
                    String panicLine = (String) lines.get(panicIndex);
                    yi.e_2 match = panicPattern.a(panicLine);
                    // The panic line is cut at the offset that the match reports through b().z.
                    String substring = panicLine.substring(match.b().z);
                    ArrayList excerptLines = ci.m_2.L(new String[]{substring});

                    Iterable following = lines.subList(panicIndex + 1, lines.size());
                    int length = substring.length();
                    Iterator followingIterator = following.iterator();
                    // keep up to 30 lines and 4000 characters
                    while (true) {
                        if (!followingIterator.hasNext()) break;
                        String next = (String) followingIterator.next();
                        // The panic line counts toward both limits. With a 100-character panic
                        // line, a following line of 3950 characters would bring the total to 4050
                        // and ends the excerpt; 30 lines also end it, however short they are.
                        if (excerptLines.size() >= 30 || next.length() + length > 4000) break;
                        excerptLines.add(next);
                        length += next.length();
                    }

                    excerpt = ci.l_2.h0(excerptLines, "\n", null, null, null, 62);
                }
            }

            String firstLine = null;
            if (excerpt != null) {
                xi.t_2 excerptIterator = (xi.t_2) yi.k_2.a0(excerpt).iterator();
                firstLine = excerptIterator.hasNext() ? (String) excerptIterator.next() : null;
            }
            // The summary is the excerpt's first line passed through yi.k_2.r0 with 300; without
            // an excerpt it is a note giving the trace size, which is 0 when no trace was read.
            String summary = firstLine != null
                    ? yi.k_2.r0(300, firstLine)
                    : "no Go panic line in tombstone (" + (traceBytes != null ? traceBytes.length : 0) + " bytes)";

            String report = crashInfo.getProcessName() + " native crash ts=" + crashInfo.getTimestamp() + " pid=" + crashInfo.getPid() + " importance=" + crashInfo.getImportance() + ": " + summary;

            List factLines = null;
            if (traceBytes != null) {
                Object parsed;
                try {
                    parsed = MapUtils.parseTrace(traceBytes);
                } catch (Throwable parseError) {
                    // A parse failure is wrapped by o4_2.f, and a bi.h result is then turned into
                    // null, so a failed parse simply yields no fact lines.
                    parsed = o4_2.f(parseError);
                }
                if (parsed instanceof bi.h) {
                    parsed = null;
                }
                CrashFacts crashFacts = (CrashFacts) parsed;
                if (crashFacts != null) {
                    di.c_2 facts = new di.c_2();
                    String signal = crashFacts.signal;
                    if (signal == null) signal = "?";
                    String thread = crashFacts.crashThread;
                    if (thread == null) thread = "?";
                    // A missing signal or thread prints as "?", so this line is present whenever
                    // facts were parsed.
                    facts.add("signal=" + signal + " thread=" + thread);
                    String abortMessage = crashFacts.abortMessage;
                    if (abortMessage != null && !yi.k_2.Y(abortMessage)) {
                        facts.add("abort: ".concat(yi.k_2.r0(300, abortMessage)));
                    }
                    int frameIndex = 0;
                    for (Object frame : crashFacts.frames) {
                        // Frames are numbered from 0 in two digits, so the fourth frame starts
                        // with "#03 ".
                        facts.add(String.format("#%02d %s", Arrays.copyOf(new Object[]{frameIndex, yi.k_2.r0(300, (String) frame)}, 2)));
                        frameIndex++;
                    }
                    Iterator logIterator = crashFacts.lastLogs.iterator();
                    while (logIterator.hasNext()) {
                        facts.add("log: ".concat(yi.k_2.r0(300, (String) logIterator.next())));
                    }
                    factLines = facts.l();
                }
            }
            // Falls back to ci.u_2.z when there are no facts, so the logging loop below needs no
            // null check.
            List contextLines = factLines != null ? factLines : ci.u_2.z;

            try {
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                // Excerpt lines are logged first and fact lines second, each with the same prefix;
                // the exception carrying the report is recorded last, after all its log lines.
                if (excerpt != null) {
                    xi.u_2 excerptSequence = yi.k_2.a0(excerpt);
                    Iterator sequenceIterator = excerptSequence.a.iterator();
                    while (sequenceIterator.hasNext()) {
                        firebaseCrashlytics.log("[VMP][NativeCrash] " + ((String) excerptSequence.b.invoke(sequenceIterator.next())));
                    }
                }
                for (Object line : contextLines) {
                    firebaseCrashlytics.log("[VMP][NativeCrash] " + ((String) line));
                }
                firebaseCrashlytics.recordException(new ThemeException(report, 0));
            } catch (Throwable recordError) {
                // reporting is best effort
            }
        }
    }

    public static final yi.h goPanicPattern;
    public static final List watchedProcessSuffixes;

    static {
        // Suffixes checked against each exit's process name.
        watchedProcessSuffixes = ci.m_2.K(new String[]{":vmpguard", ":wireguard"});
        goPanicPattern = new yi.h("(panic: |fatal error: )");
    }
}
