/*
 * Records a fixed 512-pixel test scene, renders it once offscreen, then stores warmed version 5 so
 * that isNeeded can skip later launches. run arms a 900 ms watchdog, records the scene and submits
 * the frame. Three paths can end the run: the commit callback, the watchdog or a thrown error.
 * They all call finish, and only the first of them flips the shared done flag. finish posts a
 * WarmupTask to the main thread, and that task calls finishOnMain to destroy the renderer, close
 * the reader and invoke onDone.
 */
package de.blinkt.openvpn.ui.splash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.HardwareRenderer;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;


import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.concurrent.atomic.AtomicBoolean;
import com.google.android.material.shape.EdgeTreatment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;


/**
 * Pre-warms the GPU shader pipeline: a representative scene (rects, round rects,
 * strokes, gradients, paths, Material shapes, app drawables, text and bitmaps) is
 * recorded into a throwaway {@link RenderNode} and rendered once by a
 * {@link HardwareRenderer} into an offscreen {@link ImageReader} surface.
 *
 * <p>The frame is submitted with {@code setWaitForPresent(false)}; completion is
 * signalled by the frame commit callback, and a watchdog caps the wait at
 * {@link #MAX_HOLD_MS}.
 */
public final class ShaderWarmup {

    public static final ShaderWarmup INSTANCE = new ShaderWarmup();

    /** Longest time {@link #run} waits before calling back. */
    public static final long MAX_HOLD_MS = 900L;

    private ShaderWarmup() {
    }

    private static final String PREFS = "shader_warmup";

    /**
     * The value 5 written under this key in run must match the 5 that isNeeded compares against.
     * If only one of them changes, warmup runs on every launch.
     */
    private static final String KEY_WARMED_VERSION = "warmed_version_code";

    /** Side of the square offscreen render target, in pixels. */
    private static final int SIZE = 512;

    /** Runs the task on the calling thread. */
    private static void runNow(Runnable task) {
        task.run();
    }

    public static void runDirect(Runnable task) {
        runNow(task);
    }

    /**
     * Reached only through WarmupTask kind 0, which ShaderWarmup.finish posts to the main handler.
     * This keeps the cleanup and onDone on the main thread.
     */
    public static void finishOnMain(
            String reason,
            long startedAtMs,
            Function0 onDone,
            Ref.ObjectRef rendererRef,
            Ref.ObjectRef readerRef) {
        finishWarmup(reason, startedAtMs, onDone, rendererRef, readerRef);
    }

    /**
     * Whether shader warmup still has to run: true unless the stored warmed
     * version is 5. Returns false when the preferences can't be read.
     */
    public final boolean isNeeded(Context context) {
        try {
            android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A missing key reads as -1, which differs from 5, so a store that was never written
            // reports that warmup is needed.
            int warmedVersion = prefs.getInt(KEY_WARMED_VERSION, -1);
            return warmedVersion != 5;
        } catch (Throwable t) {
            // A preference failure reports not needed, so a broken store skips warmup instead of
            // attempting it each launch.
            return false;
        }
    }

