/*
 * Wraps one object in value and treats it according to the integer type given at construction, so
 * a single class can fill many unrelated callback and helper roles. Constructors fill value with a
 * ready-built object: an access-ordered map or an insertion-ordered set, the app's manifest
 * meta-data bundle, an inset-control object, an image view, or a cached thread pool with no thread
 * limit. Each method casts value to the class it expects, so it may only be called on a holder
 * built for that role; a mismatch throws ClassCastException. The methods build analytics event
 * JSON, hand breadcrumbs and crashes to crash-reporting objects, drive the map view's loading and
 * layout, and start measurement sessions.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import b8.u_2;

import app.shared.p0;
import app.shared.r0_2;

import com.google.android.gms.internal.measurement.e1;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.r1_2;

import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import app.vpn.callbacks.w_2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import map.HomeMapController;
import map.RenderCallback;

import org.json.JSONException;
import org.json.JSONObject;

import p6.r_2;

import ri.k_2;

import v0.b0_2;

import vc.f0_2;

import x7.f2_2;
import x7.i1_2;
import x7.j4_2;
import x7.m3_2;
import x7.w0_2;
import x7.w1_2;
import x7.y1_2;
import x7.y_2;
import x7.z_2;

import ya.m_2;
import ya.p_2;
import ya.q_2;

/**
 * Holder whose behaviour depends on {@link #type}; {@link #value} carries the wrapped object.
 */
