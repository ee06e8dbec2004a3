/*
 * Runs one of two deferred updates chosen by variant, with fields typed as Object and cast in run.
 * Variant 0 gives a HomeMapController a new server list and protocol filter and pushes them to its
 * markers overlay. It then rebuilds the bounds, applies the one shared image matrix to the image
 * and to both overlays, and recenters on a pending coordinate or on the filtered servers. Any
 * other variant forwards argument, text and flag to a delegate held by the target.
 */
package map;

import android.graphics.Matrix;
import android.util.Log;

import bb.q2_2;

import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import java.util.List;
import java.util.Locale;

public final class MapStateUpdater implements Runnable {
    public final int variant;
    public final Object target;
    public final Object argument;
    public final String text;
    public final boolean flag;

    /**
     * The types of target and argument depend on variant; a mismatch throws ClassCastException in
     * run.
     */
    public MapStateUpdater(Object obj, Object obj2, String str, boolean z, int i) {
        this.variant = i;
        this.target = obj;
        this.argument = obj2;
        this.text = str;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeMapController homeMapController = (HomeMapController) this.target;
                List list = (List) this.argument;
                Matrix matrix = homeMapController.imageMatrix;
                MapServerMarkersOverlay mapServerMarkersOverlay = homeMapController.markersOverlay;
                homeMapController.servers = list;
                String str = this.text;
                // A null text keeps the previous filter, so a caller can replace the servers
                // without changing the filter.
                if (str == null) {
                    str = homeMapController.protocolFilter;
                }
                homeMapController.protocolFilter = str;
                float f2 = homeMapController.imageWidth;
                // The map size is sent only when both dimensions are positive, which means the
                // image has been measured.
                if (f2 > 0.0f) {
                    float f3 = homeMapController.imageHeight;
                    if (f3 > 0.0f) {
                        mapServerMarkersOverlay.setMapSize(f2, f3);
                    }
                }
                // Normalized filter: trimmed, lower-cased, null when blank
                String normalized = null;
                if (str != null) {
                    mapServerMarkersOverlay.getClass();
                    String trimmed = zi.k_2.D0(str).toString();
                    if (trimmed != null) {
                        String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                        ri.k_2.i("toLowerCase(...)", lowerCase);
                        if (!zi.k_2.i0(lowerCase)) {
                            normalized = lowerCase;
                        }
                    }
                }
                boolean z = this.flag;
                // The overlay is redrawn only when the normalized filter or the premium-badge flag
                // actually changes. Example: text "TCP" against a stored "tcp" with the same flag
                // causes no redraw.
                if (!ri.k_2.b(normalized, mapServerMarkersOverlay.protocolFilter) || z != mapServerMarkersOverlay.showPremiumBadge) {
                    mapServerMarkersOverlay.protocolFilter = normalized;
                    mapServerMarkersOverlay.showPremiumBadge = z;
                    mapServerMarkersOverlay.invalidate();
                }
                // Server locations are set every time, even when the filter did not change.
                mapServerMarkersOverlay.setServerLocations(list);
                // Bounds are rebuilt before clamping so the translation is limited by the new
                // server extent; the same matrix then goes to the image and to both overlays so
                // markers and labels stay aligned with the map.
                homeMapController.updateBounds();
                homeMapController.clampTranslation();
                homeMapController.mapImage.setImageMatrix(matrix);
                homeMapController.labelsOverlay.setImageMatrix(matrix);
                mapServerMarkersOverlay.animateZoomTransition(homeMapController.scale);
                mapServerMarkersOverlay.setImageMatrix(matrix);
                // A full pending latitude/longitude pair takes priority; if either is null, the
                // view centers on the bounds of the filtered servers.
                if (homeMapController.pendingLatitude == null || homeMapController.pendingLongitude == null) {
                    homeMapController.centerOnFilteredBounds();
                } else {
                    Double d = homeMapController.pendingLatitude;
                    if (d != null) {
                        double doubleValue = d.doubleValue();
                        Double d2 = homeMapController.pendingLongitude;
                        if (d2 != null) {
                            homeMapController.centerOnLocation(doubleValue, d2.doubleValue());
                        }
                    }
                }
                homeMapController.logStats();
                return;
            default:
                // Variants other than 0 make no use of HomeMapController; they call d on the
                // target's B field with the report, text and flag.
                eb.f_2 reporter = (eb.f_2) this.target;
                q2_2 report = (q2_2) this.argument;
                reporter.getClass();
                Log.isLoggable("FirebaseCrashlytics", 3);
                ((eb.d_2) reporter.B).d(report, this.text, this.flag);
                return;
        }
    }
}
