/*
 * Decodes a Data Matrix symbol from a binarized image and wraps the Decoder output in a Result
 * with metadata. With the PURE_BARCODE hint, it treats the image as an unrotated symbol, takes one
 * module width from the first dark run on the top row, and reads module centers directly.
 * Otherwise, CornerFinder supplies four points, and edge transition counts from DelegatingHandler
 * order them and estimate a better fourth corner. The corners are then refined, and the grid is
 * sampled through a perspective transform. Both paths hand a BitMatrix to the same Decoder, and
 * the reader keeps no per-image state between calls.
 */
package datamatrix;

import barcode.BarcodeFormat;
import barcode.BinaryBitmap;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.ReaderException;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;
import core.buffer.BitMatrix;
import core.buffer.DecoderResult;
import core.buffer.PerspectiveTransform;
import detector.CornerFinder;
import app.dispatch.GridSampler;
import app.level.Decoder;
import app.support2.DelegatingHandler;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
    /**
     * Shared empty array, reported as the result points on the pure-barcode path, which detects no
     * corners.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder(0);

    @Override
    public final Result decode(BinaryBitmap image, Map hints) throws ReaderException, FormatException, NotFoundException {
        ResultPoint[] points;
        DecoderResult decoderResult;
        // Only the presence of the hint key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix image2 = image.getBlackMatrix();
            int[] topLeftOnBit = image2.getTopLeftOnBit();
            int[] bottomRightOnBit = image2.getBottomRightOnBit();
            // Both ends are needed to measure the symbol; a missing end means no dark pixel was
            // found, and that is reported as not found.
            if (topLeftOnBit != null && bottomRightOnBit != null) {
                int width = image2.width;
                int x = topLeftOnBit[0];
                int y = topLeftOnBit[1];
                // Walks right from the top-left dark pixel until the first light pixel. The top
                // edge of a Data Matrix is an alternating pattern that starts dark, so this run is
                // one module wide.
                while (x < width && image2.get(x, y)) {
                    x++;
                }
                // If the run reaches the image edge, no module width can be measured.
                if (x != width) {
                    int moduleSize = x - topLeftOnBit[0];
                    if (moduleSize == 0) {
                        throw NotFoundException.getInstance();
                    }
                    int top = topLeftOnBit[1];
                    int bottom = bottomRightOnBit[1];
                    // Integer division drops any partial module. For example, a symbol spanning x
                    // from 10 to 109 with a 10-pixel module gives (109 - 10 + 1) / 10 = 10
                    // columns.
                    int dimensionX = ((bottomRightOnBit[0] - topLeftOnBit[0]) + 1) / moduleSize;
                    int dimensionY = ((bottom - top) + 1) / moduleSize;
                    if (dimensionX <= 0 || dimensionY <= 0) {
                        throw NotFoundException.getInstance();
                    }
                    // Sampling starts half a module in from the top-left, so with top = 10 and
                    // moduleSize = 10 the rows are read at y = 15, 25, 35 and so on.
                    int iCnt = top + (moduleSize / 2);
                    int jCnt = topLeftOnBit[0] + (moduleSize / 2);
                    BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
                    for (int iOff = 0; iOff < dimensionY; iOff++) {
                        int iOffset = iCnt + (iOff * moduleSize);
                        for (int jOff = 0; jOff < dimensionX; jOff++) {
                            if (image2.get((jOff * moduleSize) + jCnt, iOffset)) {
                                bits.set(jOff, iOff);
                            }
                        }
                    }
                    decoderResult = this.decoder.decodeBits(bits);
                    points = NO_POINTS;
                } else {
                    throw NotFoundException.getInstance();
                }
            } else {
                throw NotFoundException.getInstance();
            }
        } else {
            BitMatrix image3 = image.getBlackMatrix();
            DelegatingHandler delegatingHandler = new DelegatingHandler(0);
            delegatingHandler.image = image3;
            delegatingHandler.delegate = new CornerFinder(image3);
            // The detected points are taken in the order 0, 1, 3, 2 as consecutive corners, so
            // each pair passed to countLineTransitions below is one side of the quadrilateral.
            ResultPoint[] detect = ((CornerFinder) delegatingHandler.delegate).detect();
            ResultPoint cTL = detect[0];
            ResultPoint cTR = detect[1];
            ResultPoint cBR = detect[3];
            ResultPoint cBL = detect[2];
            int cnt = delegatingHandler.countLineTransitions(cTL, cTR);
            int cnt2 = delegatingHandler.countLineTransitions(cTR, cBR);
            int cnt3 = delegatingHandler.countLineTransitions(cBR, cBL);
            int cnt4 = delegatingHandler.countLineTransitions(cBL, cTL);
            // Pick the corner order from the side with the fewest transitions
            ResultPoint[] corners = {cBL, cTL, cTR, cBR};
            // cnt and then cnt3 carry the running minimum, and ties keep the earlier side. Each
            // rotation puts the side with the fewest transitions between corners[1] and
            // corners[2]. For example, counts of 7, 3, 9 and 8 leave cnt3 at 3 and the order TL,
            // TR, BR, BL, where TR to BR is the least-broken side.
            if (cnt > cnt2) {
                corners[0] = cTL;
                corners[1] = cTR;
                corners[2] = cBR;
                corners[3] = cBL;
                cnt = cnt2;
            }
            if (cnt > cnt3) {
                corners[0] = cTR;
                corners[1] = cBR;
                corners[2] = cBL;
                corners[3] = cTL;
            } else {
                cnt3 = cnt;
            }
            if (cnt3 > cnt4) {
                corners[0] = cBR;
                corners[1] = cBL;
                corners[2] = cTL;
                corners[3] = cTR;
            }
            ResultPoint bl = corners[0];
            ResultPoint tl = corners[1];
            ResultPoint tr = corners[2];
            ResultPoint br = corners[3];
            // Shifts a point from each end of the tl-tr side by a step scaled by the transition
            // count on bl-br plus one. It then compares the transitions from these points to bl
            // and to br. Fewer toward bl keeps bl first; otherwise the order rotates one step so
            // tl comes first. Either way, corners[0] to corners[2] are kept, and corners[3] is
            // estimated again below.
            int dimToRight = (delegatingHandler.countLineTransitions(bl, br) + 1) * 4;
            ResultPoint corner2 = DelegatingHandler.interpolate(tl, tr, dimToRight);
            ResultPoint corner1 = DelegatingHandler.interpolate(tr, tl, dimToRight);
            if (delegatingHandler.countLineTransitions(corner2, bl) < delegatingHandler.countLineTransitions(corner1, br)) {
                corners[0] = bl;
                corners[1] = tl;
                corners[2] = tr;
                corners[3] = br;
            } else {
                corners[0] = tl;
                corners[1] = tr;
                corners[2] = br;
                corners[3] = bl;
            }
            ResultPoint tl2 = corners[0];
            ResultPoint tr2 = corners[1];
            ResultPoint br2 = corners[2];
            ResultPoint bl2 = corners[3];
            int lineCount = delegatingHandler.countLineTransitions(tl2, bl2);
            int extraLineCount = (delegatingHandler.countLineTransitions(tr2, bl2) + 1) * 4;
            ResultPoint s1 = DelegatingHandler.interpolate(tl2, tr2, extraLineCount);
            ResultPoint s2 = DelegatingHandler.interpolate(br2, tr2, (lineCount + 1) * 4);
            int corner1LineCount = delegatingHandler.countLineTransitions(s1, bl2);
            int corner2LineCount = delegatingHandler.countLineTransitions(s2, bl2);
            // Two candidates for the fourth corner are built from bl2. Each shifts bl2 by one side
            // vector divided by that side's transition count plus one. For example, a tr2-to-br2
            // vector of (0, 100) with 9 transitions shifts bl2 by (0, 10).
            float x2 = (br2.x - tr2.x) / (corner1LineCount + 1) + bl2.x;
            float y2 = (br2.y - tr2.y) / (corner1LineCount + 1) + bl2.y;
            ResultPoint corner12 = new ResultPoint(x2, y2);
            ResultPoint corner22 = new ResultPoint((tl2.x - tr2.x) / (corner2LineCount + 1) + bl2.x, (tl2.y - tr2.y) / (corner2LineCount + 1) + bl2.y);
            // A candidate outside the image is dropped. If both are outside, corners[3] becomes
            // null and decoding stops with NotFoundException.
            if (!delegatingHandler.isInBounds(corner12)) {
                if (!delegatingHandler.isInBounds(corner22)) {
                    corner12 = null;
                } else {
                    corner12 = corner22;
                }
            } else if (delegatingHandler.isInBounds(corner22)) {
                int l2 = delegatingHandler.countLineTransitions(s1, corner12) + delegatingHandler.countLineTransitions(s2, corner12);
                int l3 = delegatingHandler.countLineTransitions(s1, corner22) + delegatingHandler.countLineTransitions(s2, corner22);
                // When both candidates are inside the image, the one with the larger transition
                // total to s1 and s2 is kept, and a tie keeps corner22.
                if (l2 <= l3) {
                    corner12 = corner22;
                }
            }
            corners[3] = corner12;
            if (corner12 != null) {
                ResultPoint t1 = corners[0];
                ResultPoint t2 = corners[1];
                ResultPoint t3 = corners[2];
                int dimensionTop = delegatingHandler.countLineTransitions(t1, corner12) + 1;
                ResultPoint t12 = DelegatingHandler.interpolate(t1, t2, (delegatingHandler.countLineTransitions(t3, corner12) + 1) * 4);
                ResultPoint t22 = DelegatingHandler.interpolate(t3, t2, dimensionTop * 4);
                int l1 = delegatingHandler.countLineTransitions(t12, corner12) + 1;
                int l22 = delegatingHandler.countLineTransitions(t22, corner12) + 1;
                // Counts are rounded up to even, because every Data Matrix dimension is even; for
                // example, 13 becomes 14.
                if ((l1 & 1) == 1) {
                    l1++;
                }
                int dimensionTop2 = l1;
                if ((l22 & 1) == 1) {
                    l22++;
                }
                int dimensionRight = l22;
                ResultPoint[] poly = new ResultPoint[4];
                // The centroid of the four corners is the reference point that nudgeAway uses for
                // each corner before the refined corners are interpolated.
                float midX = (t1.x + t2.x + t3.x + corner12.x) / 4.0f;
                float midY = (t1.y + t2.y + t3.y + corner12.y) / 4.0f;
                ResultPoint t1a = DelegatingHandler.nudgeAway(t1, midX, midY);
                ResultPoint t2a = DelegatingHandler.nudgeAway(t2, midX, midY);
                ResultPoint t3a = DelegatingHandler.nudgeAway(t3, midX, midY);
                ResultPoint r4 = DelegatingHandler.nudgeAway(corner12, midX, midY);
                // Each refined corner comes from two interpolations, one along an adjacent side
                // and one toward the opposite corner, with steps scaled by four times the even
                // dimension estimates.
                poly[0] = DelegatingHandler.interpolate(DelegatingHandler.interpolate(t1a, t2a, dimensionRight * 4), r4, 4 * dimensionTop2);
                poly[1] = DelegatingHandler.interpolate(DelegatingHandler.interpolate(t2a, t1a, dimensionRight * 4), t3a, 4 * dimensionTop2);
                poly[2] = DelegatingHandler.interpolate(DelegatingHandler.interpolate(t3a, r4, dimensionRight * 4), t2a, 4 * dimensionTop2);
                poly[3] = DelegatingHandler.interpolate(DelegatingHandler.interpolate(r4, t3a, dimensionRight * 4), t1a, 4 * dimensionTop2);
                ResultPoint t0 = poly[0];
                ResultPoint t1b = poly[1];
                ResultPoint t2b = poly[2];
                ResultPoint t3b = poly[3];
                // The dimensions are measured again on the refined quadrilateral. Transitions plus
                // one gives the module count, which is rounded up to even below.
                int dimensionTop3 = delegatingHandler.countLineTransitions(t0, t3b) + 1;
                int dimensionRight2 = delegatingHandler.countLineTransitions(t2b, t3b) + 1;
                if ((dimensionTop3 & 1) == 1) {
                    dimensionTop3++;
                }
                if ((dimensionRight2 & 1) == 1) {
                    dimensionRight2++;
                }
                // Nearly square symbols are sampled as exact squares
                if (dimensionTop3 * 4 < dimensionRight2 * 6 && dimensionRight2 * 4 < dimensionTop3 * 6) {
                    // A ratio under 1.5 in both directions makes the symbol square. For example,
                    // 14 and 16 pass (56 < 96 and 64 < 84), so both become 16, while 12 and 26
                    // stay rectangular.
                    dimensionTop3 = Math.max(dimensionTop3, dimensionRight2);
                    dimensionRight2 = dimensionTop3;
                }
                // Module centers from 0.5 to dim - 0.5 map onto the quadrilateral, with t0 at the
                // origin, t3b along the width and t2b at the far corner. dimensionTop3 is
                // therefore the column count and dimensionRight2 the row count.
                BitMatrix bits2 = GridSampler.sampleGrid(image3, dimensionTop3, dimensionRight2, PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f, dimensionTop3 - 0.5f, 0.5f, dimensionTop3 - 0.5f, dimensionRight2 - 0.5f, 0.5f, dimensionRight2 - 0.5f, t0.x, t0.y, t3b.x, t3b.y, t2b.x, t2b.y, t1b.x, t1b.y));
                decoderResult = this.decoder.decodeBits(bits2);
                // Reports the refined corners in the order t0, t1b, t2b, t3b, which is not the
                // order used for the transform.
                points = new ResultPoint[]{t0, t1b, t2b, t3b};
            } else {
                throw NotFoundException.getInstance();
            }
        }
        Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.byteSegments;
        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String qString = decoderResult.ecLevel;
        if (qString != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, qString);
        }
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.errorsCorrected);
        // "]d" is the Data Matrix symbology prefix, and the decoder's modifier is appended to it.
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.symbologyModifier);
        return result;
    }

    /**
     * Does nothing, because the reader keeps no per-image state to clear.
     */
    @Override
    public final void reset() {
    }
}
