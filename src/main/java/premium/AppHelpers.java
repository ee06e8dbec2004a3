/*
 * Screen-level helpers: saving the sign-in method, drawing a QR code into an ImageView or a
 * dialog, and opening the paywall. Others convert between strings and bytes with one charset, clip
 * a media composition, decode a JPEG upright and enqueue unique work. showQrDialog fills a
 * TvQrDialogBinding and hands its image to showQrCode, which builds the bitmap; the other methods
 * stand alone.
 */
package premium;
import android.graphics.Bitmap;
import android.widget.ImageView;
import io.securevpn.android.R;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import util.NotificationUpdater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import de.blinkt.openvpn.activities.PaywallActivity;

import util.AppLog;




import paywall.PaywallIntents;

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





    public static void showQrCode(ImageView imageView, String url, String description, int sizeRes) {
        int dimensionPixelSize = imageView.getResources().getDimensionPixelSize(sizeRes);
        // The hints ask for a 1-module margin, M error correction and UTF-8, and the matrix
        // is requested square at the sizeRes pixel size.
        Pair[] hints = {new Pair(EncodeHintType.MARGIN, 1), new Pair(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M), new Pair(EncodeHintType.CHARACTER_SET, "UTF-8")};
        BitMatrix matrix;
        try {
            matrix = NotificationUpdater.encode(url, dimensionPixelSize, dimensionPixelSize, MapsKt.mapOf(hints));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major fill: set modules become opaque black (0xFF000000) and the rest white
                // (-1). For example, with width 300, cell (5, 2) lands at index 605.
                pixels[rowOffset + x] = matrix.get(x, y) ? -16777216 : -1;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        imageView.setImageBitmap(bitmap);
        imageView.setContentDescription(imageView.getContext().getString(R.string.tv_qr_description, description));
    }
}