public class MultiTypeHolder implements r6.b_2, RenderCallback, wa.b_2,
                                        xa.a_2, wa.a_2, j4_2 {
    /**
     * Fixed at construction; get() branches on it, returning a newly built object for 4 and value
     * itself for every other code.
     */
    public final int type;
    /**
     * Not final, because b() swaps in a session state after construction.
     */
    public Object value;

    public MultiTypeHolder(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Leaves value null; the boolean is not read.
     */
    public MultiTypeHolder(int type, boolean zero) {
        this.type = type;
    }

    public MultiTypeHolder(int type) {
        this.type = type;
        switch (type) {
            case 9:
                // Access-ordered map
                value = new LinkedHashMap<>(0, 0.75F, true);
                break;

            // Every code other than 9 gets an empty insertion-ordered LinkedHashSet.
            default:
                value = new LinkedHashSet();
                break;
        }
    }

    /**
     * Type 21: stores the application's manifest meta-data so that getSessionsEnabled can look up
     * keys in it.
     */
    public MultiTypeHolder(Context context) {
        type = 21;
        k_2.j("context", context);
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is thrown unchanged through sneakyThrow, so the
            // constructor needs no throws clause.
            throw MultiTypeHolder.<RuntimeException>sneakyThrow(e);
        }
        // An app with no meta-data gets the shared empty bundle, so lookups find no key instead of
        // failing on null.
        if (metaData == null) {
            metaData = Bundle.EMPTY;
        }

        value = metaData;
    }

    public MultiTypeHolder(View view) {
        type = 12;
        // From API 30, value holds an object built with code 11 whose B field is set to the view.
        // Older versions get a nested holder of type 11 wrapping the view.
        if (Build.VERSION.SDK_INT >= 30) {
            b0_2 controller = new b0_2(11, view);
            controller.B = view;
            value = controller;
        } else {
            value = new MultiTypeHolder(11, view);
        }
    }

    public MultiTypeHolder(WindowInsetsController windowInsetsController) {
        type = 12;
        // Same type 12 as the View constructor, but the object built with code 11 holds no view;
        // the given controller is stored in its C field.
        b0_2 controller = new b0_2(11, null);
        controller.C = windowInsetsController;
        value = controller;
    }

    public MultiTypeHolder(ImageView imageView) {
        type = 8;
        k_2.j("imageView", imageView);
        value = imageView;
    }

    /**
     * Type 3: with zero core threads and a SynchronousQueue, each task is handed straight to an
     * idle thread or to a new one. There is no upper limit on threads, idle threads end after 60
     * seconds, and the handler receives any rejected task.
     */
    public MultiTypeHolder(nj.a_2 rejectHandler) {
        type = 3;
        value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                rejectHandler);
    }

    /**
     * Example: name "buy" with a bundle holding count=3 gives
     * {"name":"buy","parameters":{"count":3}}. An empty bundle gives an empty parameters object.
     */
    public static String buildEventJson(String name, Bundle event) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        for (String key : event.keySet()) {
            params.put(key, event.get(key));
        }
        json.put("name", name);
        json.put("parameters", params);
        return json.toString();
    }

    /**
     * Only a string of exactly one character is looked up. Null, empty or longer input gives
     * UNINITIALIZED, so "A" is looked up and "AB" is not. The result is a type 18 holder.
     */
    public static MultiTypeHolder ofSingleChar(String chars) {
        y1_2 symbol;
        if (!TextUtils.isEmpty(chars) && chars.length() <= 1) {
            symbol = w1_2.f(chars.charAt(0));
        } else {
            symbol = y1_2.UNINITIALIZED;
        }
        return new MultiTypeHolder(18, symbol);
    }

    /**
     * Accepts only a null or empty origin; any other origin throws. The params are then passed on
     * as an "_err" event from "auto", stamped with the current time.
     */
    @Override
    public void a(String origin, String name, Bundle params) {
        f2_2 service = (f2_2) value;
        if (!TextUtils.isEmpty(origin)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        service.B("auto", "_err", params, true, true, System.currentTimeMillis());
    }

    /**
     * Stores the session state that d() needs; until this runs, d() drops every event.
     */
    @Override
    public void b(p_2 sessionState) {
        value = sessionState;
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }

    /**
     * Without a mapRenderer, the method ends by throwing instead of showing the error state.
     */
    @Override
    public void onError(Exception exc) {
        MultiTypeHolder mapRenderer = ((HomeMapController) value).mapRenderer;
        if (mapRenderer == null) {
            k_2.F("loadingState");
            throw null;
        }
        // The error state is a grey fill at half opacity, which is distinct from the 0.3 alpha
        // used by onComplete.
        ImageView imageView = (ImageView) mapRenderer.value;
        imageView.setImageResource(android.R.color.darker_gray);
        imageView.setAlpha(0.5F);
        Log.e("SvgMapLoader", "Map loading failed, showing error state");
        Log.e("HomeMapController", "Map load failed", exc);
    }

    @Override
    public void d(String event, Bundle params) {
        // A null state means b() has not run yet, and the event is dropped silently.
        p_2 sessionState = (p_2) value;
        if (sessionState != null) {
            try {
                String obj = buildEventJson(event, params);
                // The event JSON gets the "$A$:" prefix, for example
                // "$A$:{"name":"x","parameters":{}}". A JSON failure is logged and the breadcrumb
                // is skipped.
                String breadcrumb = "$A$:" + obj;
                q_2 session = sessionState.a;
                session.p.a.a(new ya.n_2(session,
                        System.currentTimeMillis() - session.d, breadcrumb));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.",
                        null);
            }
        }
    }

    /**
     * Only valid on a holder whose value is the writer settings object; its four fields configure
     * the JSON writer used for obj.
     */
    public String toJsonString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            ob.d_2 config = (ob.d_2) value;
            ob.e_2 jsonWriter =
                    new ob.e_2(stringWriter, config.a, config.b, config.c, config.d);
            jsonWriter.h(obj);
            jsonWriter.j();
            jsonWriter.b.flush();
        } catch (IOException unused) {
            // On failure the output written so far is returned.
        }
        return stringWriter.toString();
    }

    /**
     * Runs once the map image size is known. It stores the size, applies one shared matrix to the
     * image, labels and markers, then centres the view and applies any raster that arrived early.
     */
    @Override
    public void onPosition(float f, float f2) {
        HomeMapController controller = (HomeMapController) value;
        controller.imageWidth = f;
        controller.imageHeight = f2;
        // Translation is clamped here and again after updateBounds, because new bounds can change
        // the allowed range before the matrix is pushed again.
        controller.clampTranslation();
        ImageView imageView = controller.mapImage;
        Matrix matrix = controller.imageMatrix;
        imageView.setImageMatrix(matrix);
        controller.labelsOverlay.setImageMatrix(matrix);
        MapServerMarkersOverlay markersOverlay = controller.markersOverlay;
        markersOverlay.setMapSize(f, f2);
        // Server locations are pushed to the markers overlay only when the list is non-empty.
        if (!((Collection) controller.servers).isEmpty()) {
            markersOverlay.setServerLocations(controller.servers);
        }
        controller.updateBounds();
        controller.clampTranslation();
        imageView.setImageMatrix(matrix);
        controller.labelsOverlay.setImageMatrix(matrix);
        markersOverlay.animateZoomTransition(controller.scale);
        markersOverlay.setImageMatrix(matrix);
        Double d = controller.pendingLatitude;
        Double d2 = controller.pendingLongitude;
        // Both coordinates must be pending to centre on a location. With either one missing, the
        // view falls back to minimum scale and the filtered bounds.
        if (d == null || d2 == null) {
            controller.applyMinimumScale();
            controller.centerOnFilteredBounds();
        } else {
            controller.centerOnLocation(d, d2);
        }
        controller.logStats();
        MultiTypeHolder mapRenderer1 = controller.mapRenderer;
        // A raster held back during loading is cleared before applyRaster runs, so it is not
        // applied a second time.
        if (mapRenderer1 != null) {
            ((ImageView) mapRenderer1.value).setAlpha(1.0F);
            ci.g_2 pendingRaster = controller.pendingRaster;
            if (pendingRaster != null) {
                Bitmap bitmap = (Bitmap) pendingRaster.z;
                boolean flag = (Boolean) pendingRaster.A;
                controller.pendingRaster = null;
                controller.applyRaster(bitmap, flag);
                return;
            }
            return;
        }
        // The same missing-renderer path as in onError and onComplete.
        k_2.F("loadingState");
        throw null;
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell "not set" apart
     * from "disabled".
     */
    public Boolean getSessionsEnabled() {
        Bundle bundle = (Bundle) value;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    /**
     * Type 4 builds a new object on every call, using the Context held by the nested holder in
     * value; other types return value unchanged.
     */
    @Override
    public Object get() {
        switch (type) {
            case 4:
                MultiTypeHolder bridgeSource = (MultiTypeHolder) value;
                Context context = (Context) bridgeSource.value;
                z_2 sinkFactory = new z_2(14);
                y_2 clientFactory = new y_2(14);
                return new q6.e_2(context, sinkFactory, clientFactory);

            default:
                return this.value;
        }
    }

    @Override
    public void h(Bundle bundle) {
        ((oa.c_2) ((oa.b_2) value)).a("clx", "_ae", bundle);
    }

    /**
     * Does nothing when no view is held; otherwise it hides the soft keyboard for the view's
     * window token.
     */
    public void hideKeyboard() {
        View view = (View) value;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gets the transport client from the held provider on each call. It then sends sessionData in
     * "json" encoding under the FIREBASE_APPQUALITY_SESSION name, with a listener built around
     * this holder.
     */
    public void uploadSessionData(f0_2 sessionData) {
        m6.g_2 transportClient =
                (m6.g_2) ((tb.b_2) value).get();
        m6.c_2 encoding = new m6.c_2("json");
        ub.f_2 transportListener = new ub.f_2(this);
        ((r_2) transportClient).a("FIREBASE_APPQUALITY_SESSION", encoding, transportListener)
                .a(new m6.a_2(sessionData, m6.d_2.DEFAULT, null),
                        new p0(19));
    }

    /**
     * All handling happens under the controller's lock, so uncaught exceptions arriving on several
     * threads are processed one at a time.
     */
    public void handleUncaughtException(gb.f_2 crashContext, Thread thread, Throwable th) {
        m_2 controller = (m_2) value;
        synchronized (controller) {
            Objects.toString(th);
            thread.getName();
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

            za.b_2 settingsProvider = controller.e.a;
            ya.k_2 crashTask = new ya.k_2(controller, System.currentTimeMillis(), th, thread, crashContext);
            u_2 continueWithTask;
            // B is read, extended with the crash task and written back under the same lock A, so
            // two threads cannot both build on the same old value.
            synchronized (settingsProvider.A) {
                continueWithTask = settingsProvider.B.d(settingsProvider.z,
                        new w_2(25, crashTask));
                settingsProvider.B = continueWithTask;
            }
            // Failures from ya.y_2.a are logged rather than rethrown; a timeout gets its own
            // message about fetching settings.
            try {
                ya.y_2.a(continueWithTask);
            } catch (TimeoutException unused) {
                Log.e("FirebaseCrashlytics",
                        "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * A listener equal to one already registered is ignored with a warning. The check and the add
     * hold the same lock on the list, so duplicates cannot slip in between them.
     */
    public void addEventListener(w7.a_2 analyticsEventListener) {
        g1_2 client = (g1_2) value;
        e1 listenerWrapper;
        synchronized (client.e) {
            for (int i = 0; i < client.e.size(); i++) {
                if (analyticsEventListener.equals(((Pair) client.e.get(i)).first)) {
                    Log.w(client.a, "OnEventListener already registered.");
                    return;
                }
            }
            listenerWrapper = new e1(analyticsEventListener);
            client.e.add(new Pair(analyticsEventListener, listenerWrapper));
        }
        // If a service is bound, the wrapper is registered on it directly. If that throws one of
        // the listed exceptions, control falls through to the queued registration below.
        if (client.h != null) {
            try {
                client.h.registerOnMeasurementEventListener(listenerWrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(client.a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when no service is bound or when direct registration failed.
        client.e(new r1_2(client, listenerWrapper));
    }

    /**
     * Picks the target view in order. First the view itself, if it is in edit mode or is a text
     * editor (it also gets focus). Then the window's focused view, then the content root. Work is
     * posted to the target only if its window has focus.
     */
    public void requestFocusOnView() {
        View view = (View) value;
        if (view != null) {
            View target;
            if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                view.requestFocus();
                target = view;
            } else {
                target = view.getRootView().findFocus();
            }
            if (target == null) {
                target = view.getRootView().findViewById(android.R.id.content);
            }
            if (target == null || !target.hasWindowFocus()) {
                return;
            }
            target.post(new r0_2(target, 7));
        }
    }

    @Override
    public void onComplete() {
        MultiTypeHolder renderer = ((HomeMapController) value).mapRenderer;
        if (renderer != null) {
            ImageView view = (ImageView) renderer.value;
            view.setImageResource(android.R.color.darker_gray);
            view.setAlpha(0.3F);
            return;
        }

        k_2.F("loadingState");
        throw null;
    }

    /**
     * A session is started only if the process importance is 100,
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
     */
    public void checkForegroundSession() {
        m3_2 sessionTracker = (m3_2) value;
        sessionTracker.n();
        w0_2 preferences = sessionTracker.l();
        if (preferences.s(System.currentTimeMillis())) {
            sessionTracker.l().L.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo =
                    new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                sessionTracker.c().M.b("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void updateSession(long startTimeMs) {
        m3_2 sessionTracker = (m3_2) value;
        sessionTracker.n();
        sessionTracker.u();
        if (sessionTracker.l().s(startTimeMs)) {
            sessionTracker.l().L.a(true);
            ((i1_2) sessionTracker.z).o().w();
        }
        // startTimeMs is passed to P.b on every call, whether or not a session starts afterwards.
        sessionTracker.l().P.b(startTimeMs);
        if (sessionTracker.l().L.b()) {
            startSession(startTimeMs);
        }
    }

    /**
     * Does nothing unless measurementService.j() returns true.
     */
    public void startSession(long startTimeMs) {
        m3_2 sessionTracker = (m3_2) value;
        sessionTracker.n();
        i1_2 measurementService = (i1_2) sessionTracker.z;
        if (measurementService.j()) {
            sessionTracker.l().P.b(startTimeMs);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            sessionTracker.c().M.c("Session started, time", elapsedRealtime);
            // The session id is the start time in whole seconds; for example, 12345678 ms gives
            // 12345. It is set as "_sid", stored in Q and sent with the "_s" event.
            long sessionId = startTimeMs / 1000;
            sessionTracker.o()
                    .v(startTimeMs, Long.valueOf(sessionId), "auto", "_sid");
            sessionTracker.l().Q.b(sessionId);
            sessionTracker.l().L.a(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            sessionTracker.o().u(startTimeMs, bundle, "auto", "_s");
            String str = sessionTracker.l().V.e();
            // The "_ssr" event carrying "_ffr" is sent only when V holds a non-empty string.
            if (!TextUtils.isEmpty(str)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", str);
                sessionTracker.o().u(startTimeMs, bundle2, "auto", "_ssr");
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this unchecked cast throws the
        // original exception object unchanged. The RuntimeException return type lets callers write
        // throw.
        throw (T) thrown;
    }
}
