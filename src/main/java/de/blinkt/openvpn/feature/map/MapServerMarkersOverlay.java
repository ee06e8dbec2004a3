/*
 * Draws server locations as dots on top of a map image and turns taps on those dots into
 * callbacks. Each location's longitude and latitude are projected into unscaled map coordinates by
 * lonToX and latToY, and buildMarkers turns them into one marker per location. onDraw then applies
 * imageMatrix so that the dots follow the image's pan and zoom. The connected and selected server
 * ids are kept pointing at entries of serverLocations as the list changes, and both are drawn with
 * pulsing rings driven by pulseAnimator. animateZoomTransition can swap in an animated set of
 * moving units, and while that set is active, onDraw draws it instead of the markers and
 * onTouchEvent ignores touches.
 */
package de.blinkt.openvpn.feature.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import anim.TransitionEndListener;


import androidx.core.graphics.ColorUtils;


import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import app.shared.Diagnostics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import util.AppLog;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import map.AnimatingClusterUnit;
import map.ClusterMarker;
import map.MarkerAnimationListener;


import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;


public final class MapServerMarkersOverlay extends View {

    /**
     * Screen density, so that sizes given in dp become pixels. Examples are the 16 dp marker
     * radius and the 4 dp dot radius.
     */
    public final float density;
    /**
     * Copy of the map image's transform. setImageMatrix copies into it rather than keeping the
     * caller's object. onDraw concatenates it and onTouchEvent inverts it.
     */
    public final Matrix imageMatrix;
    /**
     * Locations that are drawn and hit-tested. It can hold more entries than the caller passed,
     * because setServerLocations appends a connected or selected location that has dropped out of
     * the new list.
     */
    public List serverLocations;
    public String protocolFilter;
    /**
     * Holds a location id once a match is found, but setSelectedServer stores the raw argument
     * when nothing in serverLocations matches it.
     */
    public String selectedServerId;
    public String connectedServerId;
    public Function1 singleMarkerTapListener;
    public Function3 clusterTapListener;
    /**
     * When true, onTouchEvent returns false at once and runs no hit-testing or listeners.
     */
    public boolean externalTapHandling;
    public Function0 mapEmptyTapListener;
    public boolean showPremiumBadge;
    /**
     * Map size used for projection. It stays 0 until setMapSize gets positive values, and markers
     * built before then all sit at the origin.
     */
    public float viewWidth;
    public float viewHeight;
    public float pulsePhase;
    public ValueAnimator pulseAnimator;
    /**
     * Last zoom level passed to animateZoomTransition. A cluster tap uses it to pick the next zoom
     * step.
     */
    public float currentScale;
    /**
     * Derived from serverLocations by buildMarkers. It must be rebuilt whenever the locations or
     * the map size change.
     */
    public List<ClusterMarker> markers;
    /**
     * Scratch array for Matrix.getValues in onDraw, reused so that drawing a frame does not
     * allocate.
     */
    public final float[] matrixValues;
    public final Rect tempRect;
    public final RectF arcBounds;
    /**
     * The four per-frame buckets below are cleared and refilled on every non-transition onDraw.
     * They decide draw order: filtered-out markers first, then regular, selected and connected, so
     * the connected marker ends up on top.
     */
    public final ArrayList unsupportedMarkers;
    public final ArrayList regularMarkers;
    public final ArrayList selectedMarkers;
    public final ArrayList connectedMarkers;
    public final Paint markerFillPaint;
    public final Paint selectedHaloPaint;
    public final Paint connectedHaloPaint;
    public final Paint brandMarkerPaint;
    public final Paint selectedMarkerPaint;
    public final Paint connectedMarkerPaint;
    public final Paint clusterTextPaint;
    public final Paint clusterFillPaint;
    public final Paint selectedClusterPaint;
    public final Paint connectedClusterPaint;
    public final Paint clusterStrokePaint;
    public final Paint selectedStrokePaint;
    public final Paint connectedStrokePaint;
    public final Paint connectedCenterPaint;
    public final Paint connectedPulsePaint;
    public final Paint selectedPulsePaint;
    public final Paint selectedCenterPaint;
    public final Paint offlineMarkerPaint;
    public final Paint premiumMarkerPaint;
    /**
     * Units drawn in place of markers while transitionRunning is true. They are built by
     * animateZoomTransition.
     */
    public List<AnimatingClusterUnit> transitionMarkers;
    public ValueAnimator transitionAnimator;
    /**
     * True from the start of a zoom transition. While it is set, onDraw draws transitionMarkers
     * and onTouchEvent ignores touches, and a further animateZoomTransition call only updates
     * currentScale.
     */
    public boolean transitionRunning;

