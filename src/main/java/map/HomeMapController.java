/*
 * Drives a zoomable, pannable raster map inside an ImageView. One Matrix is pushed to the image
 * and to the labels and markers overlays so all three stay aligned. initialize wires up the
 * loader, touch handling and the first raster. Later bitmaps arrive through applyRaster, and
 * updateBounds reads the servers list to derive padded marker bounds in image coordinates.
 * Centering, the pan animation and clampTranslation all rewrite the shared matrix from the image
 * and view sizes, and each returns early while a needed size is still zero.
 */
package map;

import app.common.AppLog;
import app.core.MultiTypeHolder;
import app.dispatch.DispatchRunnable;
import app.home.MapTransformAnimatorListener;
import app.state.AttachState;
import app.support3.AppUtils;
import app.ui.BlockEntry;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.google.android.gms.internal.measurement.e4_2;

import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import di.u_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ri.w_2;

public final class HomeMapController {
    public final FrameLayout container;
    public final ImageView mapImage;
    /**
     * Image-to-view transform shared by the image and both overlays; methods edit it in place, and
     * applyMatrix or centerOnLocation push it out to the views.
     */
    public final Matrix imageMatrix;
    public final PointF centerPoint;
    public final MapLabelsOverlay labelsOverlay;
    public androidx.emoji2.text.n_2 svgMapLoader;
    public final MapServerMarkersOverlay markersOverlay;
    public List servers;
    /**
     * Image size in image units; it stays 0 until known, and most methods return early while it or
     * the view size is not positive.
     */
    public float imageWidth;
    public float imageHeight;
    public float viewWidth;
    public float viewHeight;
    /**
     * Zoom used whenever the matrix is rebuilt; it starts at 4.0, and applyMinimumScale only ever
     * sets it to 4.0 or more.
     */
    public float scale;
    public boolean userInteracting;
    public VelocityTracker velocityTracker;
    public boolean flinging;
    public int flingLastX;
    public int flingLastY;
    public boolean scaling;
    /**
     * Current pan animation, kept so that a new animateCenterTo call can cancel it before starting
     * another.
     */
    public ValueAnimator panAnimator;
    /**
     * Last requested center, stored by centerOnLocation and setCenterLocation even when the map is
     * not yet sized.
     */
    public Double pendingLatitude;
    public Double pendingLongitude;
    /**
     * Padded bounds of all server markers in image coordinates, meaningful only while
     * hasFullBounds is true.
     */
    public boolean hasFullBounds;
    public float fullMinX;
    public float fullMaxX;
    public float fullMinY;
    public float fullMaxY;
    /**
     * Same bounds for the servers that pass protocolFilter, meaningful only while
     * hasFilteredBounds is true.
     */
    public boolean hasFilteredBounds;
    public float filteredMinX;
    public float filteredMaxX;
    public float filteredMinY;
    public float filteredMaxY;
    public String protocolFilter;
    public MultiTypeHolder mapRenderer;
    /**
     * Latch set once a full raster is shown; from then on applyRaster ignores every later bitmap.
     */
    public boolean fullRasterApplied;
    /**
     * Raster held while the image size is unknown; its A field records, as a Boolean, whether that
     * raster was full.
     */
    public ci.g_2 pendingRaster;
    public final ci.j_2 scroller;
    public final ci.j_2 touchSlop;
    public final ci.j_2 minFlingVelocity;
    public final ci.j_2 maxFlingVelocity;
    public final PointF focusPoint;
    public final ci.j_2 scaleDetector;
    public final AttachState frameCallback;

    public HomeMapController(FrameLayout frameLayout, ImageView imageView, MapLabelsOverlay labelsOverlay, MapServerMarkersOverlay markersOverlay) {
        this.container = frameLayout;
        this.mapImage = imageView;
        this.labelsOverlay = labelsOverlay;
        this.markersOverlay = markersOverlay;
        this.imageMatrix = new Matrix();
        this.scale = 4.0f;
        this.centerPoint = new PointF();
        this.servers = u_2.z;
        // Each ci.j_2 field wraps a ViewConfigProvider bound to this controller with its own
        // index; getScroller obtains the scroller through getValue().
        this.scroller = new ci.j_2(new ViewConfigProvider(this, 1));
        this.touchSlop = new ci.j_2(new ViewConfigProvider(this, 2));
        this.minFlingVelocity = new ci.j_2(new ViewConfigProvider(this, 3));
        this.maxFlingVelocity = new ci.j_2(new ViewConfigProvider(this, 4));
        this.focusPoint = new PointF();
        this.scaleDetector = new ci.j_2(new ViewConfigProvider(this, 5));
        this.frameCallback = new AttachState(26, this);
    }

