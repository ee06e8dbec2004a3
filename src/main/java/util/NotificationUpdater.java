package util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/** Small display helpers: grouped numbers, flag emoji and QR matrices. */
public final class NotificationUpdater {
    private NotificationUpdater() {
    }

    /** 1234567 gives "1,234,567" in an English locale. */
    public static String formatNumber(int value) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(value);
    }

    /** "DE" gives the German flag; a code that isn't two letters gives the globe. */
    public static String countryFlag(String code) {
        if (code == null || code.length() != 2 || !Character.isLetter(code.charAt(0)) || !Character.isLetter(code.charAt(1))) {
            return "\uD83C\uDF10";
        }
        String upper = code.toUpperCase(Locale.ROOT);
        return new String(Character.toChars(0x1F1E6 + upper.charAt(0) - 'A'))
                + new String(Character.toChars(0x1F1E6 + upper.charAt(1) - 'A'));
    }

    /** The QR code of content, width by height modules after scaling. */
    public static BitMatrix encode(String content, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }
}
