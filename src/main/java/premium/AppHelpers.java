/*
 * Screen-level helpers: saving the sign-in method, drawing a QR code into an ImageView or a
 * dialog, and opening the paywall. Others convert between strings and bytes with one charset, clip
 * a media composition, decode a JPEG upright and enqueue unique work. showQrDialog fills a
 * TvQrDialogBinding and hands its image to showQrCode, which builds the bitmap; the other methods
 * stand alone.
 */
package premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;


import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.databinding.TvQrDialogBinding;

import util.AppLog;

import io.securevpn.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.List;

import p9.r0_2;

import paywall.PaywallIntents;

import t1.m0_2;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.RegularImmutableList;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class AppHelpers {
    public static void saveSignInMethod(Context context, String method) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(method, "method");
        // Mode 0 is MODE_PRIVATE; apply() writes to disk asynchronously while updating the
        // in-memory value at once.
        context.getApplicationContext().getSharedPreferences("vmp_sign_in_method", 0).edit().putString("method", method).apply();
    }

    public static void showQrCode(ImageView imageView, String url, String description, int sizeRes) {
        int dimensionPixelSize = imageView.getResources().getDimensionPixelSize(sizeRes);
        // The hints ask for a 1-module margin, wd.b_2.M error correction and UTF-8, and the matrix
        // is requested square at the sizeRes pixel size.
        Pair[] hints = {new Pair(zc.e_2.MARGIN, 1), new Pair(zc.e_2.ERROR_CORRECTION, wd.b_2.M), new Pair(zc.e_2.CHARACTER_SET, "UTF-8")};
        fd.b_2 matrix = android.support.v4.media.session.b_2.l(url, dimensionPixelSize, dimensionPixelSize, MapsKt.mapOf(hints));
        int width = matrix.z;
        int height = matrix.A;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major fill: set modules become opaque black (0xFF000000) and the rest white
                // (-1). For example, with width 300, cell (5, 2) lands at index 605.
                pixels[rowOffset + x] = matrix.b(x, y) ? -16777216 : -1;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        imageView.setImageBitmap(bitmap);
        imageView.setContentDescription(imageView.getContext().getString(R.string.tv_qr_description, description));
    }

    public static void showQrDialog(Fragment fragment, int titleRes, int messageRes, int urlRes, int captionRes) {
        Context context = fragment.n();
        // Without a context from fragment.n() nothing is shown.
        if (context != null) {
            TvQrDialogBinding binding = TvQrDialogBinding.inflate(fragment.o());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            binding.qrTitle.setText(titleRes);
            binding.qrMessage.setText(messageRes);
            binding.qrCaption.setText(captionRes);
            ImageView imageView = binding.qrImage;
            String string = context.getString(urlRes);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String string2 = context.getString(captionRes);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            // The urlRes text is what gets encoded; the caption text also becomes the image's
            // content description.
            showQrCode(imageView, string, string2, R.dimen.tv_qr_dialog);
            AlertDialog dialog = new MaterialAlertDialogBuilder(context, 0).e(binding.root).c(R.string.tv_close, null).create();
            dialog.show();
            View view = dialog.E.i;
            // After show(), focus moves to the view at dialog.E.i when it exists.
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    public static void launchPaywall(Context context, String str) {
        Intrinsics.checkNotNullParameter(str, "entry");
        AppLog.log("signed out, " + str + " tap → pre-auth paywall (close = back, buy = login + transfer)");
        int requestCode = PaywallActivity.requestCode;
        Intent intent = PaywallIntents.create(context, false, null, null, 22);
        // entry_source is "server_list" only when yi.t_2.H(str, "_connect") is false and str
        // either passes yi.t_2.N with "server_list_premium" or is one of the three row names. For
        // example, "server_row" qualifies when H rejects it.
        String entrySource = !StringsKt.endsWith(str, "_connect", false) && (StringsKt.startsWith(str, "server_list_premium", false) || str.equals("country_list_row")
                || str.equals("search_result_row") || str.equals("server_row")) ? "server_list" : null;
        if (entrySource != null) {
            intent.putExtra("entry_source", entrySource);
        }
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, required to start an activity from a
            // non-Activity context.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    public static final byte[] toUtf8Bytes(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Both conversions use yi.a_2.a, so toUtf8String reverses toUtf8Bytes.
        byte[] bytes = str.getBytes(yi.a_2.a);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String toUtf8String(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        return new String(bytes, yi.a_2.a);
    }

    public static Composition buildComposition(Composition composition, long startPositionMs, long endPositionMs, long durationUs, boolean startsAtKeyFrame, boolean dropVideoEffects) {
        // Only the first item of the first sequence is kept; every other item and sequence is
        // discarded.
        EditedMediaItem item = (EditedMediaItem) ((EditedMediaItemSequence) ((ImmutableList) composition.a).get(0)).a.get(0);
        MediaItem.ClippingConfiguration.Builder clipBuilder = new MediaItem.ClippingConfiguration.Builder();
        w1.b_2.f(startPositionMs >= 0);
        clipBuilder.a = startPositionMs;
        // The end position may be Long.MIN_VALUE or any non-negative value; a negative start fails
        // the w1.b_2.f check.
        w1.b_2.f(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0);
        clipBuilder.b = endPositionMs;
        clipBuilder.c = startsAtKeyFrame;
        MediaItem.ClippingConfiguration clip = new MediaItem.ClippingConfiguration(clipBuilder);
        MediaItem mediaItem = item.a;
        z3.w_2 effects = item.f;
        t1.w_2 mediaBuilder = mediaItem.a();
        mediaBuilder.d = clip.a();
        MediaItem clippedMediaItem = mediaBuilder.a();
        if (dropVideoEffects) {
            // Dropping video effects keeps effects.a and replaces the other list with o1_2.D.
            effects = new z3.w_2(effects.a, RegularImmutableList.D);
        }
        z3.t_2 itemBuilder = item.a();
        itemBuilder.a = clippedMediaItem;
        // durationUs must be positive; it is set on the builder and also passed directly to the
        // new item.
        w1.b_2.f(durationUs > 0);
        itemBuilder.d = durationUs;
        itemBuilder.f = effects;
        EditedMediaItem clippedItem = new EditedMediaItem(itemBuilder.a, itemBuilder.b, itemBuilder.c, durationUs, itemBuilder.e, effects);
        Composition compositionBuilder = composition.b();
        AbstractCollection sequences = r0_2.w(new EditedMediaItemSequence(clippedItem));
        w1.b_2.e("The composition must contain at least one EditedMediaItemSequence.", !sequences.isEmpty());
        compositionBuilder.a = r0_2.t(sequences);
        return compositionBuilder.a();
    }

    public static Bitmap decodeOrientedBitmap(byte[] jpegBytes, int length, BitmapFactory.Options opts) throws IOException {
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, length, opts);
        if (decodedBitmap == null) {
            // Decoding comes first, so unreadable bytes fail before any EXIF parsing; EXIF is then
            // read from the whole array, not just length bytes.
            throw m0_2.a(new IllegalStateException(), "Could not decode image data");
        }
        m1.g_2 exif;
        try (InputStream stream = new ByteArrayInputStream(jpegBytes)) {
            exif = new m1.g_2(stream);
        }
        m1.c_2 orientationAttribute = exif.c("Orientation");
        int orientation = 1;
        if (orientationAttribute != null) {
            try {
                // A malformed orientation keeps the default 1, which means no rotation.
                orientation = orientationAttribute.e(exif.f);
            } catch (NumberFormatException unused) {
            }
        }
        // EXIF orientations 3 and 4 map to 180 degrees, 5 and 6 to 90, 7 and 8 to 270; anything
        // else gives 0, and the decoded bitmap is returned unchanged.
        int degrees = orientation != 3 ? orientation != 4 ? orientation != 5 ? orientation != 6 ? orientation != 7 ? orientation != 8 ? 0 : 270 : 90 : 90 : 270 : 180 : 180;
        if (degrees == 0) {
            return decodedBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
    }

    public void enqueueUnique(String name, int policy, z4.w_2 request) {
        q6.d_2.g(policy, "existingWorkPolicy");
        List list = CollectionsKt.listOf(request);
        // The cast means this works only when the instance is an a5.y_2; the request is wrapped in
        // a one-element list and handed to a5.u_2, whose p() is called.
        a5.y_2 workManager = (a5.y_2) this;
        new a5.u_2(workManager, name, policy, list).p();
    }
}
