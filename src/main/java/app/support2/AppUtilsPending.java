/*
 * The members and kinds of app.support2.AppUtils (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into AppUtils when what it uses comes in.
 */
package app.support2;

import app.dispatch2.CallbackDispatcher;
import app.dispatch2.ConversationEvent;
import app.media.ResultMapper;
import app.shared.ApiCompat;
import app.shared.SortComparator;
import app.shared.SwitchCallback;
import async.BatchFetcher;
import async.ResultState;
import async.SuspendedCall;
import async.Verdict;
import checks.ArgumentChecks;
import collections.ArrayOps;
import collections.DispatcherSet;
import collections.IterableOps;
import constraint.CustomAttribute;
import coroutines.ContextElement;
import coroutines.ContextMap;
import coroutines.InterceptorKey;
import coroutines.SuspendFrame;
import de.blinkt.openvpn.fragments.ShieldFragment;
import functions.BinaryFunction;
import futures.CallbackRunner;
import futures.ListenableTask;
import futures.TaskCallback;
import interception.Interception;
import io.DiagnosticLog;
import motion.ViewNames;
import pipeline.SequenceStage;
import primitives.IntArrayList;
import runtime.ResultSupport;
import scopes.AttachResult;
import sequences.FilteredSequence;
import sequences.SequenceOps;
import strings.Appending;
import switchmaps.EnumOrdinals;
import tasks.CompletionSource;
import text.RegexPattern;
import text.TextCharsets;
import text.TextOps;
import threading.ThreadContexts;
import viewcompat.Hooks;
import viewcompat.KeyEventComponent;
import viewcompat.ViewTagStore;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.NumberFormat;
import android.icu.util.Currency;
import android.net.InetAddresses;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.dns.InvalidDns;
import app.dns.NoState;
import util.AppLog;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

final class AppUtilsPending {