    /**
     * Raises scale to the larger of the factor that covers the view and 4.0, keeping the image
     * point at the view center fixed. Returns whether the matrix changed and does not push the
     * matrix to the views. Example: a 1080x1920 view over a 200x300 image gives max(5.4, 6.4, 4.0)
     * = 6.4.
     */
    public final boolean applyMinimumScale() {
        float scaleX = viewWidth;
        if (scaleX <= 0.0f || viewHeight <= 0.0f || imageWidth <= 0.0f || imageHeight <= 0.0f) {
            return false;
        }
        float scaleY = viewHeight;
        float newMinScale = Math.max(Math.max(scaleX / imageWidth, scaleY / imageHeight), 4.0f);
        // Changes under 0.01 are ignored, so repeated layouts at the same size do not rebuild the
        // matrix.
        if (Math.abs(newMinScale - scale) < 0.01f) {
            return false;
        }
        // Recovers the image point under the view center from the old scale field and the current
        // translation, then places that point at the center under the new scale. With old scale 4
        // and x translation -100 on a 1080-wide view, the point is (540+100)/4 = 160, and the new
        // translation is 540 - 160*6.4 = -484.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float oldScale = scale;
        scale = newMinScale;
        float spinningCircleCx = (viewWidth / 2.0f - values[2]) / oldScale;
        float spinningCircleCy = (scaleY / 2.0f - values[5]) / oldScale;
        imageMatrix.setScale(newMinScale, newMinScale);
        imageMatrix.postTranslate(viewWidth / 2.0f - spinningCircleCx * newMinScale, viewHeight / 2.0f - spinningCircleCy * newMinScale);
        return true;
    }

    /**
     * Pushes the one matrix to all three views; leaving any view out would put markers or labels
     * out of step with the map.
     */
    public final void applyMatrix() {
        mapImage.setImageMatrix(imageMatrix);
        labelsOverlay.setImageMatrix(imageMatrix);
        markersOverlay.setImageMatrix(imageMatrix);
    }

