package de.blinkt.openvpn.feature.map;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home map's label layer over the map image. Like MapServerMarkersOverlay it follows the
 * image: every pan and zoom hands it the image's matrix.
 */
public final class MapLabelsOverlay extends View {
    public final Matrix imageMatrix = new Matrix();

    public MapLabelsOverlay(Context context) {
        super(context);
    }

    public MapLabelsOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImageMatrix(Matrix matrix) {
        this.imageMatrix.set(matrix);
        this.invalidate();
    }
}
