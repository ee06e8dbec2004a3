/*
 * Decodes a MaxiCode symbol from a binary image by taking the bounding box of every set bit,
 * sampling a 30 by 33 module grid inside it, and packing the sampled bits into 144 six-bit
 * codewords through a per-row lookup. The corrector then runs over those codewords. The mode in
 * the first codeword picks the dataword layout, and the datawords are turned into text, with modes
 * 2 and 3 adding a structured prefix. The result carries the raw datawords, no points, the summed
 * correction count and the mode as the correction level.
 */
package barcode;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import app.level.b_2;

import zc.BarcodeFormat;
import zc.BinaryBitmap;
import zc.FormatException;
import zc.NotFoundException;
import zc.Reader;
import zc.Result;
import zc.ResultMetadataType;
import zc.ResultPoint;
import zc.c_2;

import md.a_2;

public final class MaxiCodeReader implements Reader {
    /**
     * Shared empty array used as the result's points, so no symbol location is reported.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final b_2 corrector = new b_2(1);

    @Override
    public final Result decode(BinaryBitmap image, Map map) throws c_2, FormatException, NotFoundException {
        fd.b_2 matrix = image.a();
        int height = matrix.A;
        int rowSize = matrix.B;
        int left = matrix.z;
        int top = matrix.A;
        // Top starts at the row count and right and bottom at -1, so an image with no set bit
        // leaves an inverted box that is rejected below.
        int right = -1;
        int bottom = -1;
        // Bounding box of all set bits
        for (int y = 0; y < height; y += 1) {
            // Each row is rowSize 32-bit words, and bit b of word w is column w*32+b, the same
            // layout the sampled bits use further down.
            for (int word = 0; word < rowSize; word++) {
                int bitsWord = matrix.C[(rowSize * y) + word];
                if (bitsWord != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    int wordX = word * 32;
                    if (wordX < left) {
                        int bit = 0;
                        // Shifting left by 31-bit keeps only bits 0..bit, so the loop stops at the
                        // lowest set bit; for the word 0b1000 it stops at bit 3. It ends because
                        // the word is non-zero.
                        while ((bitsWord << (31 - bit)) == 0) {
                            bit++;
                        }
                        int candidate = bit + wordX;
                        if (candidate < left) {
                            left = candidate;
                        }
                    }
                    if ((wordX + 31) > right) {
                        int bit = 31;
                        // Unsigned shifting drops the bits below bit, so counting down from 31
                        // stops at the highest set bit; 0b1000 again gives 3.
                        while ((bitsWord >>> bit) == 0) {
                            bit--;
                        }
                        int candidate = wordX + bit;
                        if (candidate > right) {
                            right = candidate;
                        }
                    }
                }
            }
        }
        int[] enclosingRectangle;
        if (right >= left && bottom >= top) {
            enclosingRectangle = new int[]{left, top, (right - left) + 1, (bottom - top) + 1};
        } else {
            enclosingRectangle = null;
        }
        if (enclosingRectangle == null) {
            throw NotFoundException.a();
        }
        int rectLeft = enclosingRectangle[0];
        int rectTop = enclosingRectangle[1];
        int rectWidth = enclosingRectangle[2];
        int rectHeight = enclosingRectangle[3];
        // Sample the 30x33 symbol grid; odd rows are shifted by half a module
        int rowWords = (30 + 31) / 32;
        int[] bits = new int[rowWords * 33];
        for (int y = 0; y < 33; y += 1) {
            // The row centre is (h/2 + y*h)/33, clamped to the box; with h=66, row 0 samples y=1
            // and row 32 samples y=65.
            int sampleY = Math.min(((rectHeight / 2) + (y * rectHeight)) / 33, rectHeight - 1) + rectTop;
            for (int x = 0; x < 30; x++) {
                int sampleX = (rectWidth / 2) + (x * rectWidth);
                // Odd rows add w/2 before dividing by 30; with w=60, column 0 samples x=1 on even
                // rows and x=2 on odd rows.
                if (matrix.b(Math.min((((y & 1) * rectWidth / 2) + sampleX) / 30, rectWidth - 1) + rectLeft, sampleY)) {
                    bits[(x / 32) + (y * rowWords)] |= 1 << (x & 0x1f);
                }
            }
        }
        byte[] bArr = new byte[144];
        for (int y = 0; y < 33; y += 1) {
            int[] bitNumbers = a_2.a[y];
            for (int x = 0; x < 30; x++) {
                int bitNumber = bitNumbers[x];
                // Cells whose lookup entry is negative carry no codeword bit and are skipped.
                if (bitNumber >= 0 && ((bits[(x / 32) + (y * rowWords)] >>> (x & 0x1f)) & 1) != 0) {
                    // Bits fill each six-bit codeword from the top down; bit number 13 sets 0x10
                    // in codeword 2.
                    bArr[bitNumber / 6] |= (byte) (1 << (5 - (bitNumber % 6)));
                }
            }
        }
        // The mode is read from the low four bits of codeword 0 only after this first corrector
        // pass, and each later pass adds to the total reported as corrected.
        int errorsCorrected = corrector.a(bArr, 0, 10, 10, 0);
        int mode = bArr[0] & 15;
        int totalErrors;
        byte[] datawords;
        // Modes 2, 3 and 4 use 94 datawords, mode 5 uses 78, and any other mode is a format error.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.a();
            }
            totalErrors = errorsCorrected + corrector.a(bArr, 20, 68, 56, 1) + corrector.a(bArr, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            totalErrors = errorsCorrected + corrector.a(bArr, 20, 84, 40, 1) + corrector.a(bArr, 20, 84, 40, 2);
            datawords = new byte[94];
        }
        System.arraycopy(bArr, 0, datawords, 0, 10);
        // Datawords are codewords 0 to 9 followed by codewords from 20 on, so codewords 10 to 19
        // are left out; mode 4 gives 10 + 84 = 94.
        System.arraycopy(bArr, 20, datawords, 10, datawords.length - 10);
        StringBuilder sb = new StringBuilder(144);
        if (mode != 2 && mode != 3) {
            if (mode != 4) {
                if (mode == 5) {
                    sb.append(a_2.b(datawords, 1, 77));
                }
            } else {
                sb.append(a_2.b(datawords, 1, 93));
            }
        } else {
            String structuredValue;
            if (mode == 2) {
                int value = a_2.a(datawords, a_2.e);
                int digits = a_2.a(datawords, a_2.d);
                // More than ten digits is rejected before the substring call; digits 5 with value
                // 1234 formats as "01234".
                if (digits > 10) {
                    throw FormatException.a();
                }
                String pattern = "0000000000".substring(0, digits);
                structuredValue = new DecimalFormat(pattern).format(value);
            } else {
                byte[][] bArr3 = a_2.f;
                StringBuilder sb2 = new StringBuilder(6);
                // Six characters are looked up from the first string of the character set, one per
                // bit group.
                for (int index = 0; index < 6; index++) {
                    sb2.append(a_2.g[0].charAt(a_2.a(datawords, bArr3[index])));
                }
                structuredValue = sb2.toString();
            }
            // Both codes are zero-padded to three digits, so 7 becomes "007".
            NumberFormat threeDigits = new DecimalFormat("000");
            String firstCode = threeDigits.format(a_2.a(datawords, a_2.b));
            String secondCode = threeDigits.format(a_2.a(datawords, a_2.c));
            sb.append(a_2.b(datawords, 10, 84));
            // If the text begins with this header, the prefix and its group-separator (char 29)
            // fields are inserted at offset 9 instead of at the start.
            if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                sb.insert(9, structuredValue + (char) 29 + firstCode + (char) 29 + secondCode + (char) 29);
            } else {
                sb.insert(0, structuredValue + (char) 29 + firstCode + (char) 29 + secondCode + (char) 29);
            }
        }
        String text = sb.toString();
        String errorCorrectionLevel = String.valueOf(mode);
        Integer errors = totalErrors;
        // The raw datawords, not the text, are stored as the result bytes.
        Result result = new Result(text, datawords, NO_POINTS, BarcodeFormat.MAXICODE);
        result.b(ResultMetadataType.ERRORS_CORRECTED, errors);
        if (errorCorrectionLevel != null) {
            result.b(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }

    @Override
    public final void reset() {
    }
}