    /**
     * Shows bitmap as the map drawable at the known image size, then re-pushes the matrix.
     */
    public final void applyRaster(Bitmap bitmap, boolean isFull) {
        Object result;
        if (fullRasterApplied) {
            return;
        }
        // Image size not known yet: keep the raster for later, a pending full raster is not replaced by a preview
        if (imageWidth <= 0.0f || imageHeight <= 0.0f) {
            if (isFull) {
                pendingRaster = new ci.g_2(bitmap, true);
            } else {
                ci.g_2 current = pendingRaster;
                if (current == null || !((Boolean) current.A).booleanValue()) {
                    pendingRaster = new ci.g_2(bitmap, false);
                }
            }
            return;
        }
        // Setting the drawable and pushing the matrix run inside one try, so a failure in either
        // ends in the warning below instead of propagating.
        try {
            mapImage.setImageDrawable(new FixedBitmapDrawable(bitmap, (int) imageWidth, (int) imageHeight));
            applyMatrix();
            // Only a full raster sets the latch, so a preview can still be replaced by a later
            // bitmap.
            if (isFull) {
                fullRasterApplied = true;
            }
            result = Log.d("HomeMapController", "Map " + (isFull ? "full" : "preview") + " raster applied (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } catch (Throwable th) {
            result = w_2.g(th);
        }
        // When ci.i_2.a yields a Throwable for result, it is logged as a warning and nothing is
        // rethrown.
        Throwable error = ci.i_2.a(result);
        if (error != null) {
            AppLog.warn("Raster swap failed, keeping current map: ", error.getMessage(), "HomeMapController");
        }
    }

    /**
     * Projects each location through the markers overlay into image coordinates and returns [minX,
     * maxX, minY, maxY], padded by 4% of image width and 6% of image height. Each padded value is
     * passed with its image range to e4_2.f, and updateBounds relies on this order. For a
     * 1000-wide image the x padding is 40, so markers spanning 300..500 give 260 and 540 before
     * that call. An empty list gives null.
     */
    public final List computeBounds(List serverLocations) {
        if (serverLocations.isEmpty()) {
            return null;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -3.4028235E38f;
        float minY = Float.MAX_VALUE;
        float maxY = -3.4028235E38f;
        for (ServerLocation serverLocation : (List<ServerLocation>) serverLocations) {
            float currentMarkerX = markersOverlay.lonToX(serverLocation.getLongitude());
            float currentMarkerY = markersOverlay.latToY(serverLocation.getLatitude());
            if (currentMarkerX < minX) {
                minX = currentMarkerX;
            }
            if (currentMarkerX > maxX) {
                maxX = currentMarkerX;
            }
            if (currentMarkerY < minY) {
                minY = currentMarkerY;
            }
            if (currentMarkerY > maxY) {
                maxY = currentMarkerY;
            }
        }
        // The extremes keep their start values when no comparison succeeds, for example with NaN
        // coordinates, and then no bounds are returned.
        if (minX > maxX || minY > maxY) {
            return null;
        }
        float paddingX = imageWidth * 0.04f;
        float paddingY = imageHeight * 0.06f;
        return di.m_2.R(new Float[]{Float.valueOf(e4_2.f(minX - paddingX, 0.0f, imageWidth)), Float.valueOf(e4_2.f(maxX + paddingX, 0.0f, imageWidth)), Float.valueOf(e4_2.f(minY - paddingY, 0.0f, imageHeight)), Float.valueOf(e4_2.f(maxY + paddingY, 0.0f, imageHeight))});
    }

    /**
     * Centers on the overlay's connected location when it has one, and serverId is not consulted
     * then. Otherwise it centers on the first server whose id matches serverId under ri.k_2.b, and
     * does nothing when neither is found.
     */
    public final void centerOnServer(String serverId) {
        ServerLocation connectedServerLocation = markersOverlay.getConnectedServerLocation();
        if (connectedServerLocation == null) {
            Iterator iterator = servers.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    connectedServerLocation = null;
                    break;
                } else {
                    Object next = iterator.next();
                    if (ri.k_2.b(((ServerLocation) next).getId(), serverId)) {
                        connectedServerLocation = (ServerLocation) next;
                        break;
                    }
                }
            }
        }
        if (connectedServerLocation != null) {
            centerOnLocation(connectedServerLocation.getLatitude(), connectedServerLocation.getLongitude());
        }
    }

    /**
     * Animates the translation so that the given point reaches the view center at the current
     * scale field. The listener receives that scale together with the start and target
     * translations.
     */
    public final void animateCenterTo(double latitude, double longitude, boolean all) {
        if (imageWidth <= 0.0f || imageHeight <= 0.0f) {
            return;
        }
        float currentMarkerX = markersOverlay.lonToX(longitude);
        float currentMarkerY = markersOverlay.latToY(latitude);
        float[] start = new float[9];
        imageMatrix.getValues(start);
        float scale = this.scale;
        float spinningCircleCx = start[2];
        float spinningCircleCy = start[5];
        // Unless all is set, a marker already inside the view inset by 12% on each side is left
        // where it is; on a 1000x2000 view that box is x 120..880 and y 240..1760.
        if (!all) {
            float markerScreenX = (currentMarkerX * scale) + spinningCircleCx;
            float markerScreenY = (currentMarkerY * scale) + spinningCircleCy;
            float offsetX = viewWidth * 0.12f;
            float offsetY = viewHeight * 0.12f;
            if (viewWidth > 0.0f && viewHeight > 0.0f && offsetX <= markerScreenX && markerScreenX <= viewWidth - offsetX && offsetY <= markerScreenY && markerScreenY <= viewHeight - offsetY) {
                return;
            }
        }
        // This translation puts the point at the center; if it moves less than half a pixel on
        // both axes, nothing is animated.
        float targetX = (viewWidth / 2.0f) - (currentMarkerX * scale);
        float targetY = (viewHeight / 2.0f) - (currentMarkerY * scale);
        if (Math.abs(targetX - spinningCircleCx) < 0.5f && Math.abs(targetY - spinningCircleCy) < 0.5f) {
            return;
        }
        // Cancelling the previous pan first keeps two pan animators from running at once.
        ValueAnimator valueAnimator = panAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimatorOfFloat.setDuration(450L);
        valueAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        valueAnimatorOfFloat.addUpdateListener(new MapTransformAnimatorListener(this, scale, spinningCircleCx, targetX, spinningCircleCy, targetY));
        valueAnimatorOfFloat.start();
        panAnimator = valueAnimatorOfFloat;
    }

