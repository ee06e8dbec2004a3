/*
 * Finds native-crash exits of the listed processes that are newer than a timestamp kept in shared
 * preferences, and sends up to three per scan to Crashlytics. For each exit the trace, read up to
 * a size cap, is split into printable lines to cut an excerpt that starts at the first panic or
 * fatal-error marker, and is also handed to TombstoneParser for signal, thread, abort message,
 * frames and log lines. Both parts are logged locally and sent as Crashlytics log lines, followed
 * by one recorded exception whose message is a one-line summary. The stored timestamp moves
 * forward before any exit is reported.
 */
package app.shared;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import base.Failure;

import collections.CollectionOps;
import collections.CollectionUtils;
import collections.Empty;
import collections.IterableUtils;

import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import lists.LineCollector;
import logging.Trace2;
import ri.Intrinsics;
import ri.ResultKt;
import sequences.SequenceIterator;
import sequences.TransformedSequence;
import text.Encodings;
import app.util.text.MatchResultImpl;
import text.RegexPattern;
import app.util.text.StringMatchers;
import app.util.text.StringUtils;
import tombstone.TombstoneParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Reports native crashes of the Go processes, as recorded in {@link ApplicationExitInfo}, to Firebase
 * Crashlytics.
 */
public abstract class NativeCrashReporter {

    // Names of the processes whose native exits are reported.
    public static final List<String> PROCESS_NAMES = CollectionUtils.listOf(new String[]{":vmpguard", ":wireguard"});
    // {@code panic: } or {@code fatal error: } — the markers that start the line of an unrecovered Go crash.
    public static final RegexPattern PANIC_PATTERN = new RegexPattern("(panic: |fatal error: )");

    /** Scans for unreported native crashes on API 31 and above; any failure is caught. */
    public static void scanForNativeCrashes(Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        // Below SDK 31 the method returns at once and nothing is read or stored.
        if (Build.VERSION.SDK_INT < 31) return;
        try {
            reportNativeCrashes(context.getApplicationContext());
        } catch (Throwable t) {
            String msg = "scan failed (" + t.getClass().getSimpleName() + "): " + t.getMessage();
            Intrinsics.checkNotNullParameter("msg", msg);  // best-effort
        }
    }

    /**
     * Keeps exits whose reason is a native crash, whose timestamp is strictly above the stored one
     * and whose process name matches any entry of PROCESS_NAMES, then sorts them with the
     * comparator.
     */
    public static void reportNativeCrashes(Context context) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        if (am == null) return;

