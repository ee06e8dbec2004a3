/*
 * Turns horizontal swipes over its children into onSwipeToNext and onSwipeToPrevious calls,
 * working in dispatchTouchEvent so it sees gestures before children do. On a down it decides
 * whether to track the gesture. During moves it either takes over, once horizontal travel beats
 * the touch slop and the vertical travel, or gives up when vertical motion dominates. On the up
 * after a takeover it judges fling speed or distance and picks a direction. Children that scroll
 * horizontally or carry the swipe_nav_opt_out tag set to TRUE keep their gestures.
 */
package de.blinkt.openvpn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;



import io.securevpn.android.R;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;



public final class SwipeNavFrameLayout extends FrameLayout {

    /**
     * The predicate is consulted only on ACTION_DOWN. Returning false leaves that whole gesture to
     * the children.
     */
    public final void setCanSwipe(Function0 action) {
        this.canSwipe = action;
    }

    public SwipeNavFrameLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public SwipeNavFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SwipeNavFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public SwipeNavFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        // Minimum swipe distance in pixels is 48 times density, e.g. 96 px at density 2.0.
        minTravelPx = getResources().getDisplayMetrics().density * 48.0F;
    }
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float minTravelPx;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;
    /**
     * trackingGesture marks a gesture that could still become a swipe. takingOver means the
     * children got a cancel and this layout swallows the rest of the gesture.
     */
    private boolean trackingGesture;
    private boolean takingOver;
    public final boolean getSwipeEnabled() {
        return swipeEnabled;
    }
    public final void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public final Function0 getCanSwipe() {
        return canSwipe;
    }

    public final Function0 getOnSwipeToNext() {
        return onSwipeToNext;
    }

    public final Function0 getOnSwipeToPrevious() {
        return onSwipeToPrevious;
    }

    public final void setOnSwipeToNext(Function0 action) {
        this.onSwipeToNext = action;
    }
    public final void setOnSwipeToPrevious(Function0 action) {
        this.onSwipeToPrevious = action;
    }

    public static boolean defaultCanSwipe() {
        return canSwipe$lambda$0();
    }
    private boolean swipeEnabled = true;


    private Function0 canSwipe = () -> defaultCanSwipe();
    private Function0 onSwipeToNext;
    private Function0 onSwipeToPrevious;

    // Cancels the children's gesture so this layout can handle the swipe itself
    private final void beginTakeover(MotionEvent ev) {
        takingOver = true;
        // The copy's action becomes ACTION_CANCEL (3) and goes down through FrameLayout's own
        // dispatch, so children end any press or scroll they began. The copy is recycled
        // afterwards because obtain takes it from a pool.
        MotionEvent obtain = MotionEvent.obtain(ev);
        obtain.setAction(3);
        super.dispatchTouchEvent(obtain);
        obtain.recycle();
    }

    // True when a visible child under the point scrolls horizontally itself or opted out of swipe navigation
    private final boolean findHorizontalGestureOwnerUnder(ViewGroup parent, int x, int y) {
        // Walks children from last to first, so the topmost drawn child comes first. Only visible
        // children (0) whose bounds contain the point count.
        for (int childCount = parent.getChildCount() - 1; -1 < childCount; childCount--) {
            View child = parent.getChildAt(childCount);
            if (child.getVisibility() == 0 && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                if (Intrinsics.areEqual(child.getTag(R.id.swipe_nav_opt_out), Boolean.TRUE)) {
                    return true;
                }
                // A child that cannot scroll horizontally either way is searched recursively if it
                // is a ViewGroup. A plain view of that kind is skipped, and lower siblings are
                // still checked.
                if (!child.canScrollHorizontally(-1) && !child.canScrollHorizontally(1)) {
                    if (!(child instanceof ViewGroup)) {
                        continue;
                    }
                    ViewGroup viewGroup = (ViewGroup) child;
                    // The point is moved into the child's content coordinates, e.g. x=120 over a
                    // child with left 100 and scrollX 40 becomes 60.
                    int relativeX = x - viewGroup.getLeft();
                    int scrollX = viewGroup.getScrollX();
                    int childX = relativeX + scrollX;
                    int relativeY = y - viewGroup.getTop();
                    int scrollY = viewGroup.getScrollY();
                    if (!findHorizontalGestureOwnerUnder(viewGroup, childX, relativeY + scrollY)) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private final void finishTakeover(MotionEvent ev) {
        float xVelocity;
        float x = ev.getX() - downX;

        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(ev);
            // Velocity is in pixels per second (units of 1000 ms), clamped to the system maximum
            // fling speed. With no tracker it counts as 0.
            tracker.computeCurrentVelocity(1000, maxFlingVelocity);
            xVelocity = tracker.getXVelocity();
        } else {
            xVelocity = 0.0f;
        }
        boolean fling = Math.abs(xVelocity) >= minFlingVelocity;
        boolean travel = Math.abs(x) >= minTravelPx;
        // A gesture that is neither fast enough nor long enough triggers nothing.
        if (!fling && !travel) {
            return;
        }
        // Speed wins over distance. With dx = -30 px but an x velocity of +500 px/s above the
        // minimum, the fling decides and onSwipeToPrevious runs. A negative sign means leftward
        // and leads to next.
        if (fling ? xVelocity < 0.0f : x < 0.0f) {
            Function0 action = onSwipeToNext;
            if (action != null) {
                action.invoke();
                return;
            }
            return;
        }
        Function0 action2 = onSwipeToPrevious;
        if (action2 != null) {
            action2.invoke();
        }
    }

    private final boolean ownsHorizontalGesture(int x, int y) {
        return findHorizontalGestureOwnerUnder(this, x, y);
    }

    private final void resetGesture() {
        // Runs on every down, up and cancel, so no flag or tracker carries over into the next
        // gesture.
        trackingGesture = false;
        takingOver = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // While taking over, moves only feed the velocity tracker and never reach
                    // children.
                    if (takingOver) {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                        return true;
                    }
                    if (trackingGesture) {
                        VelocityTracker velocityTracker2 = this.velocityTracker;
                        if (velocityTracker2 != null) {
                            velocityTracker2.addMovement(ev);
                        }
                        float x = ev.getX() - downX;
                        float y = ev.getY() - downY;
                        // Takeover needs horizontal travel past the slop that also exceeds the
                        // vertical travel. With slop 16, dx 20 and dy 5 it takes over. With dy 25
                        // and dx 10 it drops tracking for the rest of the gesture.
                        if (Math.abs(x) > touchSlop && Math.abs(x) > Math.abs(y)) {
                            beginTakeover(ev);
                            return true;
                        }
                        if (Math.abs(y) > touchSlop && Math.abs(y) > Math.abs(x)) {
                            trackingGesture = false;
                        }
                    }
                } else if (actionMasked == 3) {
                    resetGesture();
                } else if (actionMasked == 5 && !takingOver) {
                    trackingGesture = false;
                }
            } else if (takingOver) {
                finishTakeover(ev);
                resetGesture();
                return true;
            } else {
                resetGesture();
            }
            return super.dispatchTouchEvent(ev);
        }
        resetGesture();
        downX = ev.getX();
        downY = ev.getY();
        boolean shouldTrack = swipeEnabled && onSwipeToNext != null && onSwipeToPrevious != null && (Boolean) canSwipe.invoke() && !ownsHorizontalGesture((int) ev.getX(), (int) ev.getY());
        trackingGesture = shouldTrack;
        if (shouldTrack) {
            VelocityTracker obtain = VelocityTracker.obtain();
            obtain.addMovement(ev);
            velocityTracker = obtain;
        }
        // Returning true while tracking keeps the following moves coming to this layout even when
        // no child took the down.
        return super.dispatchTouchEvent(ev) || trackingGesture;
    }

    private static boolean canSwipe$lambda$0() {
        return true;
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    @Deprecated
    public static final float MIN_TRAVEL_DP = 48.0f;
    private static final Companion Companion = new Companion(null);
}