    public MapServerMarkersOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapServerMarkersOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.density = context.getResources().getDisplayMetrics().density;
        this.imageMatrix = new Matrix();
        // Starts with empty lists so that onDraw and the lookups can iterate before any data
        // arrives.
        this.serverLocations = CollectionsKt.emptyList();
        this.currentScale = 1.0F;
        this.markers = CollectionsKt.emptyList();
        this.matrixValues = new float[9];
        this.tempRect = new Rect();
        this.arcBounds = new RectF();
        this.unsupportedMarkers = new ArrayList();
        this.regularMarkers = new ArrayList();
        this.selectedMarkers = new ArrayList();
        this.connectedMarkers = new ArrayList();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Every paint below is created with it.
        this.markerFillPaint = new Paint(1);
        this.markerFillPaint.setColor(Color.parseColor("#007AFF66"));
        this.markerFillPaint.setStyle(Paint.Style.FILL);
        this.selectedHaloPaint = new Paint(1);
        this.selectedHaloPaint.setColor(Color.parseColor("#4DFFCC00"));
        this.selectedHaloPaint.setStyle(Paint.Style.FILL);
        this.connectedHaloPaint = new Paint(1);
        this.connectedHaloPaint.setColor(Color.parseColor("#00B25B66"));
        this.connectedHaloPaint.setStyle(Paint.Style.FILL);
        this.brandMarkerPaint = new Paint(1);
        this.brandMarkerPaint.setColor(context.getColor(R.color.brand_bright_blue));
        this.brandMarkerPaint.setStyle(Paint.Style.FILL);
        this.selectedMarkerPaint = new Paint(1);
        this.selectedMarkerPaint.setColor(Color.parseColor("#8B8000"));
        this.selectedMarkerPaint.setStyle(Paint.Style.FILL);
        this.connectedMarkerPaint = new Paint(1);
        this.connectedMarkerPaint.setColor(Color.parseColor("#00B25B"));
        this.connectedMarkerPaint.setStyle(Paint.Style.FILL);
        this.clusterTextPaint = new Paint(1);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.clusterTextPaint.setColor(-1);
        this.clusterTextPaint.setTextAlign(Paint.Align.CENTER);
        // Initial size only. onDraw overwrites it on every frame with 10 dp divided by the current
        // image scale.
        this.clusterTextPaint.setTextSize(12.0F * this.density);
        this.clusterTextPaint.setStyle(Paint.Style.FILL);
        this.clusterFillPaint = new Paint(1);
        this.clusterFillPaint.setColor(Color.parseColor("#3D4169E1"));
        this.clusterFillPaint.setStyle(Paint.Style.FILL);
        this.selectedClusterPaint = new Paint(1);
        this.selectedClusterPaint.setColor(Color.parseColor("#4DFFCC00"));
        this.selectedClusterPaint.setStyle(Paint.Style.FILL);
        this.connectedClusterPaint = new Paint(1);
        this.connectedClusterPaint.setColor(Color.parseColor("#4D00C800"));
        this.connectedClusterPaint.setStyle(Paint.Style.FILL);
        this.clusterStrokePaint = new Paint(1);
        this.clusterStrokePaint.setColor(Color.parseColor("#4169E1"));
        this.clusterStrokePaint.setStyle(Paint.Style.STROKE);
        this.clusterStrokePaint.setStrokeWidth(2.0F);
        this.selectedStrokePaint = new Paint(1);
        this.selectedStrokePaint.setColor(Color.parseColor("#FFCC00"));
        this.selectedStrokePaint.setStyle(Paint.Style.STROKE);
        this.selectedStrokePaint.setStrokeWidth(2.0F);
        this.connectedStrokePaint = new Paint(1);
        this.connectedStrokePaint.setColor(Color.parseColor("#00C800"));
        this.connectedStrokePaint.setStyle(Paint.Style.STROKE);
        this.connectedStrokePaint.setStrokeWidth(2.0F);
        this.connectedCenterPaint = new Paint(1);
        this.connectedCenterPaint.setColor(Color.parseColor("#1FD672"));
        this.connectedCenterPaint.setStyle(Paint.Style.FILL);
        this.connectedPulsePaint = new Paint(1);
        this.connectedPulsePaint.setColor(Color.parseColor("#1FD672"));
        this.connectedPulsePaint.setStyle(Paint.Style.FILL);
        this.selectedPulsePaint = new Paint(1);
        this.selectedPulsePaint.setColor(Color.parseColor("#FFCC00"));
        this.selectedPulsePaint.setStyle(Paint.Style.FILL);
        this.selectedCenterPaint = new Paint(1);
        this.selectedCenterPaint.setColor(Color.parseColor("#FFCC00"));
        this.selectedCenterPaint.setStyle(Paint.Style.FILL);
        this.offlineMarkerPaint = new Paint(1);
        // Alpha 128 of 255 draws filtered-out markers at about half opacity.
        this.offlineMarkerPaint.setColor(ColorUtils.setAlphaComponent(context.getColor(R.color.textSecondary), 128));
        this.offlineMarkerPaint.setStyle(Paint.Style.FILL);
        this.premiumMarkerPaint = new Paint(1);
        this.premiumMarkerPaint.setColor(context.getColor(R.color.brand_gold));
        this.premiumMarkerPaint.setStyle(Paint.Style.FILL);
        this.transitionMarkers = CollectionsKt.emptyList();
    }

    public final void setServerLocations(List<ServerLocation> locations) {
        // Both lookups run before serverLocations is replaced, so they resolve the current ids
        // against the old list.
        ServerLocation connectedLocation = this.getConnectedServerLocation();
        ServerLocation selectedLocation = this.getSelectedServerLocation();
        ServerLocation newConnected;
        if (connectedLocation != null) {
            // Finds the same server in the incoming list by id, by object id or by numeric server
            // id. The new entry then takes over the connected role even if its id differs.
            newConnected = MapServerMarkersOverlay.findMatchingLocation(this, locations, connectedLocation);
        } else {
            newConnected = null;
        }
        ServerLocation newSelected;
        if (selectedLocation != null) {
            newSelected = MapServerMarkersOverlay.findMatchingLocation(this, locations, selectedLocation);
        } else {
            newSelected = null;
        }
        // Keep the connected/selected locations visible even when the new list no longer contains them.
        ArrayList extras = new ArrayList(2);
        if (connectedLocation != null && newConnected == null) {
            extras.add(connectedLocation);
        }
        // The selected location is not added a second time when it has the same id as the
        // connected one, which is already in extras.
        if (selectedLocation != null && newSelected == null && !Objects.equals(selectedLocation.getId(),
                connectedLocation != null ? connectedLocation.getId() : null)) {
            extras.add(selectedLocation);
        }
        // Example: 10 incoming locations and a connected location that is missing from them gives
        // 11 entries. The old connected location is appended at the end, so its marker stays on
        // the map.
        this.serverLocations = extras.isEmpty() ? locations : CollectionsKt.plus((Collection) locations, extras);
        if (newConnected != null) {
            this.connectedServerId = newConnected.getId();
        }
        if (newSelected != null) {
            this.selectedServerId = newSelected.getId();
        }
        // A second pass resolves an id that still refers to an object id into the matching
        // location's own id. It does not check the objectIds set. When nothing matches, the stored
        // id is left unchanged.
        String resolvedConnected = MapServerMarkersOverlay.findServerId(this, this.connectedServerId);
        if (resolvedConnected != null) {
            this.connectedServerId = resolvedConnected;
        }
        String resolvedSelected = MapServerMarkersOverlay.findServerId(this, this.selectedServerId);
        if (resolvedSelected != null) {
            this.selectedServerId = resolvedSelected;
        }
        // Markers are rebuilt from the merged list, so the appended extras are drawn and tappable
        // like any other location.
        this.markers = this.buildMarkers(this.serverLocations);
        int inCount = locations.size();
        int extraCount = extras.size();
        String connectedId = this.connectedServerId;
        String objectId;
        if (connectedLocation == null || (objectId = connectedLocation.getObjectId()) == null) {
            // Placeholder for the log line when there is no previous connected location or it has
            // no object id.
            objectId = "\u2014";
        }
        boolean reanchored = newConnected != null;
        String selectedId = this.selectedServerId;
        // Checked after the ids were re-resolved against the new list. UNRESOLVED means no
        // location in serverLocations matches the connected id.
        String status = this.getConnectedServerLocation() != null ? "OK" : "UNRESOLVED";
        StringBuilder builder = AppLog.startWith(inCount, extraCount, "setServerLocations: in=", " extras=", " conn=");
        AppLog.append(builder, connectedId, " (obj=", objectId, ", reanchored=");
        Diagnostics.logMessage(builder.append(reanchored).append(") sel=").append(selectedId)
                .append(" \u2014 connected marker ").append(status).toString());
        this.invalidate();
    }

    /**
     * Creates one single-location marker for each location, with id "single_" plus the location
     * id, centered at the projected point, with a 16 dp hit radius. Positions use viewWidth and
     * viewHeight at call time. An empty input returns an empty list.
     */
    public final List buildMarkers(List locations) {
        if (locations.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(locations, 10));
        for (ServerLocation location : (List<ServerLocation>) locations) {
            result.add(new ClusterMarker(AppLog.concat("single_", location.getId()), this.lonToX(location.getLongitude()),
                    this.latToY(location.getLatitude()), CollectionsKt.listOf(location), this.density * 16.0F));
        }
        return result;
    }

    /**
     * Matches a location when the given id equals its id or its object id, or is one of its
     * objectIds. Null ids match through Objects.equals, so a null serverId matches a location
     * whose id is null.
     */
    public static boolean matchesServer(ServerLocation location, String serverId) {
        return Objects.equals(location.getId(), serverId) || Objects.equals(location.getObjectId(), serverId)
                || location.getObjectIds().contains(serverId);
    }

    /**
     * Returns the matching location's own id, matching only on id or object id, or null when
     * serverId is null or nothing matches. The overlay argument only supplies serverLocations.
     */
    public static final String findServerId(MapServerMarkersOverlay overlay, String serverId) {
        if (serverId == null) {
            return null;
        }
        for (Object item : overlay.serverLocations) {
            ServerLocation location = (ServerLocation) item;
            if (Objects.equals(location.getId(), serverId) || Objects.equals(location.getObjectId(), serverId)) {
                return location.getId();
            }
        }
        return null;
    }

    /**
     * Returns the first incoming location that matches on id, on the existing object id (through
     * matchesServer), or on a non-null numeric server id, or null when none matches.
     */
    public static final ServerLocation findMatchingLocation(MapServerMarkersOverlay overlay, List incoming, ServerLocation existing) {
        for (Object item : incoming) {
            ServerLocation candidate = (ServerLocation) item;
            if (Objects.equals(candidate.getId(), existing.getId())
                    || (existing.getObjectId() != null && MapServerMarkersOverlay.matchesServer(candidate, existing.getObjectId()))
                    || (existing.getServerId() != null && Objects.equals(candidate.getServerId(), existing.getServerId()))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Maps longitude linearly across the width after removing a left inset and a right inset.
     * Example with width 1000: left is 15 and the span is 1000 - 15 - 51 = 934. Longitude 0 gives
     * 15 + 0.5 × 934 = 482, -180 gives 15, and 180 gives 949.
     */
    public final float lonToX(double longitude) {
        float width = this.viewWidth;
        float left = 0.015F * width;
        return left + (float) ((longitude + 180.0) / 360.0 * (width - left - 0.051F * width));
    }

    // Web Mercator projection of the latitude onto the map image.
    public final float latToY(double latitude) {
        float height = this.viewHeight;
        // The negative top offset and the subtraction of a negative bottom term make mapHeight
        // larger than the view. With height 1000: top is -28 and mapHeight is 1000 + 28 + 430 =
        // 1458.
        float top = -0.028F * height;
        float mapHeight = height - top - -0.43F * height;
        // Clamps latitude to ±85.05113, where ln(tan(lat/2 + π/4)) reaches ±π. Without the clamp,
        // values near the poles would head toward infinity.
        if (latitude < -85.05113) {
            latitude = -85.05113;
        } else if (latitude > 85.05113) {
            latitude = 85.05113;
        }
        // The Mercator term (0.5 - ln(tan(φ/2 + π/4)) / 2π) runs from 0 at the northern limit to 1
        // at the southern limit. With height 1000, latitude 0 gives -28 + 0.5 × 1458 = 701, and
        // 85.05113 gives -28.
        return top + (float) ((0.5 - Math.log(Math.tan(Math.toRadians(latitude) / 2.0 + 0.7853981633974483)) / 6.283185307179586)
                * mapHeight);
    }

    /**
     * Normalizes any accepted id form (id, object id or an entry of objectIds) to the matching
     * location's id. An unmatched or null-id match returns the input unchanged, and a null input
     * returns null.
     */
    public final String resolveServerId(String serverId) {
        if (serverId == null) {
            return null;
        }
        ServerLocation match = null;
        for (Object item : this.serverLocations) {
            if (MapServerMarkersOverlay.matchesServer((ServerLocation) item, serverId)) {
                match = (ServerLocation) item;
                break;
            }
        }
        if (match != null) {
            String id = match.getId();
            if (id != null) {
                return id;
            }
        }
        return serverId;
    }

    public final boolean isFilteredOut(ServerLocation loc) {
        String protocol = this.protocolFilter;
        if (protocol == null) {
            return false;
        }
        // Locations that list no protocols are never filtered out. Example: a filter of "udp"
        // hides a location with protocols {tcp}, but not one with {} or {udp, tcp}. A null filter
        // hides nothing.
        return !loc.getProtocols().isEmpty() && !loc.getProtocols().contains(protocol);
    }

    public final void setOnClusterTapListener(Function3 listener) {
        this.clusterTapListener = listener;
    }

    public final void setOnSingleMarkerTapListener(Function1 listener) {
        this.singleMarkerTapListener = listener;
    }

    public final void setOnMapEmptyTapListener(Function0 listener) {
        this.mapEmptyTapListener = listener;
    }

    public final boolean getExternalTapHandling() {
        return this.externalTapHandling;
    }

    public final void setExternalTapHandling(boolean external) {
        this.externalTapHandling = external;
    }

    public final String getConnectedServerId() {
        return this.connectedServerId;
    }

    public final void setConnectedServer(String id) {
        this.serverLocations.size();
        // The pulse animation runs while either the connected or the selected id is set. It is
        // cancelled and its phase reset only when both are null.
        this.connectedServerId = this.resolveServerId(id);
        if (this.connectedServerId == null && this.selectedServerId == null) {
            ValueAnimator valueAnimator = this.pulseAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.pulseAnimator = null;
            this.pulsePhase = 0.0F;
        } else {
            // This does nothing if a pulse animation is already running, so repeated calls do not
            // stack animators.
            this.startPulseAnimation();
        }
        this.invalidate();
    }

    public final void setSelectedServer(String id) {
        this.serverLocations.size();
        this.selectedServerId = this.resolveServerId(id);
        if (this.selectedServerId == null && this.connectedServerId == null) {
            ValueAnimator valueAnimator = this.pulseAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.pulseAnimator = null;
            this.pulsePhase = 0.0F;
        } else {
            this.startPulseAnimation();
        }
        this.invalidate();
    }

    /** The variant-A home's name for the selection: a marker id from createMarker. */
    public final String getSelectedMarker() {
        return this.selectedServerId;
    }

    public final void setSelectedMarker(String id) {
        this.setSelectedServer(id);
    }

    /**
     * The variant-A home's name for upsertServerLocation; returns the marker's id. That method's
     * second argument becomes the location's latitude (as HomeMapController passes it).
     */
    public final String createMarker(String key, double latitude, double longitude, String countryCode, String city, String region, String serverName) {
        return this.upsertServerLocation(key, latitude, longitude, countryCode, city, region, serverName);
    }

    /** Rebuilds the markers from the locations at the current map size. */
    public final void refreshMarkers() {
        // Only markers are replaced, so the caller needs to invalidate for the new positions to be
        // drawn.
        this.markers = this.buildMarkers(this.serverLocations);
    }

    /**
     * Returns the first location that matches the connected id in any of the three ways that
     * matchesServer checks. It returns null when no id is set or no location matches.
     */
    public final ServerLocation getConnectedServerLocation() {
        String serverId = this.connectedServerId;
        if (serverId != null) {
            for (Object item : this.serverLocations) {
                ServerLocation location = (ServerLocation) item;
                if (MapServerMarkersOverlay.matchesServer(location, serverId)) {
                    return location;
                }
            }
        }
        return null;
    }

    public final ServerLocation getSelectedServerLocation() {
        String serverId = this.selectedServerId;
        if (serverId != null) {
            for (Object item : this.serverLocations) {
                ServerLocation location = (ServerLocation) item;
                if (MapServerMarkersOverlay.matchesServer(location, serverId)) {
                    return location;
                }
            }
        }
        return null;
    }

    public final void setMapSize(float w, float h) {
        // Zero or negative sizes are ignored, so a layout pass that reports 0 cannot collapse the
        // projection.
        if (w > 0.0F && h > 0.0F) {
            this.viewWidth = w;
            this.viewHeight = h;
            this.invalidate();
        }
    }

    public final void setImageMatrix(Matrix matrix) {
        this.imageMatrix.set(matrix);
        this.invalidate();
    }

    public final void startPulseAnimation() {
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        // Runs 0 to 1 over 1800 ms. A repeat count of -1 is ValueAnimator.INFINITE and mode 1 is
        // RESTART, so the phase jumps back to 0 each cycle. onDraw reads pulsePhase to place the
        // rings.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(1800L);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        animator.addUpdateListener(new MarkerAnimationListener(this, 0));
        animator.start();
        this.pulseAnimator = animator;
    }

    public final void animateZoomTransition(float newScale) {
        // Changes of 0.1 or less are ignored. Otherwise currentScale is updated even while a
        // transition is running, in which case nothing else happens.
        if (Math.abs(this.currentScale - newScale) > 0.1F) {
            this.currentScale = newScale;
            if (!this.transitionRunning) {
                List newMarkers = this.buildMarkers(this.serverLocations);
                Object oldMarkers = this.markers;
                // Same cluster layout as before: swap the markers without animating.
                sameLayout: {
                    // The layout counts as unchanged when both lists are the same length and every
                    // old marker has some new marker with the same number of servers. The new
                    // markers are then swapped in without animating.
                    if (((List) oldMarkers).size() == newMarkers.size()) {
                        nextOld: for (Object oldItem : (List) oldMarkers) {
                            ClusterMarker oldMarker = (ClusterMarker) oldItem;
                            for (Object newItem : newMarkers) {
                                if (oldMarker.servers.size() == ((ClusterMarker) newItem).servers.size()) {
                                    continue nextOld;
                                }
                            }
                            break sameLayout;
                        }
                        this.markers = newMarkers;
                        this.invalidate();
                        return;
                    }
                }
                if (this.transitionRunning) {
                    ValueAnimator valueAnimator = this.transitionAnimator;
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                }
                ArrayList transitions = new ArrayList();
                // For each new marker, finds every old marker that shares at least one server id
                // with it. Each such old marker contributes one unit carrying only the shared
                // servers, built with the old center and the new center.
                for (Object newItem : newMarkers) {
                    ClusterMarker newMarker = (ClusterMarker) newItem;
                    List<ServerLocation> newServers = newMarker.servers;
                    String newMarkerId = newMarker.id;
                    ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(newServers, 10));
                    for (ServerLocation location : newServers) {
                        ids.add(location.getId());
                    }
                    Set newServerIds = CollectionsKt.toSet(ids);
                    ArrayList oldMarkersWithOverlap = new ArrayList();
                    for (Object oldItem : (Iterable) this.markers) {
                        ClusterMarker oldMarker = (ClusterMarker) oldItem;
                        for (ServerLocation location : (List<ServerLocation>) oldMarker.servers) {
                            if (newServerIds.contains(location.getId())) {
                                oldMarkersWithOverlap.add(oldMarker);
                                break;
                            }
                        }
                    }
                    Set usedServerIds = new LinkedHashSet();
                    for (Object oldItem : oldMarkersWithOverlap) {
                        ClusterMarker oldMarker = (ClusterMarker) oldItem;
                        ArrayList overlappingServers = new ArrayList();
                        for (ServerLocation location : (List<ServerLocation>) oldMarker.servers) {
                            if (newServerIds.contains(location.getId())) {
                                overlappingServers.add(location);
                            }
                        }
                        if (!overlappingServers.isEmpty()) {
                            transitions.add(new AnimatingClusterUnit(AppLog.concat("unit_", oldMarker.id, "_to_", newMarkerId),
                                    overlappingServers, oldMarker.centerX, oldMarker.centerY, newMarker.centerX,
                                    newMarker.centerY, oldMarker.centerX, oldMarker.centerY, oldMarker.servers.size() > 1));
                            for (Object server : overlappingServers) {
                                usedServerIds.add(((ServerLocation) server).getId());
                            }
                        }
                    }
                    // New servers that no old marker held get their own unit, built from the
                    // server's own projected point and the new marker's center, and flagged as not
                    // a cluster.
                    ArrayList remainingServers = new ArrayList();
                    for (ServerLocation location : newServers) {
                        if (!usedServerIds.contains(location.getId())) {
                            remainingServers.add(location);
                        }
                    }
                    for (Object item : remainingServers) {
                        ServerLocation server = (ServerLocation) item;
                        transitions.add(new AnimatingClusterUnit(AppLog.concat("unit_", server.getId(), "_to_", newMarkerId),
                                CollectionsKt.listOf(server), this.lonToX(server.getLongitude()), this.latToY(server.getLatitude()),
                                newMarker.centerX, newMarker.centerY, this.lonToX(server.getLongitude()),
                                this.latToY(server.getLatitude()), false));
                    }
                }
                this.transitionRunning = true;
                // markers is not replaced here. The new list goes to the end listener, and until
                // then onDraw draws only these units.
                this.transitionMarkers = transitions;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                // 500 ms with deceleration, so units move quickly at first and settle into place.
                valueAnimator.setDuration(500L);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new MarkerAnimationListener(this, 1));
                valueAnimator.addListener(new TransitionEndListener(this, 2, newMarkers));
                valueAnimator.start();
                this.transitionAnimator = valueAnimator;
            }
        }
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Becoming visible restarts the pulse only when there is a connected or selected id.
        // Hiding cancels it but keeps pulsePhase, so the rings resume from the same phase.
        if (isVisible) {
            if (!(this.connectedServerId == null && this.selectedServerId == null)) {
                this.startPulseAnimation();
            }
        } else {
            ValueAnimator valueAnimator = this.pulseAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.pulseAnimator = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Both animators are cancelled and dropped on detach so they stop holding and redrawing
        // this view.
        this.pulseAnimator = null;
        this.pulsePhase = 0.0F;
        ValueAnimator valueAnimator2 = this.transitionAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        this.transitionAnimator = null;
    }

    public final String upsertServerLocation(String key, double longitude, double latitude, String countryCode, String city, String region, String serverName) {
        // Finds the position of the first location that matchesServer ties to key, or -1 when none
        // does.
        Iterator iterator = this.serverLocations.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (MapServerMarkersOverlay.matchesServer((ServerLocation) iterator.next(), key)) {
                break;
            }
            index++;
        }
        // getOrNull returns null for index -1, which makes this an insert instead of an update.
        ServerLocation existing = (ServerLocation) CollectionsKt.getOrNull(this.serverLocations, index);
        String locationName = city;
        // Builds the name as city-region when both are non-blank, city alone when only region is
        // blank, and otherwise region, then serverName, then key. Example: city null, region "  ",
        // serverName null gives key.
        if (city != null && !StringsKt.isBlank(city) && region != null && !StringsKt.isBlank(region)) {
            locationName = AppLog.concat(city, "-", region);
        } else if (city == null || StringsKt.isBlank(city)) {
            locationName = region != null && !StringsKt.isBlank(region) ? region : serverName == null ? key : serverName;
        }
        String id;
        // An existing location keeps its id, so the selection and connection that point at it stay
        // valid. A new one gets "obj_" plus key.
        if (existing == null || (id = existing.getId()) == null) {
            id = "obj_".concat(key);
        }
        String country;
        // A missing country code falls back to the existing location's code and then to "US".
        if (countryCode == null) {
            country = existing != null ? existing.getCountryCode() : null;
            if (country == null) {
                country = "US";
            }
        } else {
            country = countryCode;
        }
        // Locale.ROOT keeps uppercasing independent of the device locale. Turkish casing of "i",
        // for example, would give a different letter.
        String upperCountry = country.toUpperCase(Locale.ROOT);
        // Fields this call does not supply are carried over from the existing location, or use
        // defaults for a new one: a count of 1, no protocols and no premium flags.
        int serverCount = existing != null ? existing.getServerCount() : 1;
        Integer serverId = existing != null ? existing.getServerId() : null;
        String finalServerName = serverName == null ? existing != null ? existing.getServerName() : null : serverName;
        Set existingObjectIds = kotlin.collections.SetsKt.emptySet();
        Set protocols;
        if (existing == null || (protocols = existing.getProtocols()) == null) {
            protocols = existingObjectIds;
        }
        if (existing != null) {
            Set<String> objectIds = existing.getObjectIds();
            if (objectIds != null) {
                existingObjectIds = objectIds;
            }
        }
        // Adds key to the existing object ids. The LinkedHashSet drops a repeat and keeps
        // insertion order, so later lookups by key match this entry through matchesServer.
        LinkedHashSet newObjectIds = new LinkedHashSet(MapsKt.mapCapacity(existingObjectIds.size() + 1));
        newObjectIds.addAll(existingObjectIds);
        newObjectIds.add(key);
        boolean premiumOnly = existing != null ? existing.isPremiumOnly() : false;
        boolean hasPremium = existing != null ? existing.getHasPremiumServer() : false;
        String batchId = existing != null ? existing.getBatchId() : null;
        ServerLocation updated = new ServerLocation(id, upperCountry, locationName, longitude, latitude, serverCount,
                serverId, finalServerName, key, protocols, newObjectIds, premiumOnly, hasPremium, batchId);
        List list;
        if (index >= 0) {
            // An update copies the list and replaces the entry in place, keeping its draw order.
            // An insert appends the new entry.
            list = CollectionsKt.toMutableList((Collection) this.serverLocations);
            list.set(index, updated);
        } else {
            list = CollectionsKt.plus((Collection) this.serverLocations, updated);
        }
        this.serverLocations = list;
        this.markers = this.buildMarkers(list);
        this.invalidate();
        return id;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no locations, nothing is drawn, including transition units.
        if (this.serverLocations.isEmpty()) {
            return;
        }
        canvas.save();
        Matrix matrix = this.imageMatrix;
        // Everything after this is drawn in map coordinates, and the image transform carries it to
        // the screen.
        canvas.concat(matrix);
        float[] values = this.matrixValues;
        matrix.getValues(values);
        // Averages the absolute x scale (index 0) and y scale (index 4). It is clamped to 0.001 so
        // the divisions below cannot blow up.
        float scale = (Math.abs(values[4]) + Math.abs(values[0])) / 2.0F;
        if (scale < 0.001F) {
            scale = 0.001F;
        }
        // Divided by scale so that dots keep the same on-screen size at any zoom. Example: density
        // 2 and scale 2 give a radius of 4 map units, which shows as 8 px. haloRadius is 1.8 times
        // that.
        float dotRadius = 4.0F * this.density / scale;
        float haloRadius = 1.8F * dotRadius;
        this.clusterTextPaint.setTextSize(10.0F * this.density / scale);
        this.clusterStrokePaint.setStrokeWidth(this.density * 1.0F / scale);
        if (this.transitionRunning) {
            for (Object item : (Iterable) this.transitionMarkers) {
                AnimatingClusterUnit unit = (AnimatingClusterUnit) item;
                float x = unit.getCurrentX();
                float y = unit.getCurrentY();
                if (unit.isCluster() && unit.getServers().size() > 1) {
                    // Cluster radius grows 3.5 dp per server from 16 dp and is capped at 50 dp.
                    // Example: 4 servers give (4 × 3.5 + 16) = 30 dp, and 10 servers would give 51
                    // dp, which is capped to 50.
                    float radius = (unit.getServers().size() * 3.5F + 16.0F) * this.density;
                    float maxRadius = 50.0F * this.density;
                    if (radius > maxRadius) {
                        radius = maxRadius;
                    }
                    matrix.getValues(values);
                    float clusterScale = (Math.abs(values[4]) + Math.abs(values[0])) / 2.0F;
                    if (clusterScale < 0.001F) {
                        clusterScale = 0.001F;
                    }
                    float clusterRadius = radius / clusterScale;
                    boolean containsConnected = false;
                    for (ServerLocation location : (List<ServerLocation>) unit.getServers()) {
                        if (Objects.equals(location.getId(), this.connectedServerId)) {
                            containsConnected = true;
                            break;
                        }
                    }
                    boolean containsSelected = false;
                    for (ServerLocation location : (List<ServerLocation>) unit.getServers()) {
                        if (Objects.equals(location.getId(), this.selectedServerId)) {
                            containsSelected = true;
                            break;
                        }
                    }
                    // A cluster holding the connected server takes the connected colors before the
                    // selected check. Any other cluster uses the default pair.
                    Pair ringPaints;
                    if (containsConnected) {
                        ringPaints = new Pair(this.connectedClusterPaint, this.connectedStrokePaint);
                    } else {
                        ringPaints = containsSelected ? new Pair(this.selectedClusterPaint, this.selectedStrokePaint)
                                : new Pair(this.clusterFillPaint, this.clusterStrokePaint);
                    }
                    canvas.drawCircle(x, y, clusterRadius, (Paint) ringPaints.getFirst());
                    Paint dotPaint = (Paint) (containsConnected ? new Pair(this.connectedHaloPaint, this.connectedMarkerPaint)
                            : containsSelected ? new Pair(this.selectedHaloPaint, this.selectedMarkerPaint)
                            : new Pair(this.markerFillPaint, this.brandMarkerPaint)).getSecond();
                    // The inner dot grows with the count and is capped at 5 dot radii. Example: 4
                    // servers give 4 × 0.25 + 2 = 3.
                    float dotScale = unit.getServers().size() * 0.25F + 2.0F;
                    if (dotScale > 5.0F) {
                        dotScale = 5.0F;
                    }
                    canvas.drawCircle(x, y, dotRadius * dotScale, dotPaint);
                    String label = String.valueOf(unit.getServers().size());
                    float textSize = this.clusterTextPaint.getTextSize();
                    // Example: 4 servers scale the text by 1.6 and 8 or more are capped at 2. The
                    // size is restored right after drawing so later text uses the per-frame base
                    // size.
                    float textScale = unit.getServers().size() * 0.1F + 1.2F;
                    if (textScale > 2.0F) {
                        textScale = 2.0F;
                    }
                    float scaledTextSize = textSize * textScale;
                    float originalTextSize = this.clusterTextPaint.getTextSize();
                    this.clusterTextPaint.setTextSize(scaledTextSize);
                    // Shifting the baseline down by a third of the text size roughly centers the
                    // digits on the dot.
                    canvas.drawText(label, x, scaledTextSize / 3.0F + y, this.clusterTextPaint);
                    this.clusterTextPaint.setTextSize(originalTextSize);
                } else {
                    for (ServerLocation location : (List<ServerLocation>) unit.getServers()) {
                        boolean isSelected = Objects.equals(location.getId(), this.selectedServerId);
                        Paint markerPaint = (Paint) (Objects.equals(location.getId(), this.connectedServerId)
                                ? new Pair(this.connectedHaloPaint, this.connectedMarkerPaint)
                                : isSelected ? new Pair(this.selectedHaloPaint, this.selectedMarkerPaint)
                                : new Pair(this.markerFillPaint, this.brandMarkerPaint)).getSecond();
                        canvas.drawCircle(x, y, haloRadius * 1.2F, this.clusterFillPaint);
                        canvas.drawCircle(x, y, 1.5F * dotRadius, markerPaint);
                        // A location that aggregates several servers shows its server count as a
                        // label.
                        if (location.getServerCount() > 1) {
                            canvas.drawText(String.valueOf(location.getServerCount()), x,
                                    this.clusterTextPaint.getTextSize() / 3.0F + y, this.clusterTextPaint);
                        }
                    }
                }
            }
        } else {
            this.unsupportedMarkers.clear();
            this.regularMarkers.clear();
            this.selectedMarkers.clear();
            this.connectedMarkers.clear();
            for (Object item : (Iterable) this.markers) {
                ClusterMarker marker = (ClusterMarker) item;
                ServerLocation location = (ServerLocation) CollectionsKt.firstOrNull(marker.servers);
                if (location == null) {
                    continue;
                }
                // The connected check comes before the selected check, so a marker that is both is
                // drawn only as connected. Neither kind is ever moved into the filtered-out
                // bucket.
                if (Objects.equals(location.getId(), this.connectedServerId)) {
                    this.connectedMarkers.add(marker);
                    continue;
                }
                if (Objects.equals(location.getId(), this.selectedServerId)) {
                    this.selectedMarkers.add(marker);
                    continue;
                }
                if (this.isFilteredOut(location)) {
                    this.unsupportedMarkers.add(marker);
                    continue;
                }
                this.regularMarkers.add(marker);
            }
            for (Object item : this.unsupportedMarkers) {
                ClusterMarker marker = (ClusterMarker) item;
                canvas.drawCircle(marker.centerX, marker.centerY, dotRadius * 1.0F, this.offlineMarkerPaint);
            }
            for (Object item : this.regularMarkers) {
                ClusterMarker marker = (ClusterMarker) item;
                ServerLocation location = (ServerLocation) CollectionsKt.firstOrNull(marker.servers);
                float cx = marker.centerX;
                float cy = marker.centerY;
                float r = dotRadius * 1.0F;
                boolean hasPremium = this.showPremiumBadge && location != null && location.getHasPremiumServer();
                // When showPremiumBadge is set, a premium-only location is drawn fully in the
                // premium color. One that only has some premium servers gets the half marker
                // below.
                if (this.showPremiumBadge && location != null && location.isPremiumOnly()) {
                    canvas.drawCircle(cx, cy, r, this.premiumMarkerPaint);
                } else if (hasPremium) {
                    // Half-gold marker for locations that have some premium servers.
                    canvas.drawCircle(cx, cy, r, this.brandMarkerPaint);
                    RectF bounds = this.arcBounds;
                    bounds.set(cx - r, cy - r, cx + r, cy + r);
                    // Android measures angles clockwise from 3 o'clock. Starting at -90 (12
                    // o'clock) and sweeping 180 clockwise with the center included fills the right
                    // half of the dot.
                    canvas.drawArc(bounds, -90.0F, 180.0F, true, this.premiumMarkerPaint);
                } else {
                    canvas.drawCircle(cx, cy, r, this.brandMarkerPaint);
                }
            }
            for (Object item : this.selectedMarkers) {
                ClusterMarker marker = (ClusterMarker) item;
                float cx = marker.centerX;
                float cy = marker.centerY;
                float innerRadius = 1.6F * dotRadius;
                float outerRadius = haloRadius * 5.0F;
                float phase = this.pulsePhase;
                // The second ring runs half a cycle behind the first, so one ring is always
                // partway through its animation.
                float[] phases = {phase, (0.5F + phase) % 1.0F};
                for (int ring = 0; ring < 2; ring++) {
                    float ringPhase = phases[ring];
                    float ringRadius = AppLog.lerp(outerRadius, innerRadius, ringPhase, innerRadius);
                    // Fades out as the phase moves from 0 to 1. Example: phase 0 gives alpha 120
                    // and phase 0.75 gives 30. The connected rings below start at 140.
                    int alpha = RangesKt.coerceIn((int) ((1.0F - ringPhase) * 120.0F), 0, 255);
                    this.selectedPulsePaint.setAlpha(alpha);
                    canvas.drawCircle(cx, cy, ringRadius, this.selectedPulsePaint);
                }
                canvas.drawCircle(cx, cy, innerRadius, this.selectedCenterPaint);
            }
            for (Object item : this.connectedMarkers) {
                ClusterMarker marker = (ClusterMarker) item;
                float cx = marker.centerX;
                float cy = marker.centerY;
                float innerRadius = dotRadius * 1.6F;
                float outerRadius = haloRadius * 5.0F;
                float phase = this.pulsePhase;
                float[] phases = {phase, (phase + 0.5F) % 1.0F};
                for (int ring = 0; ring < 2; ring++) {
                    float ringPhase = phases[ring];
                    float ringRadius = AppLog.lerp(outerRadius, innerRadius, ringPhase, innerRadius);
                    int alpha = RangesKt.coerceIn((int) ((1.0F - ringPhase) * 140.0F), 0, 255);
                    this.connectedPulsePaint.setAlpha(alpha);
                    canvas.drawCircle(cx, cy, ringRadius, this.connectedPulsePaint);
                }
                canvas.drawCircle(cx, cy, innerRadius, this.connectedCenterPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN (0), when taps are not handled outside this view and no
        // transition is running.
        if (!this.externalTapHandling && event.getAction() == 0 && !this.transitionRunning) {
            event.getX();
            event.getY();
            Matrix inverse = new Matrix();
            Matrix matrix = this.imageMatrix;
            // A non-invertible matrix cannot map the touch back into map coordinates, so the tap
            // is dropped without calling any listener.
            if (matrix.invert(inverse)) {
                float[] point = {event.getX(), event.getY()};
                // Converts the screen touch into the same map coordinates the markers use.
                inverse.mapPoints(point);
                float touchX = point[0];
                float touchY = point[1];
                ((List) this.markers).size();
                float[] values = new float[9];
                matrix.getValues(values);
                float scale = (Math.abs(values[4]) + Math.abs(values[0])) / 2.0F;
                if (scale < 0.001F) {
                    scale = 0.001F;
                }
                // Clusters are hit-tested before single markers. Each cluster's hit radius is its
                // stored radius divided by the image scale, so the touch area keeps its size on
                // screen.
                for (Object item : (Iterable) this.markers) {
                    ClusterMarker marker = (ClusterMarker) item;
                    float cy = marker.centerY;
                    float cx = marker.centerX;
                    if (marker.servers.size() <= 1) {
                        continue;
                    }
                    float hitRadius = marker.radius / scale;
                    float dx = touchX - cx;
                    float dy = touchY - cy;
                    if (!((float) Math.sqrt(dy * dy + dx * dx) <= hitRadius)) {
                        continue;
                    }
                    marker.servers.size();
                    // Zoom to the next step above the current scale.
                    float scaleNow = this.currentScale;
                    Float targetZoom;
                    // Picks the next step above currentScale from 4, 6, 8, 10 and 12. Example: a
                    // scale of 5 gives 6. At 12 or above there is no step, and the loop goes on to
                    // other clusters and then to single markers.
                    if (scaleNow < 4.0F) {
                        targetZoom = 4.0F;
                    } else if (scaleNow < 6.0F) {
                        targetZoom = 6.0F;
                    } else if (scaleNow < 8.0F) {
                        targetZoom = 8.0F;
                    } else if (scaleNow < 10.0F) {
                        targetZoom = 10.0F;
                    } else if (scaleNow < 12.0F) {
                        targetZoom = 12.0F;
                    } else {
                        targetZoom = null;
                    }
                    if (targetZoom == null || !(targetZoom > this.currentScale)) {
                        continue;
                    }
                    Function3 listener = this.clusterTapListener;
                    if (listener != null) {
                        listener.invoke(targetZoom, cx, cy);
                        return true;
                    }
                    // A cluster hit consumes the tap even when no cluster listener is set.
                    return true;
                }
                // Single markers use a fixed touch radius divided by the scale. This radius does
                // not use density or the marker's own radius.
                float tapRadius = 14.4F / scale;
                for (Object item : (Iterable) this.markers) {
                    ClusterMarker marker = (ClusterMarker) item;
                    if (marker.servers.size() == 1) {
                        float dx = touchX - marker.centerX;
                        float dy = touchY - marker.centerY;
                        if ((float) Math.sqrt(dy * dy + dx * dx) <= tapRadius) {
                            ServerLocation location = (ServerLocation) CollectionsKt.first(marker.servers);
                            location.getId();
                            location.getName();
                            Function1 listener = this.singleMarkerTapListener;
                            if (listener != null) {
                                listener.invoke(location);
                            }
                            return true;
                        }
                    }
                }
                // A tap that hits no marker reports an empty-map tap but still returns false, so
                // the event is not consumed.
                Function0 emptyTapListener = this.mapEmptyTapListener;
                if (emptyTapListener != null) {
                    emptyTapListener.invoke();
                }
                return false;
            }
        }
        return false;
    }
}