    /**
     * Best-effort prewarm of the main-screen shader pipeline. [onDone] runs on the
     * main thread. Any failure still invokes [onDone] exactly once so the splash
     * can continue.
     *
     * @param context Used for resource access during draw; its application context
     *                stores the warmed version.
     * @param onDone  Called exactly once (main thread), success or failure.
     */
    public final void run(Context context, Function0 onDone) {
        // All completion goes through this main-looper handler, so onDone lands on the main thread
        // whichever thread run or the commit callback uses.
        Handler main = new Handler(android.os.Looper.getMainLooper());
        // The watchdog, the commit callback and the error path share this flag, and whichever
        // calls finish first wins.
        AtomicBoolean done = new AtomicBoolean(false);
        final long t0 = SystemClock.uptimeMillis();
        // These holders are filled only as each object is created. A failure before the reader
        // exists leaves both holders null, and finishWarmup then skips both releases.
        final Ref.ObjectRef rendererRef = new Ref.ObjectRef();
        final Ref.ObjectRef readerRef = new Ref.ObjectRef();

        // Register the watchdog first, before any rendering work, so it is live
        // even if the work below throws. The 900 ms cap keeps splash exit bounded.
        Runnable finish = () -> finish("cap 900ms", done, main, t0, onDone, rendererRef, readerRef);
        // If the commit wins, this delayed post still fires at 900 ms, but it finds done already
        // set and returns without a second onDone.
        main.postDelayed(finish, 900L);
        try {
            final Context appCtx = context.getApplicationContext();
            RenderNode node = new RenderNode("VmpShaderWarmup");
            node.setPosition(0, 0, SIZE, SIZE);
            // The scene is drawn with the caller's context for density and drawables. The finally
            // block ends the recording even when drawScene throws, before the error reaches the
            // outer catch.
            RecordingCanvas canvas = node.beginRecording(SIZE, SIZE);
            try {
                drawScene(context, canvas);
            } finally {
                node.endRecording();
            }

            // A one-image RGBA_8888 reader flagged for GPU colour output gives the renderer a
            // surface with no window. The code here never acquires its image.
            ImageReader reader = ImageReader.newInstance(SIZE, SIZE, PixelFormat.RGBA_8888, 1, HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
            readerRef.element = reader;

            HardwareRenderer renderer = new HardwareRenderer();
            renderer.setSurface(reader.getSurface());
            renderer.setContentRoot(node);
            // The renderer is stored right after creation, so an exception from syncAndDraw still
            // leaves it reachable for destroy.
            rendererRef.element = renderer;

            HardwareRenderer.FrameRenderRequest req = renderer.createRenderRequest().setWaitForPresent(false);
            // The commit callback runs through ShaderWarmupExecutor(0) rather than the main handler.
            // That is why finish reposts to main instead of calling onDone here.
            req.setFrameCommitCallback(new ShaderWarmupExecutor(0), () -> {
                // Persist the warmed version so isNeeded reports false on later
                // launches. Best-effort only.
                try {
                    appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                            .edit()
                            .putInt(KEY_WARMED_VERSION, 5)
                            .apply();
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                // finish runs even when the preference write failed, so onDone still fires. A
                // commit that arrives after the 900 ms cap is dropped by the done flag.
                finish("committed", done, main, t0, onDone, rendererRef, readerRef);
            }).syncAndDraw();
            log("submitted");
        } catch (Throwable t) {
            // Any failure still completes the warmup once, tagged "error".
            log("failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
            finish("error", done, main, t0, onDone, rendererRef, readerRef);
        }
    }

    private static void finish(
            String reason,
            AtomicBoolean done,
            Handler main,
            long t0,
            Function0 onDone,
            Ref.ObjectRef rendererRef,
            Ref.ObjectRef readerRef) {
        // compareAndSet lets the commit callback race the main-thread watchdog safely: exactly one
        // caller proceeds and every later one returns.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // Cleanup and onDone are posted, not run inline, so they never execute on the commit
        // callback's executor.
        main.post(new WarmupTask(reason, t0, onDone, rendererRef, readerRef));
    }

    private static void finishWarmup(
            String reason,
            long startedAtMs,
            Function0 onDone,
            Ref.ObjectRef rendererRef,
            Ref.ObjectRef readerRef
    ) {
        try {
            // The renderer is destroyed before the reader is closed, so it stops targeting the
            // reader's surface before that surface goes away.
            HardwareRenderer rdr = (HardwareRenderer) rendererRef.element;
            if (rdr != null) {
                rdr.destroy();
            }
        } catch (Throwable t) {
            // Each release has its own catch, so a failing destroy cannot skip closing the reader
            // or calling onDone.
            ResultKt.createFailure(t);
        }
        try {
            ImageReader rdr = (ImageReader) readerRef.element;
            if (rdr != null) {
                rdr.close();
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        ShaderWarmup.INSTANCE.log("done (" + reason + ") in " + (SystemClock.uptimeMillis() - startedAtMs) + " ms");
        // Every path reaches this call, so onDone runs once regardless of what cleanup threw.
        onDone.invoke();
    }

    private void drawScene(Context context, Canvas canvas) {
        // Density scales only the stroke widths, text sizes and shape radii, while positions are
        // raw pixels inside the 512 square. For example, at density 3 the 17f text becomes 51 px.
        float d = context.getResources().getDisplayMetrics().density;
        canvas.drawColor(0xFFFFFFFF);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 1) plain aliased rect
        Paint rect = new Paint();
        // This Paint has no ANTI_ALIAS_FLAG, so a non-antialiased rect is drawn alongside the
        // antialiased shapes that follow.
        rect.setColor(0xFFCCCCCC);
        canvas.drawRect(0f, 0f, 60f, 40f, rect);

        // 2) AA rect, rounded rects and a circle
        fill.setColor(0xFF191970);
        canvas.drawRect(64f, 0f, 120f, 40f, fill);
        fill.setColor(0xFF007AFF);
        canvas.drawRoundRect(new RectF(124f, 0f, 240f, 44f), 22f, 22f, fill);
        // Alpha 0x80 makes this round rect blend with the background rather than cover it.
        fill.setColor(0x80FFFFFF);
        canvas.drawRoundRect(new RectF(244f, 0f, 300f, 40f), 11f, 11f, fill);
        fill.setColor(0xFFF5A623);
        canvas.drawCircle(330f, 20f, 18f, fill);

        // 3) stroked shapes, the first ones in a near-transparent color
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(d);
        stroke.setColor(0x1F191970);
        canvas.drawRoundRect(new RectF(360f, 2f, 500f, 40f), 20f, 20f, stroke);
        canvas.drawRect(2f, 48f, 60f, 88f, stroke);
        stroke.setStrokeWidth(3f * d);
        stroke.setColor(0xFF0000FF);
        canvas.drawCircle(90f, 68f, 18f, stroke);

        // 4) linear gradients on a rect and a rounded rect
        Paint grad = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from nearly opaque to fully transparent over 60 px, clamped beyond
        // that, so the rect's lower 0 to 48 px edge sees both ends.
        grad.setShader(new LinearGradient(
                0f, 0f, 0f, 60f,
                0xF0CCE0FF, 0x00CCE0FF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(120f, 48f, 240f, 108f, grad);
        grad.setShader(new LinearGradient(
                0f, 0f, 60f, 60f,
                0xFFE85C46, 0xFFD6443A,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(250f, 48f, 310f, 108f), 14f, 14f, grad);

        // 5) filled paths: a triangle and a shape with a curved edge
        Path path = new Path();
        path.moveTo(320f, 108f);
        path.lineTo(350f, 50f);
        path.lineTo(380f, 108f);
        path.close();
        fill.setColor(0xFF444444);
        canvas.drawPath(path, fill);

        Path path2 = new Path();
        path2.moveTo(390f, 50f);
        path2.lineTo(500f, 50f);
        path2.lineTo(500f, 108f);
        // The quadratic curve replaces a straight bottom edge, so this fill covers a curved path
        // as well as the straight-sided triangle.
        path2.quadTo(445f, 70f, 390f, 108f);
        path2.close();
        fill.setColor(0xFF2A2669);
        canvas.drawPath(path2, fill);

        // 6) Material shape drawables: fill only, and fill with stroke
        MaterialShapeDrawable card = drawShape(d, 30f * d, 0xFF007AFF, null);
        // Bounds stay in raw pixels while the radius scales. For example, at density 2 this card's
        // radius is 60 px on a 50 px tall box.
        card.setBounds(0, 116, 240, 166);
        card.draw(canvas);
        MaterialShapeDrawable badge = drawShape(d, 24f * d, 0xFFFFFFFF, 0x1F191970);
        badge.setBounds(250, 116, 500, 230);
        badge.draw(canvas);
        MaterialShapeDrawable buttonShape = drawShape(d, 20f * d, 0x00000000, 0x33191970);
        buttonShape.setBounds(0, 176, 240, 216);
        buttonShape.draw(canvas);

        // 7) drawables from the app's resources; a failing one is skipped
        for (int i = 0; i < 5; i++) {
            int resId = new int[]{
                    io.securevpn.android.R.drawable.bg_map_zoom_btn,
                    io.securevpn.android.R.drawable.bg_free_badge,
                    io.securevpn.android.R.drawable.bg_share_fab_squircle,
                    io.securevpn.android.R.drawable.bg_map_text_scrim,
                    io.securevpn.android.R.drawable.ic_fullscreen_expand
            }[i];
            try {
                Drawable res = context.getDrawable(resId);
                // A null drawable is skipped, and the other slots still draw.
                if (res == null) {
                    continue;
                }
                // Each drawable gets a 90 by 60 px slot at x = i*100+4. For example, i = 2 spans
                // 204 to 294.
                res.setBounds((i * 100) + 4, 240, (i * 100) + 94, 300);
                res.draw(canvas);
            } catch (Throwable t) {
                // The catch is per drawable, so one failing resource cannot abort the rest of the
                // scene.
                ResultKt.createFailure(t);
            }
        }

        // 8) text in regular and bold at several sizes
        Paint txt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        txt.setTextSize(17f * d);
        txt.setColor(0xFF000000);
        canvas.drawText("Fastest Location", 4f, 340f, txt);
        txt.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        txt.setTextSize(15f * d);
        txt.setColor(0xFF007AFF);
        canvas.drawText("Secure my connection", 4f, 370f, txt);
        txt.setTypeface(Typeface.DEFAULT);
        txt.setTextSize(12f * d);
        txt.setColor(0x99000000);
        canvas.drawText("Not secured 139.5K", 4f, 395f, txt);

        // 9) bitmaps in two pixel formats, unscaled and filtered/scaled
        Bitmap alphaBmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        alphaBmp.eraseColor(0x80FF0000);
        Bitmap opaqueBmp = Bitmap.createBitmap(32, 32, Bitmap.Config.RGB_565);
        opaqueBmp.eraseColor(0xFF00FF00);
        Paint bmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(alphaBmp, 260f, 320f, null);
        canvas.drawBitmap(alphaBmp, null, new RectF(300f, 320f, 380f, 400f), bmpPaint);
        canvas.drawBitmap(opaqueBmp, null, new RectF(390f, 320f, 500f, 400f), bmpPaint);
    }

    /**
     * Builds a shape model from four rounded corners, four absolute corner sizes of r and four
     * plain edges, then wraps it in a MaterialShapeDrawable filled with fillColor. Only a non-null
     * strokeColor sets a stroke (width 1 dp).
     */
    private static MaterialShapeDrawable drawShape(
            float d,
            float r,
            int fillColor,
            Integer strokeColor) {
        CornerTreatment topLeftCorner = new RoundedCornerTreatment();
        CornerTreatment topRightCorner = new RoundedCornerTreatment();
        CornerTreatment bottomRightCorner = new RoundedCornerTreatment();
        CornerTreatment bottomLeftCorner = new RoundedCornerTreatment();
        EdgeTreatment topEdge = new EdgeTreatment();
        EdgeTreatment rightEdge = new EdgeTreatment();
        EdgeTreatment bottomEdge = new EdgeTreatment();
        EdgeTreatment leftEdge = new EdgeTreatment();
        AbsoluteCornerSize topLeftSize = new AbsoluteCornerSize(r);
        AbsoluteCornerSize topRightSize = new AbsoluteCornerSize(r);
        AbsoluteCornerSize bottomRightSize = new AbsoluteCornerSize(r);
        AbsoluteCornerSize bottomLeftSize = new AbsoluteCornerSize(r);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder()
                .setTopLeftCorner(topLeftCorner)
                .setTopRightCorner(topRightCorner)
                .setBottomRightCorner(bottomRightCorner)
                .setBottomLeftCorner(bottomLeftCorner)
                .setTopLeftCornerSize(topLeftSize)
                .setTopRightCornerSize(topRightSize)
                .setBottomRightCornerSize(bottomRightSize)
                .setBottomLeftCornerSize(bottomLeftSize)
                .setTopEdge(topEdge)
                .setRightEdge(rightEdge)
                .setBottomEdge(bottomEdge)
                .setLeftEdge(leftEdge)
                .build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(shape);
        drawable.setFillColor(ColorStateList.valueOf(fillColor));
        if (strokeColor != null) {
            drawable.setStrokeWidth(1f * d);
            drawable.setStrokeColor(ColorStateList.valueOf(strokeColor));
        }
        return drawable;
    }

    // Intentionally empty.
    private void log(String message) {
    }
}