    /**
     * Recomputes both bound sets from servers and protocolFilter. Both flags are cleared first, so
     * with no servers or no image size the old bounds stop being used instead of lingering. With a
     * null filter, the filtered bounds equal the full ones.
     */
    public final void updateBounds() {
        hasFullBounds = false;
        hasFilteredBounds = false;
        if (imageWidth <= 0.0f || imageHeight <= 0.0f || servers.isEmpty()) {
            return;
        }
        List listComputeBounds = computeBounds(servers);
        if (listComputeBounds != null) {
            fullMinX = ((Number) listComputeBounds.get(0)).floatValue();
            fullMaxX = ((Number) listComputeBounds.get(1)).floatValue();
            fullMinY = ((Number) listComputeBounds.get(2)).floatValue();
            fullMaxY = ((Number) listComputeBounds.get(3)).floatValue();
            hasFullBounds = true;
        }
        List servers;
        String protocolFilter = this.protocolFilter;
        if (protocolFilter == null) {
            servers = this.servers;
        } else {
            // Servers without a protocol list count for every protocol
            ArrayList arrayList = new ArrayList();
            for (Object obj : this.servers) {
                ServerLocation serverLocation = (ServerLocation) obj;
                if (!serverLocation.getProtocols().isEmpty() && !serverLocation.getProtocols().contains(protocolFilter)) {
                    continue;
                }
                arrayList.add(obj);
            }
            servers = arrayList;
        }
        List listComputeBounds2 = computeBounds(servers);
        if (listComputeBounds2 != null) {
            filteredMinX = ((Number) listComputeBounds2.get(0)).floatValue();
            filteredMaxX = ((Number) listComputeBounds2.get(1)).floatValue();
            filteredMinY = ((Number) listComputeBounds2.get(2)).floatValue();
            filteredMaxY = ((Number) listComputeBounds2.get(3)).floatValue();
            hasFilteredBounds = true;
        }
    }

    /**
     * Limits the matrix translation, using the x scale read from the matrix itself rather than the
     * scale field. It writes the matrix back only when the translation moves, and does not push it
     * to the views.
     */
    public final void clampTranslation() {
        if (imageWidth <= 0.0f || imageHeight <= 0.0f) {
            return;
        }
        float[] fArr = new float[9];
        imageMatrix.getValues(fArr);
        float scale = fArr[0];
        float spinningCircleCx = fArr[2];
        float spinningCircleCy = fArr[5];
        // min and min2 are the most negative offsets that still keep the far image edge at the
        // view edge, so the edge range is [min, 0].
        float min = viewWidth - (imageWidth * scale);
        float min2 = viewHeight - (imageHeight * scale);
        float min3 = 0.0f;
        float max = min;
        float min4 = 0.0f;
        float max2 = min2;
        // With marker bounds known, every marker may be panned to the view center
        if (hasFullBounds) {
            // The edge range is narrowed to offsets that keep the view center between the padded
            // marker bounds. Example: a 1000-wide view and a 400-wide image at scale 4 give min
            // -600; fullMinX 200 and fullMaxX 350 give 500-800 = -300 and 500-1400 = -900, so the
            // range becomes [max(-600,-900), min(0,-300)] = [-600, -300].
            float markerCurrentX = (viewWidth / 2.0f) - (fullMinX * scale);
            float min5 = (viewWidth / 2.0f) - (fullMaxX * scale);
            float min6 = (viewHeight / 2.0f) - (fullMinY * scale);
            float poiLabelYOffset = (viewHeight / 2.0f) - (fullMaxY * scale);
            min3 = Math.min(0.0f, markerCurrentX);
            float max3 = Math.max(min, min5);
            min4 = Math.min(0.0f, min6);
            max2 = Math.max(min2, poiLabelYOffset);
            max = max3;
        }
        float f;
        // A non-empty narrowed range is used first, then the edge range when the image is at least
        // as wide as the view. A narrower image is centered at min/2: a 200-wide image at scale 4
        // in a 1000 view gives min 200 and an offset of 100.
        if (max <= min3) {
            f = e4_2.f(spinningCircleCx, max, min3);
        } else if (min <= 0.0f) {
            f = e4_2.f(spinningCircleCx, min, 0.0f);
        } else {
            f = min / 2.0f;
        }
        // Same choice for y; min4 is reused to hold the resulting y offset.
        if (max2 <= min4) {
            min4 = e4_2.f(spinningCircleCy, max2, min4);
        } else if (min2 <= 0.0f) {
            min4 = e4_2.f(spinningCircleCy, min2, 0.0f);
        } else {
            min4 = min2 / 2.0f;
        }
        if (f == spinningCircleCx && min4 == spinningCircleCy) {
            return;
        }
        fArr[2] = f;
        fArr[5] = min4;
        imageMatrix.setValues(fArr);
    }

