/*
 * Shows an attachment tray: one tile per photo plus an optional video tile, a preparing panel with
 * progress and cancel, an error line, a notice line and a privacy note. render(state) is the entry
 * point; it rebuilds every tile through renderTiles, then sets each panel's visibility and the
 * tray's own visibility from the same state. Thumbnails go through an eight-entry LruCache keyed
 * by file path, and a miss launches a coroutine in the nearest lifecycle owner's scope. User
 * actions reach four replaceable callback fields; initCancelClick, clickRemove and clickOpenVideo
 * try haptic feedback before invoking theirs.
 */
package de.blinkt.openvpn.feature.support.media.attach;

import app.media.ResultMapper;
import attach.AttachmentTrayCompanion;
import app.attach.AttachmentTrayState;
import app.attach.ClickActionListener;
import app.attach.ClickDispatcher;
import app.attach.ClickDispatcher2;
import app.attach.MediaFormat;
import app.attach.NodeInfoDelegate;
import app.attach.ProbeTask;
import app.attach.ThumbnailLoadCoroutine;
import app.attach.TrayTask;
import callbacks.DefaultCallback;
import app.dispatch.PrefsInitializer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.databinding.SupportAttachTileBinding;
import de.blinkt.openvpn.databinding.SupportAttachTrayBinding;

import io.securevpn.android.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;


import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ResultKt;


import androidx.core.view.ViewCompat;

