/*
 * Handles single-finger pan, fling and tap on the map, keeping all gesture state in
 * HomeMapController fields. A down event stops running motion, starts a new VelocityTracker,
 * records the touch point and sets scrolling. Each move shifts imageMatrix by the distance since
 * the last event and marks the gesture as a drag once it passes touch slop. On release, a drag
 * that is fast enough starts an OverScroller fling driven by the controller's frame callback, and
 * a gesture that never passed slop becomes a tap hit-tested against single-server markers. Cancel
 * only tears the gesture down.
 */
package map;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;

import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;

import java.util.Iterator;
import java.util.List;

public final class MapTouchListener implements View.OnTouchListener {
    public final HomeMapController controller;

    public MapTouchListener(HomeMapController homeMapController) {
        this.controller = homeMapController;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        HomeMapController homeMapController = this.controller;
        PointF pointF = homeMapController.lastTouchPoint;
        PointF pointF2 = homeMapController.touchDownPoint;
        // Masking with 255 removes the pointer-index bits, so 6 means any pointer went up. The
        // codes are 0 down, 1 up, 2 move, 3 cancel.
        int action = event.getAction() & 255;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Moves are ignored unless a down started the gesture and no up or cancel has
                    // ended it.
                    if (homeMapController.scrolling) {
                        ViewParent parent2 = view.getParent();
                        if (parent2 != null) {
                            // Stops parent scroll containers from taking over the drag.
                            parent2.requestDisallowInterceptTouchEvent(true);
                        }
                        VelocityTracker velocityTracker3 = homeMapController.velocityTracker;
                        if (velocityTracker3 != null) {
                            velocityTracker3.addMovement(event);
                        }
                        // Slop is measured from the down point, not the last point. Example: down
                        // at (100,100) and now at (103,104) is 5 px, still a tap when slop is 8.
                        // Once set, the flag stays true until the next down.
                        if (!homeMapController.userInteracting && ((float) Math.hypot((double) (event.getX() - pointF2.x), (double) (event.getY() - pointF2.y))) > ((Number) homeMapController.touchSlop.getValue()).intValue()) {
                            homeMapController.userInteracting = true;
                        }
                        // The map pans even within slop; the delta is taken from the previous
                        // event, and that point is then updated for the next move.
                        homeMapController.imageMatrix.postTranslate(event.getX() - pointF.x, event.getY() - pointF.y);
                        homeMapController.clampTranslation();
                        homeMapController.applyMatrix();
                        pointF.set(event.getX(), event.getY());
                    }
                    return true;
                }
                // Cancel releases the parent and the tracker without flinging or reporting a tap.
                if (action == 3) {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    VelocityTracker velocityTracker2 = homeMapController.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.recycle();
                    }
                    homeMapController.velocityTracker = null;
                    homeMapController.scrolling = false;
                    return true;
                }
                // Other actions, such as a second pointer going down, are consumed without effect;
                // up (1) and pointer-up (6) fall through to the release handling below.
                if (action != 6) {
                    return true;
                }
            }
            ViewParent parent3 = view.getParent();
            if (parent3 != null) {
                parent3.requestDisallowInterceptTouchEvent(false);
            }
            if (homeMapController.scrolling) {
                if (homeMapController.userInteracting) {
                    VelocityTracker velocityTracker4 = homeMapController.velocityTracker;
                    if (velocityTracker4 != null) {
                        velocityTracker4.addMovement(event);
                        // Units of 1000 give pixels per second, capped at the platform maximum
                        // fling velocity.
                        velocityTracker4.computeCurrentVelocity(1000, ((Number) homeMapController.maxFlingVelocity.getValue()).intValue());
                        float xVelocity = velocityTracker4.getXVelocity();
                        float yVelocity = velocityTracker4.getYVelocity();
                        // The speed is the vector magnitude. Example: vx 300 and vy 400 give 500,
                        // which flings if the minimum is 500 or less.
                        if (((float) Math.hypot((double) xVelocity, (double) yVelocity)) >= ((float) ((Number) homeMapController.minFlingVelocity.getValue()).intValue())) {
                            homeMapController.stopFling();
                            // The scroller starts at origin 0,0 with bounds of ±1,000,000, so it
                            // practically never clamps, and lastFlingX/Y are reset to that same
                            // origin.
                            homeMapController.lastFlingX = 0;
                            homeMapController.lastFlingY = 0;
                            homeMapController.getScroller().fling(0, 0, (int) xVelocity, (int) yVelocity, -1000000, 1000000, -1000000, 1000000);
                            homeMapController.flinging = true;
                            // The frame callback posted on the image view drives the fling from
                            // here on.
                            homeMapController.mapImage.postOnAnimation(homeMapController.frameCallback);
                        }
                    }
                } else {
                    // A tap: find the nearest single-server marker within the tap radius
                    MapServerMarkersOverlay markersOverlay = homeMapController.markersOverlay;
                    float x = event.getX();
                    float y = event.getY();
                    float floatValue = ((Number) homeMapController.tapRadius.getValue()).floatValue();
                    ServerLocation serverLocation = null;
                    // With no markers or an unmeasured overlay there is no hit test, so
                    // serverLocation stays null and the empty-tap listener runs.
                    if (!((List) markersOverlay.markers).isEmpty() && !(markersOverlay.viewWidth <= 0.0f) && !(markersOverlay.viewHeight <= 0.0f)) {
                        float[] fArr = markersOverlay.matrixValues;
                        markersOverlay.imageMatrix.getValues(fArr);
                        // Indices 0 and 4 are the matrix scale X and Y, and their average is taken
                        // as the zoom. The 0.001 floor stops markers from collapsing onto the
                        // translation point.
                        float abs = (Math.abs(fArr[0]) + Math.abs(fArr[4])) / 2.0f;
                        if (abs < 0.001f) {
                            abs = 0.001f;
                        }
                        // Indices 2 and 5 are the matrix translation X and Y.
                        float f = fArr[2];
                        float f2 = fArr[5];
                        // Squared distances avoid a square root. The limit starts at radius
                        // squared and shrinks to the best hit so far; with <=, a later marker at
                        // equal distance wins. Example: 24 dp at density 2 gives 48 px, so the
                        // limit is 2304.
                        float f3 = floatValue * floatValue;
                        Iterator it = ((List) markersOverlay.markers).iterator();
                        while (it.hasNext()) {
                            ClusterMarker next = (ClusterMarker) it.next();
                            // Clusters holding more than one server are never tap targets here.
                            if (next.servers.size() == 1) {
                                // The marker center is mapped to screen as center times zoom plus
                                // translation; any skew or rotation in the matrix is ignored.
                                float f4 = (next.centerX * abs) + f;
                                float f5 = (next.centerY * abs) + f2;
                                float f6 = x - f4;
                                float f7 = y - f5;
                                float f8 = (f6 * f6) + (f7 * f7);
                                if (f8 <= f3) {
                                    f3 = f8;
                                    serverLocation = (ServerLocation) di.l_2.i0(next.servers);
                                }
                            }
                        }
                    }
                    // A hit goes to the single-marker listener and a miss to the empty-tap
                    // listener; either may be null, and then nothing happens.
                    if (serverLocation != null) {
                        qi.l_2 function1 = markersOverlay.singleMarkerTapListener;
                        if (function1 != null) {
                            function1.invoke(serverLocation);
                        }
                    } else {
                        qi.a_2 emptyTapAction = markersOverlay.mapEmptyTapListener;
                        if (emptyTapAction != null) {
                            emptyTapAction.invoke();
                        }
                    }
                }
            }
            // The tracker is recycled only after the fling velocity has been read from it.
            VelocityTracker velocityTracker = homeMapController.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            homeMapController.velocityTracker = null;
            homeMapController.scrolling = false;
            // Reports the gesture as a click for accessibility services.
            view.performClick();
            return true;
        }
        ViewParent parent4 = view.getParent();
        if (parent4 != null) {
            parent4.requestDisallowInterceptTouchEvent(true);
        }
        // A new touch halts the fling and any pan animation so the map stops under the finger.
        homeMapController.stopFling();
        ValueAnimator valueAnimator = homeMapController.panAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Any tracker left from an unfinished gesture is recycled before a new one is obtained.
        VelocityTracker velocityTracker5 = homeMapController.velocityTracker;
        if (velocityTracker5 != null) {
            velocityTracker5.recycle();
        }
        VelocityTracker obtain = VelocityTracker.obtain();
        obtain.addMovement(event);
        homeMapController.velocityTracker = obtain;
        pointF.set(event.getX(), event.getY());
        pointF2.set(event.getX(), event.getY());
        homeMapController.userInteracting = false;
        homeMapController.scrolling = true;
        return true;
    }
}