    /**
     * Returns the OverScroller held by the scroller field; stopFling wraps this call in a catch.
     */
    public final OverScroller getScroller() {
        return (OverScroller) this.scroller.getValue();
    }

    /**
     * Sets up rendering and touch handling, then shows a first raster. ScaleType.MATRIX is needed
     * for the ImageView to draw with imageMatrix.
     */
    public final void initialize(Context context) {
        mapImage.setScaleType(ImageView.ScaleType.MATRIX);
        markersOverlay.setClickable(true);
        svgMapLoader = new androidx.emoji2.text.n_2(context, false);
        mapRenderer = new MultiTypeHolder(mapImage);
        // The initial matrix is the scale field with no translation. BlockEntry is posted to the
        // container, so it runs later on the UI thread, after this method returns.
        imageMatrix.setScale(scale, scale);
        container.post(new BlockEntry(7, this));
        androidx.emoji2.text.n_2 n_2Var = svgMapLoader;
        if (n_2Var == null) {
            ri.k_2.F("svgMapLoader");
            throw null;
        }
        // The loader receives the image, both overlays and the shared matrix, plus two callbacks
        // bound to this controller.
        n_2Var.g(mapImage, labelsOverlay, markersOverlay, imageMatrix, new MultiTypeHolder(7, this), new ViewConfigProvider(this, 0));
        MapServerMarkersOverlay mapServerMarkersOverlay = markersOverlay;
        mapServerMarkersOverlay.setExternalTapHandling(true);
        mapImage.setOnTouchListener(new MapTouchListener(this));
        Context applicationContext = context.getApplicationContext();
        // z selects the dark assets; a recycled cached bitmap counts as absent.
        boolean z = (context.getResources().getConfiguration().uiMode & 48) == 32;
        Bitmap previewBitmap = z ? MapAssetCache.darkPreview : MapAssetCache.lightPreview;
        if (previewBitmap != null && previewBitmap.isRecycled()) {
            previewBitmap = null;
        }
        if (previewBitmap != null) {
            applyRaster(previewBitmap, true);
            return;
        }
        // With no usable cached preview, MapRasterTask runs on a named daemon thread, off the UI
        // thread.
        Thread thread = new Thread(new MapRasterTask(applicationContext, z, this, 0));
        thread.setName("HomeMapController-preview");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Normalizes the protocol, falls back to the current protocolFilter when the result is null,
     * and hands it to DispatchRunnable on a daemon thread; this method does not change
     * protocolFilter itself.
     */
    public final void loadMarkers(Context context, String protocol) {
        Context applicationContext = context.getApplicationContext();
        String str = protocol;
        if (str != null) {
            // Lowercasing with Locale.ROOT keeps the result independent of the device locale; when
            // zi.k_2.i0 holds for the lowercased text, the protocol is treated as absent.
            String strLowerCase = zi.k_2.D0(str).toString().toLowerCase(Locale.ROOT);
            ri.k_2.i("toLowerCase(...)", strLowerCase);
            if (strLowerCase != null) {
                str = zi.k_2.i0(strLowerCase) ? null : strLowerCase;
            }
        } else {
            str = null;
        }
        if (str == null) {
            str = this.protocolFilter;
        }
        Thread thread = new Thread(new DispatchRunnable(applicationContext, str, this, 20));
        thread.setName("HomeMapController-markers");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Logs the total, filtered and premium-only server counts plus both bound sets. The filtered
     * count uses the same rule as updateBounds, where an empty protocol list counts for every
     * protocol.
     */
    public final void logStats() {
        int size;
        String protocolFilter = this.protocolFilter;
        if (protocolFilter == null) {
            size = servers.size();
        } else {
            List list = servers;
            if ((list instanceof Collection) && list.isEmpty()) {
                size = 0;
            } else {
                int iIntValue = 0;
                for (ServerLocation serverLocation : (List<ServerLocation>) list) {
                    // A counter that wraps negative leads to di.m_2.T() followed by throw null.
                    if ((serverLocation.getProtocols().isEmpty() || serverLocation.getProtocols().contains(protocolFilter)) && (iIntValue = iIntValue + 1) < 0) {
                        di.m_2.T();
                        throw null;
                    }
                }
                size = iIntValue;
            }
        }
        int size2 = servers.size();
        List list2 = servers;
        int iIntValue2 = 0;
        if (!(list2 instanceof Collection) || !list2.isEmpty()) {
            Iterator it2 = list2.iterator();
            while (it2.hasNext()) {
                if (((ServerLocation) it2.next()).isPremiumOnly() && (iIntValue2 = iIntValue2 + 1) < 0) {
                    di.m_2.T();
                    throw null;
                }
            }
        }
        // A missing bound set prints as a dash; a present one is built from its int-truncated
        // corners, starting with rangeStart.
        String strX = "—";
        String strX2 = "—";
        if (hasFilteredBounds) {
            strX = AppLog.rangeStart((int) filteredMinX, (int) filteredMinY, "[", ",", "–").append((int) filteredMaxX).append(",").append((int) filteredMaxY).append("]").toString();
        }
        if (hasFullBounds) {
            strX2 = AppLog.rangeStart((int) fullMinX, (int) fullMinY, "[", ",", "–").append((int) fullMaxX).append(",").append((int) fullMaxY).append("]").toString();
        }
        AppUtils.logEffectiveState(size2, size, iIntValue2, protocolFilter, strX, strX2);
    }

    /**
     * Records the target in the same pending fields that centerOnLocation uses, then defers the
     * work to a PointActionTask posted to the image view, which runs on the UI thread.
     */
    public final void setCenterLocation(double latitude, double longitude) {
        pendingLatitude = latitude;
        pendingLongitude = longitude;
        this.mapImage.post(new PointActionTask(this, latitude, longitude, 0));
    }

    public final void selectServer(String serverId) {
        this.markersOverlay.setSelectedServer(serverId);
    }

    /**
     * Marks the connected server on the overlay and centers on it. lastConnectedId takes
     * precedence over serverId as the id, and an id for which zi.k_2.i0 holds is dropped.
     */
    public final void updateConnectedServer(String serverId, String lastConnectedId, Double latitude, Double longitude, String cityCode, String name, String code, String flag) {
        this.markersOverlay.setSelectedServer(null);
        String str = lastConnectedId == null ? serverId : lastConnectedId;
        if (str != null && zi.k_2.i0(str)) {
            str = null;
        }
        // When both coordinates and an id are present and ri.k_2.a is false for at least one
        // coordinate, the location is upserted into the overlay, stored as connectedLocation and
        // pulsed. Otherwise the overlay is only given an id, here preferring serverId over
        // lastConnectedId.
        if (latitude != null && longitude != null && (!ri.k_2.a(latitude) || !ri.k_2.a(longitude)) && str != null) {
            this.markersOverlay.connectedLocation = this.markersOverlay.upsertServerLocation(str, latitude.doubleValue(), longitude.doubleValue(), cityCode, name, code, flag);
            MapServerMarkersOverlay mapServerMarkersOverlay = this.markersOverlay;
            mapServerMarkersOverlay.startPulseAnimation();
            mapServerMarkersOverlay.invalidate();
        } else {
            this.markersOverlay.setConnectedServer(serverId != null ? serverId : lastConnectedId);
        }
        // Centering falls back to serverId, though centerOnServer uses the overlay's connected
        // location first when one exists.
        if (str == null) {
            str = serverId;
        }
        centerOnServer(str);
    }

    /**
     * Rebuilds the matrix from the scale field, which discards the current pan, and translates the
     * point toward the view center within the edge range. Example: a 1000-wide view and a 400-wide
     * image at scale 4 give the range [-600, 0]; a point at x 100 wants 500-400 = 100, which is
     * passed with that range to e4_2.f. A narrower image is instead centered at half the spare
     * space.
     */
    public final void centerOnLocation(double latitude, double longitude) {
        // Coordinates are stored before the size check, so they stay recorded even when the view
        // or image is not yet sized.
        pendingLatitude = latitude;
        pendingLongitude = longitude;
        if (viewWidth <= 0.0f || viewHeight <= 0.0f || imageWidth <= 0.0f || imageHeight <= 0.0f) {
            return;
        }
        float currentMarkerX = markersOverlay.lonToX(longitude);
        float currentMarkerY = markersOverlay.latToY(latitude);
        float scale = this.scale;
        imageMatrix.setScale(scale, scale);
        float leftTabWidth = viewWidth / 2.0f;
        float paddingHorizontal = viewHeight / 2.0f;
        float textAppearance = leftTabWidth - (currentMarkerX * scale);
        float seekFill = paddingHorizontal - (currentMarkerY * scale);
        float leftTabWidth2 = viewWidth - (imageWidth * scale);
        float textAppearance2 = viewHeight - (imageHeight * scale);
        imageMatrix.postTranslate(leftTabWidth2 <= 0.0f ? e4_2.f(textAppearance, leftTabWidth2, 0.0f) : leftTabWidth2 / 2.0f, textAppearance2 <= 0.0f ? e4_2.f(seekFill, textAppearance2, 0.0f) : textAppearance2 / 2.0f);
        // These three calls do the same as applyMatrix.
        mapImage.setImageMatrix(imageMatrix);
        labelsOverlay.setImageMatrix(imageMatrix);
        markersOverlay.setImageMatrix(imageMatrix);
    }

    /**
     * Places the map like centerOnLocation, aimed at the midpoint of the filtered bounds; for
     * example, filteredMinX 100 and filteredMaxX 300 give x 200. It does nothing until
     * hasFilteredBounds is true and both sizes are known.
     */
    public final void centerOnFilteredBounds() {
        PointF pointFHasFilteredBounds = hasFilteredBounds ? new PointF((filteredMinX + filteredMaxX) / 2.0f, (filteredMinY + filteredMaxY) / 2.0f) : null;
        if (pointFHasFilteredBounds == null || viewWidth <= 0.0f || viewHeight <= 0.0f || imageWidth <= 0.0f || imageHeight <= 0.0f) {
            return;
        }
        float scale = this.scale;
        imageMatrix.setScale(scale, scale);
        float scaleFactorX = viewWidth / 2.0f;
        float leftTabWidth = viewHeight / 2.0f;
        float f = scaleFactorX - (pointFHasFilteredBounds.x * scale);
        float scrollDx = leftTabWidth - (pointFHasFilteredBounds.y * scale);
        float paddingVertical = viewWidth - (imageWidth * scale);
        float tabTextSize = viewHeight - (imageHeight * scale);
        imageMatrix.postTranslate(paddingVertical <= 0.0f ? e4_2.f(f, paddingVertical, 0.0f) : paddingVertical / 2.0f, tabTextSize <= 0.0f ? e4_2.f(scrollDx, tabTextSize, 0.0f) : tabTextSize / 2.0f);
        applyMatrix();
    }

    /**
     * Clears flinging before touching the scroller, so the flag is off even if getting or stopping
     * the scroller throws. Such a Throwable is caught and passed to w_2.g instead of escaping.
     */
    public final void stopFling() {
        this.flinging = false;
        try {
            getScroller().forceFinished(true);
        } catch (Throwable th) {
            w_2.g(th);
        }
    }
}