import app.support5.VideoAttachment;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AttachmentTrayView extends LinearLayout {
    private static final AttachmentTrayCompanion Companion;
    @Deprecated
    public static final int THUMB_CACHE_ENTRIES = 8;
    private final SupportAttachTrayBinding binding;
    /**
     * Keys are photo paths and video poster paths. LruCache's default sizeOf counts each bitmap as
     * one, so at most eight decoded thumbnails are kept regardless of their pixel size.
     */
    public final LruCache<String, Bitmap> thumbs;
    /**
     * Tile edge in pixels. decodeFile uses it as the lower bound on the short side when choosing a
     * sample size.
     */
    private final int tilePx;
    /**
     * Receives the zero-based position of the photo to remove. removePhotoAt reads this field at
     * click time, so a replacement takes effect without a new render.
     */
    private Function1 onRemovePhoto;
    private Function0 onRemoveVideo;
    private Function0 onCancelPreparing;
    /**
     * Nullable with no default. renderTiles reads it once per render, so a listener set after
     * render applies only from the next render.
     */
    private Function1 onOpenVideo;

    /**
     * Bit 2 in the mask makes the synthetic constructor pass a null attribute set.
     */
    public AttachmentTrayView(final Context context) {
        this(context, null, 2, null);
    }

    /**
     * The binding can only be created after the layout is inflated into this view. The cancel
     * button is wired last, once the binding exists.
     */
    public AttachmentTrayView(final Context context, final AttributeSet set) {
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
        this.thumbs = new LruCache<>(8);
        this.tilePx = this.getResources().getDimensionPixelSize(R.dimen.support_attach_tile);
        this.onRemovePhoto = new ResultMapper(5);
        this.onRemoveVideo = new DefaultCallback(3);
        this.onCancelPreparing = new DefaultCallback(4);
        // 1 is LinearLayout.VERTICAL, so the inflated sections stack top to bottom.
        this.setOrientation(1);
        // Passing this as the root attaches the inflated children directly to the tray.
        LayoutInflater.from(context).inflate(R.layout.support_attach_tray, (ViewGroup)this);
        (this.binding = SupportAttachTrayBinding.bind((View)this)).cancel.setOnClickListener((View.OnClickListener)new ClickActionListener(0, this));
        this.binding.cancel.setContentDescription((CharSequence)context.getString(R.string.support_attach_cancel));
    }

    /**
     * Discards all existing tiles and inflates new ones on every call. Photos come first, in list
     * order, and the video tile, if any, comes last.
     */
    private final void renderTiles(final AttachmentTrayState attachmentTrayState) {
        final LinearLayout tiles = this.binding.tiles;
        tiles.removeAllViews();
        final LayoutInflater from = LayoutInflater.from(this.getContext());
        // i counts from one for the labels, and n counts from zero for the remove action. With
        // three photos, the second tile gets label arguments 2 and 3, and its remove action is
        // built with 1.
        int i = 0;
        int n = 0;
        while (i < attachmentTrayState.photos.size()) {
            final File file = (File)attachmentTrayState.photos.get(i);
            ++i;
            final View inflate = from.inflate(R.layout.support_attach_tile, (ViewGroup)tiles, false);
            tiles.addView(inflate);
            final SupportAttachTileBinding bind = SupportAttachTileBinding.bind(inflate);
            Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
            bind.root.setContentDescription((CharSequence)this.getContext().getString(R.string.support_attach_photo_label, new Object[]{i, attachmentTrayState.photos.size()}));
            final String string = this.getContext().getString(R.string.support_attach_remove_photo, new Object[] { i });
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The action captures the position n as it was at this render. The tile's position
            // changes only when the next render rebuilds the row.
            this.setRemove(bind, string, (Function0)new ProbeTask(n, 0, this));
            final String path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            // The path is the cache key. The action is handed to the loading coroutine for use on
            // a cache miss.
            this.loadThumb(bind, path, (Function0)new TrayTask(this, file, 0));
            ++n;
        }
        final VideoAttachment video = attachmentTrayState.video;
        if (video != null) {
            final View inflate2 = from.inflate(R.layout.support_attach_tile, (ViewGroup)tiles, false);
            tiles.addView(inflate2);
            final SupportAttachTileBinding bind2 = SupportAttachTileBinding.bind(inflate2);
            Intrinsics.checkNotNullExpressionValue(bind2, "inflate(...)");
            final TextView duration = bind2.duration;
            final View view = bind2.root;
            final List jpegQualities = MediaFormat.jpegQualities;
            // The one formatted string serves both as the accessibility label and as the visible
            // duration text.
            final String formatDuration = MediaFormat.formatDuration(video.durationSec);
            view.setContentDescription((CharSequence)this.getContext().getString(R.string.support_attach_video_label, new Object[] { formatDuration }));
            // 0 is VISIBLE. Only the video tile shows the play icon and the duration, and photo
            // tiles keep whatever the tile layout sets.
            bind2.play.setVisibility(0);
            duration.setVisibility(0);
            duration.setText((CharSequence)formatDuration);
            final Function1 onOpenVideo = this.onOpenVideo;
            // Without an open callback the video tile gets no click listener and no custom
            // accessibility delegate, so it cannot be tapped.
            if (onOpenVideo != null) {
                view.setOnClickListener((View.OnClickListener)new ClickDispatcher(onOpenVideo, 0, video));
                ViewCompat.setAccessibilityDelegate(view, new NodeInfoDelegate(0));
            }
            final String string2 = this.getContext().getString(R.string.support_attach_remove_video);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            this.setRemove(bind2, string2, (Function0)new PrefsInitializer(2, this));
            final File posterFile = video.posterFile;
            // A video without a poster file gets no thumbnail load, so its tile keeps the layout's
            // default image.
            if (posterFile != null) {
                final String path2 = posterFile.getPath();
                Intrinsics.checkNotNullExpressionValue(path2, "getPath(...)");
                this.loadThumb(bind2, path2, (Function0)new TrayTask(this, posterFile, 1));
            }
        }
        int visibility;
        // 8 is GONE, so an empty tile row takes no space when there are no photos and no video.
        if (tiles.getChildCount() > 0) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        tiles.setVisibility(visibility);
    }

    /**
     * Feedback constant 1 is HapticFeedbackConstants.VIRTUAL_KEY. A SecurityException is logged to
     * Crashlytics and other exceptions are ignored. The cancel callback runs in every case, even
     * when the view is null or haptics are off.
     */
    private static final void initCancelClick(final AttachmentTrayView attachmentTrayView, final View view) {
        if (view != null && view.isHapticFeedbackEnabled()) {
            try {
                view.performHapticFeedback(1);
            }
            catch (SecurityException ex) {
                try {
                    FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                }
                catch (Throwable t) {
                    // A failure while logging is wrapped and discarded, so the click still reaches
                    // the callback.
                    ResultKt.createFailure(t);
                }
            }
            catch (Exception ex2) {}
        }
        attachmentTrayView.onCancelPreparing.invoke();
    }

    public final Function0 getOnCancelPreparing() {
        return this.onCancelPreparing;
    }

    public final Function1 getOnOpenVideo() {
        return this.onOpenVideo;
    }

    public final Function1 getOnRemovePhoto() {
        return this.onRemovePhoto;
    }

    public final Function0 getOnRemoveVideo() {
        return this.onRemoveVideo;
    }

    /**
     * Tiles are rebuilt before the panels are updated. Each panel is then shown or hidden on its
     * own rule, and the tray as a whole is hidden only when every rule finds nothing to show.
     */
    public final void render(final AttachmentTrayState attachmentTrayState) {
        Intrinsics.checkNotNullParameter(attachmentTrayState, "state");
        final Integer error = attachmentTrayState.error;
        final SupportAttachTrayBinding binding = this.binding;
        this.renderTiles(attachmentTrayState);
        final View preparing = binding.preparing;
        final TextView notice = binding.notice;
        final TextView error2 = binding.error;
        Intrinsics.checkNotNullExpressionValue(preparing, "attachTrayPreparing");
        preparing.setVisibility(attachmentTrayState.isPreparing() ? 0 : 8);
        final Integer preparingPercent = attachmentTrayState.preparingPercent;
        // A null percent leaves the previous text and progress value in place. The panel's
        // visibility depends on isPreparing alone.
        if (preparingPercent != null) {
            final int intValue = preparingPercent;
            binding.preparingText.setText((CharSequence)this.getContext().getString(R.string.support_attach_preparing_percent, new Object[] { intValue }));
            // Passing true animates the indicator from its current value to the new one.
            binding.progress.setProgressCompat(intValue, true);
        }
        Intrinsics.checkNotNullExpressionValue(error2, "attachTrayError");
        error2.setVisibility((error != null) ? 0 : 8);
        if (error != null) {
            // The error is a string resource id, so this calls the resource overload of setText.
            error2.setText(error);
        }
        // Only the first notice is displayed, and an empty list hides the notice line.
        final Integer n = (Integer) CollectionsKt.firstOrNull(attachmentTrayState.notices);
        Intrinsics.checkNotNullExpressionValue(notice, "attachTrayNotice");
        notice.setVisibility((n != null) ? 0 : 8);
        if (n != null) {
            notice.setText(n);
        }
        final View privacy = binding.privacy;
        Intrinsics.checkNotNullExpressionValue(privacy, "attachTrayPrivacy");
        int visibility;
        // The privacy note shows while a video is attached or media is being prepared, even if
        // there are no photos.
        if (attachmentTrayState.video == null && !attachmentTrayState.isPreparing()) {
            visibility = 8;
        }
        else {
            visibility = 0;
        }
        privacy.setVisibility(visibility);
        int visibility2;
        // Example: no attachments, not preparing, and no error, but one notice, still keeps the
        // tray visible so the notice can be seen.
        if (!attachmentTrayState.hasAttachments() && !attachmentTrayState.isPreparing() && error == null && n == null) {
            visibility2 = 8;
        }
        else {
            visibility2 = 0;
        }
        this.setVisibility(visibility2);
    }

    /**
     * The three callback setters reject null, while setOnOpenVideo accepts it.
     */
    public final void setOnCancelPreparing(final Function0 onCancelPreparing) {
        Intrinsics.checkNotNullParameter(onCancelPreparing, "<set-?>");
        this.onCancelPreparing = onCancelPreparing;
    }

    /**
     * Setting null removes tap-to-open from the video tile at the next render.
     */
    public final void setOnOpenVideo(final Function1 onOpenVideo) {
        this.onOpenVideo = onOpenVideo;
    }

    public final void setOnRemovePhoto(final Function1 onRemovePhoto) {
        Intrinsics.checkNotNullParameter(onRemovePhoto, "<set-?>");
        this.onRemovePhoto = onRemovePhoto;
    }

    public final void setOnRemoveVideo(final Function0 onRemoveVideo) {
        Intrinsics.checkNotNullParameter(onRemoveVideo, "<set-?>");
        this.onRemoveVideo = onRemoveVideo;
    }

    /**
     * These public static methods forward to the private handlers and default callbacks below and
     * add no logic.
     */
    public static void removeClicked(final Function0 zeroArgAction, final View view) {
        clickRemove(zeroArgAction, view);
    }

    public static Bitmap decodePhoto(final AttachmentTrayView attachmentTrayView, final File file) {
        return decodePhotoThumb(attachmentTrayView, file);
    }

    public static Unit defaultCancelPreparing() {
        return noopCancelPreparing();
    }

    public static Unit removePhoto(final AttachmentTrayView attachmentTrayView, final int n) {
        return removePhotoAt(attachmentTrayView, n);
    }

    public static Unit defaultRemoveVideo() {
        return noopRemoveVideo();
    }

    public static void openVideoClicked(final Function1 function1, final VideoAttachment videoAttachment, final View view) {
        clickOpenVideo(function1, videoAttachment, view);
    }

    public static Unit defaultRemovePhoto(final int n) {
        return noopRemovePhoto(n);
    }

    public static Unit removeVideo(final AttachmentTrayView attachmentTrayView) {
        return removeVideoAt(attachmentTrayView);
    }

    public static Bitmap decodePoster(final AttachmentTrayView attachmentTrayView, final File file) {
        return decodePosterThumb(attachmentTrayView, file);
    }

    public static void cancelClicked(final AttachmentTrayView attachmentTrayView, final View view) {
        initCancelClick(attachmentTrayView, view);
    }

    private static final void clickRemove(final Function0 zeroArgAction, final View view) {
        if (view != null && view.isHapticFeedbackEnabled()) {
            try {
                view.performHapticFeedback(1);
            }
            catch (SecurityException ex) {
                try {
                    FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                }
                catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
            }
            catch (Exception ex2) {}
        }
        zeroArgAction.invoke();
    }

    // Decodes with the largest power-of-two sample size that keeps the short side at least one tile.
    private final Bitmap decodeFile(final File file) {
        final BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
        inJustDecodeBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), inJustDecodeBounds);
        // A non-positive width means the bounds could not be read, so callers receive null instead
        // of a bitmap.
        if (inJustDecodeBounds.outWidth <= 0) {
            return null;
        }
        final BitmapFactory.Options inSampleSize = new BitmapFactory.Options();
        final List jpegQualities = MediaFormat.jpegQualities;
        final int min = Math.min(inJustDecodeBounds.outWidth, inJustDecodeBounds.outHeight);
        final int tilePx = this.tilePx;
        int inSampleSize2;
        int n;
        // Doubles the sample size while the short side divided by the next doubling still reaches
        // tilePx. With a short side of 1000 and a tilePx of 200, the check gives 500 and then 250,
        // both passing, then 125, which fails, so the sample size is 4. A short side below tilePx
        // keeps the sample size at 1.
        for (inSampleSize2 = 1; min / (n = inSampleSize2 * 2) >= tilePx; inSampleSize2 = n) {}
        inSampleSize.inSampleSize = inSampleSize2;
        return BitmapFactory.decodeFile(file.getPath(), inSampleSize);
    }

    /**
     * The no-op defaults each return Unit and ignore any argument.
     */
    private static final Unit noopCancelPreparing() {
        return Unit.INSTANCE;
    }

    private static final Unit noopRemovePhoto(final int n) {
        return Unit.INSTANCE;
    }

    private static final Unit noopRemoveVideo() {
        return Unit.INSTANCE;
    }

    /**
     * Passes the VideoAttachment captured when the tile was rendered, not the current state.
     */
    private static final void clickOpenVideo(final Function1 function1, final VideoAttachment videoAttachment, final View view) {
        if (view != null && view.isHapticFeedbackEnabled()) {
            try {
                view.performHapticFeedback(1);
            }
            catch (SecurityException ex) {
                try {
                    FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                }
                catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
            }
            catch (Exception ex2) {}
        }
        function1.invoke(videoAttachment);
    }

    private static final Bitmap decodePosterThumb(final AttachmentTrayView attachmentTrayView, final File file) {
        return attachmentTrayView.decodeFile(file);
    }

    private static final Bitmap decodePhotoThumb(final AttachmentTrayView attachmentTrayView, final File file) {
        return attachmentTrayView.decodeFile(file);
    }

    /**
     * A cache hit sets the image synchronously. A miss decodes asynchronously, and only when a
     * lifecycle owner is found.
     */
    private final void loadThumb(final SupportAttachTileBinding supportAttachTileBinding, final String s, final Function0 zeroArgAction) {
        final Bitmap bitmap = (Bitmap)this.thumbs.get(s);
        if (bitmap != null) {
            supportAttachTileBinding.image.setImageBitmap(bitmap);
            return;
        }
        // Finds the nearest lifecycle owner up the view tree.
        final LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        // Without an owner, for example before the view is attached to a window, no load starts
        // and the tile stays blank until a later render.
        if (owner == null) {
            return;
        }
        // The coroutine runs in the owner's lifecycleScope, so it is cancelled when that lifecycle
        // is destroyed. It receives the tile binding so it can fill in that specific tile.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ThumbnailLoadCoroutine(this, s, supportAttachTileBinding, zeroArgAction).block());
    }

    /**
     * Reads the field when the click happens, not when the tile was built.
     */
    private static final Unit removePhotoAt(final AttachmentTrayView attachmentTrayView, final int i) {
        attachmentTrayView.onRemovePhoto.invoke(i);
        return Unit.INSTANCE;
    }

    /**
     * The content description and the tooltip share one string, so spoken and hover text always
     * match.
     */
    private final void setRemove(final SupportAttachTileBinding supportAttachTileBinding, final String contentDescription, final Function0 zeroArgAction) {
        supportAttachTileBinding.remove.setContentDescription((CharSequence)contentDescription);
        final View remove = supportAttachTileBinding.remove;
        TooltipCompat.setTooltipText(remove, contentDescription);
        remove.setOnClickListener((View.OnClickListener)new ClickDispatcher2(zeroArgAction, 0));
    }

    /**
     * Like removePhotoAt, this uses whatever callback is current at click time.
     */
    private static final Unit removeVideoAt(final AttachmentTrayView attachmentTrayView) {
        attachmentTrayView.onRemoveVideo.invoke();
        return Unit.INSTANCE;
    }

    static {
        Companion = new AttachmentTrayCompanion();
    }

    /**
     * Only bit 2 of the mask is checked. When it is set, the given attribute set is replaced with
     * null.
     */
    public AttachmentTrayView(final Context context, final AttributeSet set, final int n, final DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (n & 0x2) != 0 ? null : set);
    }
}