    /**
     * Runs at most once per install state: once the "proxy_notification_initialized" flag in the
     * messaging preferences is true, it returns without reading the manifest. Otherwise it reads
     * the manifest flag and passes the result to ConversationEvent kind 0, run synchronously on
     * the caller's thread with a fresh CompletionSource.
     */
    public static void initNotificationDelegation(Context context) {
        if (AppHelpers.getFirebaseMessagingPrefs(context).getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        // Delegation defaults to true in every case where the manifest says nothing: no package
        // manager, no application info, no meta-data bundle, no key, or the package lookup
        // failing. Only an explicit meta-data value can turn it off.
        boolean delegationEnabled;
        try {
            Context appContext = context.getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null) {
                    Bundle meta = info.metaData;
                    delegationEnabled = meta != null && meta.containsKey("firebase_messaging_notification_delegation_enabled") ? info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled") : true;
                } else {
                    delegationEnabled = true;
                }
            } else {
                delegationEnabled = true;
            }
        } catch (PackageManager.NameNotFoundException unused) {
            delegationEnabled = true;
        }
        CompletionSource source = new CompletionSource();
        new ConversationEvent(0, context, source, delegationEnabled).run();
    }

    /**
     * Stores a per-account scope string under "scope" in the "active_account_scope" preferences;
     * apply() writes asynchronously, so a read right after sees the in-memory value. A null, empty
     * or whitespace-only id becomes "guest". Any other id is hashed, so the raw id is never
     * stored.
     */
    public static void setAccountScope(Context context, String accountId) {
        try {
            String scope;
            Intrinsics.checkNotNullParameter(context, "context");
            if (accountId == null || TextOps.isBlank(accountId)) {
                scope = "guest";
            } else {
                // The scope depends only on the id's UTF-8 bytes, so the same account always maps
                // to the same "u_" value. Only the first 16 characters of the joined digest are
                // kept.
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] bytes = accountId.getBytes(TextCharsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] digest = md.digest(bytes);
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                scope = "u_".concat(TextOps.take(16, ArrayOps.joinToString(digest, new ResultMapper(4))));
            }
            context.getApplicationContext().getSharedPreferences("active_account_scope", 0).edit().putString("scope", scope).apply();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a standard algorithm on Android, so this branch is reached only if the
            // provider is missing; the checked exception is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    public static final void setFragmentResult(Fragment fragment, String requestKey, Bundle bundle) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // Forwards the key and bundle to setFragmentResult on whatever fragment.r() returns.
        fragment.r().setFragmentResult(requestKey, bundle);
    }

    public static final void setFragmentResultListener(ShieldFragment fragment, String requestKey, BinaryFunction block) {
        // The fragment itself is passed as the owner argument, and the two-argument block is
        // wrapped in CallbackDispatcher kind 4 as the listener.
        fragment.r().setFragmentResultListener(requestKey, fragment, new CallbackDispatcher(4, block));
    }

    /**
     * Sets a view property by reflection: the setter is "set" followed by the attribute name,
     * chosen by the attribute type's ordinal. getMethod finds only public methods, including
     * inherited ones. The three reflection failures are logged under "CustomSupport" and
     * swallowed, so a wrong name never crashes the caller.
     */
    public static void applyInterpolatedValue(CustomAttribute attribute, View view, float[] values) {
        Class<?> viewClass = view.getClass();
        String methodName = "set" + attribute.name;
        try {
            switch (EnumOrdinals.ordinal(attribute.type)) {
                case 0:
                    // The float is truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
                    viewClass.getMethod(methodName, int.class).invoke(view, (int) values[0]);
                    return;
                case 1:
                    viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
                    return;
                case 2: {
                    Method method = viewClass.getMethod(methodName, int.class);
                    // Channels are gamma-encoded (1 / 2.2) before being packed as ARGB.
                    int red = clampToByte((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
                    int green = clampToByte((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
                    int blue = clampToByte((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
                    // Alpha in values[3] is scaled linearly with no gamma step. For example,
                    // values {1, 1, 1, 1} give 255 for every channel, that is 0xFFFFFFFF. A
                    // channel of 0.5 becomes pow(0.5, 0.4545), about 0.73, times 255, about 186,
                    // before clamping.
                    int color = red << 16 | clampToByte((int) (values[3] * 255.0F)) << 24 | green << 8 | blue;
                    method.invoke(view, color);
                    return;
                }
                // Same colour packing as the int case, but the setter takes a Drawable, so the
                // colour is wrapped in a new ColorDrawable.
                case 3: {
                    Method method = viewClass.getMethod(methodName, Drawable.class);
                    int red = clampToByte((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
                    int green = clampToByte((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
                    int blue = clampToByte((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
                    int color = red << 16 | clampToByte((int) (values[3] * 255.0F)) << 24 | green << 8 | blue;
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(color);
                    method.invoke(view, drawable);
                    return;
                }
                case 4:
                    // This exception is not one of the three caught below, so it reaches the
                    // caller.
                    throw new RuntimeException("unable to interpolate strings " + attribute.name);
                case 5:
                    // Values strictly above 0.5 mean true, so exactly 0.5 gives false.
                    viewClass.getMethod(methodName, boolean.class).invoke(view, values[0] > 0.5F);
                    return;
                case 6:
                    viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
                    return;
                // Any ordinal above 6 is ignored without a log line.
                default:
                    return;
            }
        } catch (NoSuchMethodException e) {
            Log.e("CustomSupport", AppLog.start("No method ", methodName, " on View \"").append(ViewNames.nameOf(view)).append("\"").toString(), e);
        } catch (IllegalAccessException e) {
            Log.e("CustomSupport", AppLog.start("Cannot access method ", methodName, " on View \"").append(ViewNames.nameOf(view)).append("\"").toString(), e);
        } catch (InvocationTargetException e) {
            Log.e("CustomSupport", AppLog.start("Cannot invoke method ", methodName, " on View \"").append(ViewNames.nameOf(view)).append("\"").toString(), e);
        }
    }

    /**
     * A null component reports the event as not handled (false) instead of throwing.
     */
    public static boolean dispatchKeyEventSafely(KeyEventComponent component, KeyEvent event) {
        if (component == null) {
            return false;
        }
        return component.superDispatchKeyEvent(event);
    }

    /**
     * Accepts only numeric IPv4 or IPv6 literals. InetAddresses.isNumericAddress does no DNS
     * lookup, so a host name such as "dns.example" gives false.
     */
    public static boolean isValidIpAddress(String host) {
        String trimmed = TextOps.trim(host).toString();
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0) {
            return false;
        }
        if (TextOps.containsChar(trimmed, ' ') || TextOps.containsChar(trimmed, '/')) {
            return false;
        }
        Object numeric;
        try {
            numeric = InetAddresses.isNumericAddress(trimmed);
        } catch (Throwable th) {
            // Any throwable from the check is wrapped as a Result failure and read as false.
            numeric = ResultSupport.createFailure(th);
        }
        return (Boolean) (numeric instanceof Result.Failure ? Boolean.FALSE : numeric);
    }

    /**
     * Checks run in a fixed order and the first failure wins: missing primary, invalid primary,
     * invalid secondary, then a duplicate. NoState.INSTANCE means both values passed.
     */
    public static ResultState validateDns(String primary, String secondary) {
        String trimmedSecondary = null;
        String trimmedPrimary;
        if (primary != null) {
            trimmedPrimary = TextOps.trim(primary).toString();
        } else {
            trimmedPrimary = null;
        }
        String secondaryValue = "";
        if (trimmedPrimary == null) {
            trimmedPrimary = "";
        }
        // A null primary and a blank primary both arrive here as "", so both get "required".
        if (trimmedPrimary.length() == 0) {
            return new InvalidDns("Primary DNS is required");
        }
        if (!isValidIpAddress(trimmedPrimary)) {
            return new InvalidDns("Primary DNS is not a valid IP address");
        }
        if (secondary != null) {
            trimmedSecondary = TextOps.trim(secondary).toString();
        }
        if (trimmedSecondary != null) {
            secondaryValue = trimmedSecondary;
        }
        // The secondary is optional: null or blank skips both secondary checks.
        if (secondaryValue.length() > 0) {
            if (!isValidIpAddress(secondaryValue)) {
                return new InvalidDns("Secondary DNS is not a valid IP address");
            }
            if (secondaryValue.equals(trimmedPrimary)) {
                return new InvalidDns("Primary and secondary DNS must differ");
            }
        }
        return NoState.INSTANCE;
    }

    /**
     * Lists the activities that can handle the intent, then filters, maps and sorts them. The
     * sequence is lazy, so no filter or mapping step runs until toList.
     */
    public static List queryAppActivities(Context context, Intent intent) {
        Object activities;
        Intrinsics.checkNotNullParameter(context, "context");
        PackageManager pm = context.getPackageManager();
        try {
            // API 33 and above need the flags-object overload of queryIntentActivities; older
            // releases take an int, here 0.
            activities = Build.VERSION.SDK_INT >= 33 ? pm.queryIntentActivities(intent, ApiCompat.resolveInfoFlags()) : pm.queryIntentActivities(intent, 0);
        } catch (Throwable th) {
            activities = ResultSupport.createFailure(th);
        }
        // A failed query becomes an empty list, so the result is never null.
        List list = (List) (activities instanceof Result.Failure ? DispatcherSet.EMPTY : activities);
        String packageName = context.getPackageName();
        // The filter receives the app's own package name and the package manager through
        // SwitchCallback kind 0.
        FilteredSequence filtered = SequenceOps.filter(IterableOps.asSequence((Iterable) list), new SwitchCallback(packageName, 0, pm));
        ResultMapper resultMapper = new ResultMapper(2);
        SequenceStage mapped = new SequenceStage(filtered, resultMapper, 1);
        SortComparator sortComparator = new SortComparator(3);
        return SequenceOps.toList(new SequenceStage(mapped, sortComparator, 4));
    }

    /**
     * Installs threadState into the thread context only while the block runs. The finally restores
     * the previous state even when the block throws or returns the suspended marker, so the state
     * never leaks to other work on this thread.
     */
    public static final Object withCoroutineContext(ContextMap context, Object countOrElement, Object threadState, BinaryFunction block, SuspendFrame continuation) {
        Object result;
        Object previousState = ThreadContexts.update(context, threadState);
        try {
            AttachResult framePropagator = new AttachResult(continuation, context);
            // The block is called with two arguments (the value and the continuation), so its
            // arity is checked before the call.
            ResultSupport.checkArity(2, block);
            result = block.invoke(countOrElement, framePropagator);
        } finally {
            ThreadContexts.restore(context, previousState);
        }
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }
        return result;
    }

    /**
     * A zero or negative time returns Unit at once, without suspending or checking for
     * cancellation.
     */
    public static final Object delay(long timeMillis, SuspendFrame continuation) {
        if (timeMillis <= 0) {
            return Unit.INSTANCE;
        }
        SuspendedCall cancellable = new SuspendedCall(1, Interception.intercepted(continuation));
        cancellable.initCancellability();
        // With Long.MAX_VALUE no resume is ever scheduled, so the coroutine stays suspended until
        // it is cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            getDelayFromContext(cancellable.context).scheduleResumeAfterDelay(timeMillis, cancellable);
        }
        Object outcome = cancellable.getResult();
        // The suspended marker is passed through so the caller suspends. Any other outcome means
        // the call already finished, and Unit is returned.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    // Uses the context's interceptor when it can delay, else the default one.
    public static final BatchFetcher getDelayFromContext(ContextMap context) {
        ContextElement element = context.get(InterceptorKey.INSTANCE);
        BatchFetcher batchFetcher = element instanceof BatchFetcher ? (BatchFetcher) element : null;
        return batchFetcher == null ? Verdict.DEFAULT : batchFetcher;
    }

    /**
     * An IntArrayList is copied from its start to its end index only, so a view over {5, 6, 7, 8}
     * with start 1 and end 3 gives {6, 7}. Any other collection is unboxed one element at a time:
     * a non-Number element throws ClassCastException and a null throws NullPointerException.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayList) {
            IntArrayList intList = (IntArrayList) collection;
            return Arrays.copyOfRange(intList.array, intList.start, intList.end);
        }
        Object[] array = collection.toArray();
        int size = array.length;
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            Object obj = array[i];
            result[i] = ((Number) obj).intValue();
        }
        return result;
    }

    /**
     * The cast keeps the low 32 bits. 2147483648L becomes -2147483648, which no longer equals the
     * input, so the check receives false and the "Out of range" message.
     */
    public static int checkedToInt(long value) {
        int result = (int) value;
        ArgumentChecks.checkArgument(value, "Out of range: %s", result == value);
        return result;
    }

    /**
     * Tries the plain name first, then the backquoted name. When both miss, the exception lists
     * the cursor's column names, or "unknown" if they cannot be read.
     */
    public static final int getColumnIndexOrThrow(Cursor c, String name) {
        Intrinsics.checkNotNullParameter(c, "c");
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }
        int index2 = c.getColumnIndex('`' + name + '`');
        if (index2 < 0) {
            index2 = -1;
        }
        if (index2 >= 0) {
            return index2;
        }
        String columnNames = "unknown";
        try {
            String[] columnNames2 = c.getColumnNames();
            Intrinsics.checkNotNullExpressionValue(columnNames2, "c.columnNames");
            StringBuilder sb = new StringBuilder();
            sb.append("");
            int cnt = 0;
            for (String cn : columnNames2) {
                cnt++;
                if (cnt > 1) {
                    sb.append(", ");
                }
                Appending.appendElement(sb, cn, null);
            }
            sb.append("");
            columnNames = sb.toString();
            Intrinsics.checkNotNullExpressionValue(columnNames, "toString(...)");
        } catch (Exception unused) {
            columnNames = "unknown";
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + columnNames);
    }

    /**
     * No values give the shared empty list; otherwise an IntArrayList spans indices 0 to length
     * over the given array.
     */
    public static List asList(int... values) {
        if (values.length == 0) {
            return Collections.EMPTY_LIST;
        }
        return new IntArrayList(0, values.length, values);
    }

    /**
     * Reads the amount in the currency's minor units and returns null on any failure, such as an
     * unknown code or a zero divisor. For example, 12345 in USD (2 digits) with divisor 1 is
     * 123.45. 1999 with divisor 3 is 19.99 / 3 = 6.663..., rounded half up to 6.66.
     */
    public static String formatCurrency(long amount, String currencyCode, Locale locale, int divisor) {
        Object formatted;
        try {
            Currency currency = Currency.getInstance(currencyCode);
            int fractionDigits = currency.getDefaultFractionDigits();
            // A negative digit count is raised to 0, so movePointLeft and the division scale stay
            // valid.
            if (fractionDigits < 0) {
                fractionDigits = 0;
            }
            BigDecimal value = BigDecimal.valueOf(amount).movePointLeft(fractionDigits).divide(BigDecimal.valueOf(divisor), fractionDigits, RoundingMode.HALF_UP);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
            currencyFormat.setCurrency(currency);
            formatted = currencyFormat.format(value);
        } catch (Throwable th) {
            formatted = ResultSupport.createFailure(th);
        }
        return (String) (formatted instanceof Result.Failure ? null : formatted);
    }

    /**
     * The callback is wrapped in CallbackRunner kind 0 together with the future and is run on the
     * given executor once the future completes.
     */
    public static void addListener(ListenableTask future, TaskCallback callback, Executor executor) {
        future.addListener(new CallbackRunner(future, 0, callback), executor);
    }

    /**
     * Closes the first argument. A null first argument does nothing. When the second argument is
     * non-null, any failure while closing is added to it as a suppressed exception instead of
     * being thrown.
     */
    public static final void closeSafely(XmlResourceParser exception, Throwable resource) {
        if (exception != null) {
            if (resource != null) {
                try {
                    DiagnosticLog.closeResource(exception);
                    return;
                } catch (Throwable th) {
                    AppHelpers.addSuppressedException(resource, th);
                    return;
                }
            }
            if (exception instanceof AutoCloseable) {
                exception.close();
                return;
            }
            if (exception instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) exception;
                // The common pool is shared by the whole process, so it is never shut down here.
                if (executor == ForkJoinPool.commonPool()) {
                    return;
                }
                boolean terminated = executor.isTerminated();
                if (terminated) {
                    return;
                }
                executor.shutdown();
                boolean interrupted = false;
                // Waits in one-day slices until the executor ends. The first interrupt triggers
                // shutdownNow, and later interrupts do not repeat it.
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // The interrupt flag cleared by awaitTermination is set again so the caller
                    // can still see it.
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            if (exception instanceof TypedArray) {
                ((TypedArray) exception).recycle();
                return;
            }
            // A non-null object of any other kind is refused.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only reads ViewTagStore.TAGS. The read makes the JVM initialize ViewTagStore if that has not
     * happened yet.
     */
    public static void touchScopeCache() {
        WeakHashMap map = ViewTagStore.TAGS;
    }

    @Override
    public void onBegin() {}

    @Override
    public void onFinish() {}

}
