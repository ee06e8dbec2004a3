/*
 * The members and kinds of premium.AppHelpers (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into AppHelpers when what it uses comes in.
 */
package premium;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import de.blinkt.openvpn.databinding.TvQrDialogBinding;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.List;
import p9.r0_2;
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
import kotlin.collections.CollectionsKt;

final class AppHelpersPending {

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