        SharedPreferences prefs = context.getSharedPreferences("go_native_crash_reporter", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent, so on a first scan every recorded native exit of
        // those processes qualifies.
        long lastReportedTs = prefs.getLong("last_reported_exit_ts", 0L);

        List<ApplicationExitInfo> unseen = AndroidContextKt.getExitReasons(am, context.getPackageName()).stream()
                .filter(exitInfo -> exitInfo.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE
                        && exitInfo.getTimestamp() > lastReportedTs
                        && PROCESS_NAMES.stream().anyMatch(name -> StringMatchers.matches(exitInfo.getProcessName(), name))
                )
                .sorted(new KindedComparator(2))
                .collect(Collectors.toList());

        String unseenInfo = "scan: " + unseen.size() + " unreported Go-process native exit(s) since ts=" + lastReportedTs;
        Intrinsics.checkNotNullParameter("msg", unseenInfo);

        // With nothing new, the stored timestamp is left untouched.
        if (unseen.isEmpty()) return;

        // Stores the timestamp of the last exit in sorted order before reporting, so exits beyond
        // the first three are also treated as reported and later scans skip them.
        prefs.edit().putLong("last_reported_exit_ts", ((ApplicationExitInfo) CollectionOps.last(unseen)).getTimestamp()).apply();

        // At most three exits are reported per scan.
        for (ApplicationExitInfo info : (List<ApplicationExitInfo>) CollectionOps.take(unseen, 3)) {
            byte[] traceBytes = null;
            try {
                InputStream traceStream = info.getTraceInputStream();
                if (traceStream != null) {
                    // Reads at most 4 MiB of the trace.
                    final int cap = 4 * 1024 * 1024;
                    byte[] read;
                    try {
                        ByteArrayOutputStream boas = new ByteArrayOutputStream();
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        // Each read asks for at most 16 KiB and never more than the space left
                        // under the cap, so a 5 MiB trace stops at exactly 4 MiB. The loop also
                        // ends when read returns -1.
                        while (boas.size() < cap && (n = traceStream.read(buf, 0, Math.min(buf.length, cap - boas.size()))) >= 0) {
                            boas.write(buf, 0, n);
                        }
                        read = boas.toByteArray();
                    } catch (Throwable t) {
                        e4_2.e(traceStream, t);
                        throw t;
                    }
                    traceStream.close();
                    traceBytes = read;
                }
            } catch (Throwable t) {
                // On any read failure traceBytes stays null, and the report still goes out with a
                // byte count of 0.
                String failMsg = "trace read failed for " + info.getProcessName() + ": " + t.getMessage();
                Intrinsics.checkNotNullParameter("msg", failMsg);
            }

            String goTraceExcerpt = null;
            if (traceBytes != null) {
                String traceText = new String(traceBytes, Encodings.CHARSET);
                // Split on any run of characters other than printable ASCII and tab.
                Pattern separator = Pattern.compile("[^\\x20-\\x7E\\t]+");
                StringUtils.requireNonNegativeLimit(0);
                Matcher matcher = separator.matcher(traceText);
                List<String> pieces;
                if (!matcher.find()) {
                    pieces = n4_2.s(traceText);
                } else {
                    // Collects the text between separator runs, for example "ab\0\0cd" gives "ab"
                    // and "cd". A separator at the very start gives an empty first piece, which
                    // the length filter later drops.
                    ArrayList<String> parts = new ArrayList<>(10);
                    int start = 0;
                    do {
                        parts.add(traceText.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    parts.add(traceText.subSequence(start, traceText.length()).toString());
                    pieces = parts;
                }
                ArrayList<String> trimmed = new ArrayList<>(IterableUtils.sizeOrDefault(pieces));
                for (String piece : pieces) {
                    trimmed.add(StringUtils.trim(piece).toString());
                }
                // Drops empty pieces and any trimmed piece of one to three characters.
                List<String> lines = trimmed.stream()
                        .filter(line -> line.length() >= 4)
                        .collect(Collectors.toList());
                // Takes only the first line that contains a marker anywhere in it.
                int panicIdx = -1;
                for (int i = 0; i < lines.size(); i++) {
                    if (PANIC_PATTERN.nativePattern.matcher(lines.get(i)).find()) { panicIdx = i; break; }
                }
                if (panicIdx >= 0) {
                    int maxLines = 30;
                    int maxChars = 4000;
                    String panicLine = lines.get(panicIdx);
                    // Searches the same line again to get the offset where the marker begins. The
                    // null check holds because this pattern already matched the line.
                    MatchResultImpl match = PANIC_PATTERN.find(panicLine);
                    Intrinsics.checkNotNull(match);
                    // The excerpt starts at the panic marker.
                    List<String> collected = CollectionUtils.mutableListOf(new String[]{panicLine.substring(match.range().first)});
                    int chars = collected.get(0).length();
                    // Skips every line up to and including the panic line. For example, with 10
                    // lines and the panic at index 2, count is 7.
                    int skip = panicIdx + 1;
                    if (skip < 0) {
                        throw new IllegalArgumentException("Requested element count " + skip + " is less than zero.");
                    }
                    List<String> remaining;
                    if (skip == 0) {
                        remaining = CollectionOps.toList(lines);
                    } else {
                        int count = lines.size() - skip;
                        // A count of 0 or less means the panic line was the last one, so the
                        // excerpt is only that line.
                        if (count <= 0) {
                            remaining = Empty.LIST;
                        } else if (count == 1) {
                            remaining = n4_2.s(CollectionOps.last(lines));
                        } else {
                            ArrayList<String> rest = new ArrayList<>(count);
                            for (int i = skip; i < lines.size(); i++) {
                                rest.add(lines.get(i));
                            }
                            remaining = rest;
                        }
                    }
                    for (String l : remaining) {
                        // Stops at 30 lines, counting the marker line, or when the next line would
                        // push the total past 4000 characters. For example, 3990 characters plus a
                        // 20-character line gives 4010, so the loop ends even if shorter lines
                        // follow.
                        if (collected.size() >= maxLines || chars + l.length() > maxChars) break;
                        collected.add(l);
                        chars += l.length();
                    }
                    goTraceExcerpt = CollectionOps.joinToString(collected, "\n", null, null, null, 62);
                }
            }

            String firstLine = null;
            if (goTraceExcerpt != null) {
                SequenceIterator lineIterator = (SequenceIterator) StringUtils.lines(goTraceExcerpt).iterator();
                // The first excerpt line is the panic line from its marker onward.
                firstLine = (String) (!lineIterator.hasNext() ? null : lineIterator.next());
            }
            // Capped at 300 characters. Without an excerpt, the summary states the trace size
            // instead.
            String exitSummary = firstLine != null
                    ? StringUtils.take(300, firstLine)
                    : "no Go panic line in tombstone (" + (traceBytes != null ? traceBytes.length : 0) + " bytes)";
            String report = info.getProcessName()
                    + " native crash ts=" + info.getTimestamp()
                    + " pid=" + info.getPid()
                    + " importance=" + info.getImportance()
                    + ": " + exitSummary;
            Trace2.logPrefixed("report: ", report, "msg");
            if (goTraceExcerpt != null) {
                Intrinsics.checkNotNullParameter("msg", "excerpt:\n" + goTraceExcerpt);
            }
            List<String> contextLines = null;
            if (traceBytes != null) {
                Object parsed;
                try {
                    // A parse exception is wrapped as a Failure and then nulled, so the context
                    // lines are simply skipped.
                    parsed = TombstoneParser.parse(traceBytes);
                } catch (Throwable t) {
                    parsed = ResultKt.createFailure(t);
                }
                if (parsed instanceof Failure) {
                    parsed = null;
                }
                CrashFacts proto = (CrashFacts) parsed;
                if (proto != null) {
                    LineCollector text = new LineCollector();

                    // First line: the signal and the crashing thread.
                    text.add("signal=" + (proto.signal != null ? proto.signal : "?")
                            + " thread=" + (proto.crashThread != null ? proto.crashThread : "?"));

                    String abort = proto.abortMessage;
                    if (abort != null && !StringUtils.isBlank(abort)) {
                        text.add("abort: " + StringUtils.take(300, abort));
                    }
                    int idx = 0;
                    // Frames are numbered from 0 with two digits, such as "#00". The negative
                    // check catches an int overflow of the index.
                    for (Object frame : (Iterable) proto.frames) {
                        int next = idx + 1;
                        if (idx < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        String frameText = (String) frame;
                        text.add(String.format("#%02d %s", idx, StringUtils.take(300, frameText)));
                        idx = next;
                    }
                    List<String> lastLogs = (List<String>) proto.lastLogs;
                    for (String logLine : lastLogs) {
                        text.add("log: " + StringUtils.take(300, logLine));
                    }
                    contextLines = (List<String>) text.build();
                }
            }
            // When the trace is missing or does not parse, no context lines are logged or sent.
            List<String> finalContext = contextLines != null ? contextLines : Empty.LIST;

            for (String contextLine : finalContext) {
                Trace2.logPrefixed("context: ", contextLine, "msg");
            }
            // Excerpt and context lines go to Crashlytics as log lines before the exception is recorded.
            try {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                Intrinsics.checkNotNullExpressionValue("getInstance(...)", crashlytics);
                if (goTraceExcerpt != null) {
                    TransformedSequence excerptLines = StringUtils.lines(goTraceExcerpt);
                    // Each excerpt line is passed through the sequence's transformer before it is
                    // logged.
                    Iterator iterator = excerptLines.sequence.iterator();
                    while (iterator.hasNext()) {
                        crashlytics.log("[VMP][NativeCrash] " + (String) excerptLines.transformer.invoke(iterator.next()));
                    }
                }
                for (String c : finalContext) {
                    crashlytics.log("[VMP][NativeCrash] " + c);
                }
                final String sharedMessage = report;
                // The one-line report becomes the message of the recorded exception.
                crashlytics.recordException(new androidx.fragment.app.u_2(sharedMessage, 0));
            } catch (Throwable t) {
                // A Crashlytics failure is only logged, and the loop continues with the next exit.
                Trace2.logPrefixed("Crashlytics record failed: ", t.getMessage(), "msg");
            }
        }
    }
}
