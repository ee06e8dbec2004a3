// ViewHelpers' other helpers (bitmap orientation, the paywall, the constraint solver) wait here
// unchanged on classes still left out; the support error helpers are built in ViewHelpers.java.
// This file is on left-out.txt; each method goes back into ViewHelpers when its classes come in.
package app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.activities.PaywallActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import android.support.v4.media.session.AssortedHelpers;
import app.shared.Diagnostics;
import c2.LaunchAction;
import g.AppError;
import app.bridge.ServiceAdapter;
import util.AppLog;
import m1.ExifReader;
import m1.ExifTag;
import p6.Trace2;
import t1.ExceptionHelper;
import v.Deferred;
import w.LinearSystem;
import y.ConstraintAnchorTarget;
import y.ConstraintBarrier;
import y.ConstraintLayout2;
import y.ConstraintWidget;
import y.ConstraintWidgetContainer;
import y.DimensionBehaviour;
import y.Guideline;
import y.Helper;
import z.ChainRun;
import z.Metrics;
import kotlin.text.StringsKt;


/**
 * Corrects a decoded bitmap's rotation from its EXIF orientation, wraps a coroutine launch, and
 * groups the children of a constraint layout into runs so that a wrap-content layout can take a
 * fixed size. applyConstraintSolver calls isDimensionSettled to check every child first, then
 * getOrCreateRunGroup to build the runs. Run membership is shared state: getOrCreateRunGroup
 * writes each widget's horizontalGroup or verticalGroup id, and later calls and the merge step
 * look runs up by those ids. New run ids come from the static counter ChainRun.count, so ids stay
 * distinct across calls within the process.
 */
public abstract class ViewHelpersPending {
    /**
     * Decodes the first length bytes, then reads EXIF from the same bytes and rotates the result
     * to match the orientation tag; an IOException from reading the EXIF data propagates to the
     * caller.
     */
    public static Bitmap decodeOrientedBitmap(byte[] bytes, int length, BitmapFactory.Options options) throws IOException {
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, length, options);
        if (decoded == null) {
            // A null decode means the bytes are not a supported image, so the method fails here
            // instead of passing null to the EXIF and rotation steps.
            throw ExceptionHelper.withMessage(new IllegalStateException(), "Could not decode image data");
        }
        ExifReader exif;
        // The EXIF reader is given the whole array, not only the first length bytes, and
        // try-with-resources closes the stream once the reader is built.
        try (InputStream input = new ByteArrayInputStream(bytes)) {
            exif = new ExifReader(input);
        }
        ExifTag orientationTag = exif.getAttribute("Orientation");
        // 1 is the EXIF value for normal orientation; it is kept when the tag is absent or
        // unreadable, so those images come back without rotation.
        int exifOrientation = 1;
        if (orientationTag != null) {
            try {
                exifOrientation = orientationTag.getIntValue(exif.byteOrder);
            } catch (NumberFormatException e) {
                // unreadable tag: keep the normal orientation
            }
        }
        // Each orientation value maps only to a clockwise angle, e.g. value 6 gives 90 and value 8
        // gives 270; values outside 3 to 8 give 0.
        int angle = switch (exifOrientation) {
            case 3, 4 -> 180;
            case 5, 8 -> 270;
            case 6, 7 -> 90;
            default -> 0;
        };
        // With no rotation the decoded bitmap itself is returned, not a copy.
        if (angle == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Builds a new bitmap from the whole source through the rotation matrix, with filtering
        // off; for 90 or 270 degrees the result's width and height are swapped against the source.
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
    }

    /**
     * Checks its arguments, then passes a LaunchAction built from the context, the value 1 and the
     * block to AssortedHelpers.o, and returns that call's result as the Deferred.
     */
    public static Deferred launchFlow(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block) {
        // A null context throws NullPointerException naming the parameter, before anything is
        // launched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Trace2.checkArgument(1, "start");
        return AssortedHelpers.o(new LaunchAction(context, 1, block));
    }

    /**
     * The first two arguments are the parent's behaviours and the last two the child's; an axis is
     * settled when the child is FIXED or WRAP_CONTENT, or MATCH_PARENT inside a parent that is not
     * WRAP_CONTENT on that axis. Example: child (MATCH_PARENT, MATCH_CONSTRAINT) in a parent
     * (WRAP_CONTENT, FIXED) gives settledH false and settledV false, so the result is false.
     */
    public static boolean isDimensionSettled(DimensionBehaviour horizontal, DimensionBehaviour vertical, DimensionBehaviour selfHorizontal, DimensionBehaviour selfVertical) {
        DimensionBehaviour matchParent = DimensionBehaviour.MATCH_PARENT;
        DimensionBehaviour wrapContent = DimensionBehaviour.WRAP_CONTENT;
        boolean settledH = selfHorizontal == DimensionBehaviour.FIXED || selfHorizontal == wrapContent || (selfHorizontal == matchParent && horizontal != wrapContent);
        boolean settledV = selfVertical == DimensionBehaviour.FIXED || selfVertical == wrapContent || (selfVertical == matchParent && vertical != wrapContent);
        // One settled axis is enough for true.
        return settledH || settledV;
    }

    /**
     * Returns true only when it fixed the layout's width or height from the runs it built; on
     * false the layout's size is left unchanged.
     */
    public static boolean applyConstraintSolver(ConstraintLayout2 layout, Metrics metrics) {
        ArrayList children = layout.children;
        int n = children.size();
        LinearSystem system = layout.system;
        // Precondition pass: a single child that is unsettled or is a Helper makes the method give
        // up before any run is built.
        for (int i = 0; i < n; i++) {
            ConstraintWidget child = (ConstraintWidget) children.get(i);
            if (!isDimensionSettled(layout.dimensionBehaviour[0], layout.dimensionBehaviour[1], child.dimensionBehaviour[0], child.dimensionBehaviour[1])) {
                return false;
            }
            if (child instanceof Helper) {
                return false;
            }
        }
        ArrayList<ConstraintBarrier> horizontalBarriers = null;
        ArrayList<ConstraintWidgetContainer> horizontalContainers = null;
        ArrayList<ConstraintBarrier> verticalBarriers = null;
        ArrayList<ConstraintWidgetContainer> verticalContainers = null;
        ArrayList<ConstraintWidget> horizontalLeaves = null;
        ArrayList<ConstraintWidget> verticalLeaves = null;
        // Sorts each child into barrier, container and leaf lists per axis; the lists are created
        // lazily, so null means that axis had no such child.
        for (int i = 0; i < n; i++) {
            ConstraintWidget child = (ConstraintWidget) children.get(i);
            if (!isDimensionSettled(layout.dimensionBehaviour[0], layout.dimensionBehaviour[1], child.dimensionBehaviour[0], child.dimensionBehaviour[1])) {
                ConstraintLayout2.measureWidget(child, metrics, layout.measureState);
            }
            boolean isBarrier = child instanceof ConstraintBarrier;
            if (isBarrier) {
                ConstraintBarrier barrier = (ConstraintBarrier) child;
                // A barrier of orientation 0 goes to the vertical list and one of orientation 1 to
                // the horizontal list, the opposite of the guideline mapping below.
                if (barrier.orientation == 0) {
                    if (verticalBarriers == null) {
                        verticalBarriers = new ArrayList();
                    }
                    verticalBarriers.add(barrier);
                }
                if (barrier.orientation == 1) {
                    if (horizontalBarriers == null) {
                        horizontalBarriers = new ArrayList();
                    }
                    horizontalBarriers.add(barrier);
                }
            }
            if (child instanceof ConstraintWidgetContainer) {
                // A guideline joins only the container list of its own orientation; any other
                // container joins both lists.
                if (child instanceof Guideline) {
                    Guideline guideline = (Guideline) child;
                    if (guideline.getOrientation() == 0) {
                        if (horizontalContainers == null) {
                            horizontalContainers = new ArrayList();
                        }
                        horizontalContainers.add(guideline);
                    }
                    if (guideline.getOrientation() == 1) {
                        if (verticalContainers == null) {
                            verticalContainers = new ArrayList();
                        }
                        verticalContainers.add(guideline);
                    }
                } else {
                    ConstraintWidgetContainer container = (ConstraintWidgetContainer) child;
                    if (horizontalContainers == null) {
                        horizontalContainers = new ArrayList();
                    }
                    horizontalContainers.add(container);
                    if (verticalContainers == null) {
                        verticalContainers = new ArrayList();
                    }
                    verticalContainers.add(container);
                }
            }
            boolean isGuideline = child instanceof Guideline;
            // A horizontal leaf has neither its left nor its right anchor connected; barriers and
            // guidelines are left out of both leaf lists.
            if (child.left.target == null && child.right.target == null && !isBarrier && !isGuideline) {
                if (horizontalLeaves == null) {
                    horizontalLeaves = new ArrayList();
                }
                horizontalLeaves.add(child);
            }
            // A vertical leaf has none of top, bottom or baseline connected.
            if (child.top.target == null && child.bottom.target == null && child.baseline.target == null) {
                if (!isBarrier && !isGuideline) {
                    if (verticalLeaves == null) {
                        verticalLeaves = new ArrayList();
                    }
                    verticalLeaves.add(child);
                }
            }
        }
        // Horizontal pass: runs are grown in the order barriers, containers, the dependents of
        // anchors 2, 4 and 7, then leaves; a widget already in a run joins it instead of starting
        // a new one.
        ArrayList runs = new ArrayList();
        if (horizontalBarriers != null) {
            Iterator it = horizontalBarriers.iterator();
            while (it.hasNext()) {
                getOrCreateRunGroup((ConstraintBarrier) it.next(), 0, runs, null);
            }
        }
        if (horizontalContainers != null) {
            Iterator it2 = horizontalContainers.iterator();
            while (it2.hasNext()) {
                ConstraintWidgetContainer container = (ConstraintWidgetContainer) it2.next();
                // For a container, addDependents and cleanup are then called on the run it ended
                // up in, so each container is finished before the next one starts.
                ChainRun run = getOrCreateRunGroup(container, 0, runs, null);
                container.addDependents(0, runs, run);
                run.cleanup(runs);
            }
        }
        // The widgets that depend on the layout's anchor 2 each start or join a horizontal run.
        HashSet dependents = layout.getAnchor(2).dependents;
        if (dependents != null) {
            Iterator it3 = dependents.iterator();
            while (it3.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it3.next()).owner, 0, runs, null);
            }
        }
        dependents = layout.getAnchor(4).dependents;
        if (dependents != null) {
            Iterator it4 = dependents.iterator();
            while (it4.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it4.next()).owner, 0, runs, null);
            }
        }
        dependents = layout.getAnchor(7).dependents;
        if (dependents != null) {
            Iterator it5 = dependents.iterator();
            while (it5.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it5.next()).owner, 0, runs, null);
            }
        }
        if (horizontalLeaves != null) {
            Iterator it6 = horizontalLeaves.iterator();
            while (it6.hasNext()) {
                getOrCreateRunGroup((ConstraintWidget) it6.next(), 0, runs, null);
            }
        }
        // Vertical pass, in the same order with orientation 1 and the anchors 3, 6, 5 and 7.
        if (verticalBarriers != null) {
            Iterator it7 = verticalBarriers.iterator();
            while (it7.hasNext()) {
                getOrCreateRunGroup((ConstraintBarrier) it7.next(), 1, runs, null);
            }
        }
        if (verticalContainers != null) {
            Iterator it8 = verticalContainers.iterator();
            while (it8.hasNext()) {
                ConstraintWidgetContainer container = (ConstraintWidgetContainer) it8.next();
                ChainRun run = getOrCreateRunGroup(container, 1, runs, null);
                container.addDependents(1, runs, run);
                run.cleanup(runs);
            }
        }
        dependents = layout.getAnchor(3).dependents;
        if (dependents != null) {
            Iterator it9 = dependents.iterator();
            while (it9.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it9.next()).owner, 1, runs, null);
            }
        }
        dependents = layout.getAnchor(6).dependents;
        if (dependents != null) {
            Iterator it10 = dependents.iterator();
            while (it10.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it10.next()).owner, 1, runs, null);
            }
        }
        dependents = layout.getAnchor(5).dependents;
        if (dependents != null) {
            Iterator it11 = dependents.iterator();
            while (it11.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it11.next()).owner, 1, runs, null);
            }
        }
        // Anchor 7's dependents are visited in both passes, once for each orientation.
        dependents = layout.getAnchor(7).dependents;
        if (dependents != null) {
            Iterator it12 = dependents.iterator();
            while (it12.hasNext()) {
                getOrCreateRunGroup(((ConstraintAnchorTarget) it12.next()).owner, 1, runs, null);
            }
        }
        if (verticalLeaves != null) {
            Iterator it13 = verticalLeaves.iterator();
            while (it13.hasNext()) {
                getOrCreateRunGroup((ConstraintWidget) it13.next(), 1, runs, null);
            }
        }
        // A child that is MATCH_CONSTRAINT on both axes ties its horizontal and vertical runs
        // together, since one size constrains the other.
        for (int i = 0; i < n; i++) {
            ConstraintWidget child = (ConstraintWidget) children.get(i);
            DimensionBehaviour matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT;
            if (child.dimensionBehaviour[0] == matchConstraint && child.dimensionBehaviour[1] == matchConstraint) {
                int horizontalRunId = child.horizontalGroup;
                ChainRun horizontalRun = null;
                Iterator it14 = runs.iterator();
                while (true) {
                    if (!it14.hasNext()) {
                        break;
                    }
                    Object next = it14.next();
                    if (horizontalRunId == ((ChainRun) next).id) {
                        horizontalRun = (ChainRun) next;
                        break;
                    }
                }
                int verticalRunId = child.verticalGroup;
                ChainRun verticalRun = null;
                Iterator it15 = runs.iterator();
                while (true) {
                    if (!it15.hasNext()) {
                        break;
                    }
                    Object next2 = it15.next();
                    if (verticalRunId == ((ChainRun) next2).id) {
                        verticalRun = (ChainRun) next2;
                        break;
                    }
                }
                // The horizontal run's widgets move into the vertical run, which gets orientation
                // 2 so that both axis measurements below take it, and the horizontal run is
                // dropped.
                if (horizontalRun != null && verticalRun != null) {
                    horizontalRun.moveTo(0, verticalRun);
                    verticalRun.orientation = 2;
                    runs.remove(horizontalRun);
                }
            }
        }
        // With one run or none the method returns false, even if the layout is WRAP_CONTENT.
        if (runs.size() > 1) {
            ChainRun bestHorizontal = null;
            int bestHorizontalLength = 0;
            if (layout.dimensionBehaviour[0] == DimensionBehaviour.WRAP_CONTENT) {
                Iterator it16 = runs.iterator();
                while (it16.hasNext()) {
                    Object next3 = it16.next();
                    ChainRun run2 = (ChainRun) next3;
                    if (run2.orientation != 1) {
                        // Only runs of orientation 0 or 2 count; the comparison is strictly
                        // greater, so a zero length never wins and on a tie the first run in the
                        // list is kept.
                        int length = run2.measureWrap(system, 0);
                        if (length > bestHorizontalLength) {
                            bestHorizontalLength = length;
                            bestHorizontal = run2;
                        }
                    }
                }
                if (bestHorizontal != null) {
                    layout.setHorizontalDimensionBehaviour(DimensionBehaviour.FIXED);
                    // The layout becomes FIXED on this axis with the longest run's length, e.g.
                    // runs measuring 120 and 80 give a width of 120.
                    layout.setWidth(bestHorizontalLength);
                }
            }
            ChainRun bestVertical = null;
            int bestVerticalLength = 0;
            if (layout.dimensionBehaviour[1] == DimensionBehaviour.WRAP_CONTENT) {
                Iterator it17 = runs.iterator();
                while (it17.hasNext()) {
                    Object next4 = it17.next();
                    ChainRun run3 = (ChainRun) next4;
                    if (run3.orientation != 0) {
                        int length2 = run3.measureWrap(system, 1);
                        if (length2 > bestVerticalLength) {
                            bestVerticalLength = length2;
                            bestVertical = run3;
                        }
                    }
                }
                if (bestVertical != null) {
                    layout.setVerticalDimensionBehaviour(DimensionBehaviour.FIXED);
                    layout.setHeight(bestVerticalLength);
                }
            }
            // True when at least one axis was fixed.
            if (bestHorizontal != null || bestVertical != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds or creates the run that widget belongs to on the given axis, merges arg into it when
     * they differ, stamps the widget with the run id and walks its anchors with that run; arg is
     * the run the caller is filling, or null.
     */
    public static ChainRun getOrCreateRunGroup(ConstraintWidget widget, int orientation, ArrayList runGroups, ChainRun arg) {
        ChainRun run = null;
        ConstraintWidgetContainer container;
        int runId;
        // -1 means the widget has no run yet on this axis.
        int runId2 = orientation == 0 ? widget.horizontalGroup : widget.verticalGroup;
        // The widget already has a run other than arg: that run is looked up in the list by id.
        if (runId2 != -1 && (arg == null || runId2 != arg.id)) {
            Iterator it = runGroups.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (((ChainRun) next).id == runId2) {
                    run = (ChainRun) next;
                    break;
                }
            }
            if (run != null) {
                if (arg != null) {
                    // Found: arg's widgets move into the found run and arg leaves the list, so two
                    // runs sharing a widget become one.
                    arg.moveTo(orientation, run);
                    runGroups.remove(arg);
                }
                arg = run;
            }
        } else if (runId2 != -1) {
            return arg;
        }
        if (arg == null) {
            // A container with children reuses the run of its first child that already has one on
            // this axis, if that run is still in the list.
            if ((widget instanceof ConstraintWidgetContainer) && (runId = (container = (ConstraintWidgetContainer) widget).widgetCount) > 0) {
                ConstraintWidget[] widgetArr = container.widgets;
                int i = 0;
                while (true) {
                    if (i >= runId) {
                        runId = -1;
                        break;
                    }
                    ConstraintWidget childWidget = widgetArr[i];
                    if (orientation != 0 || (runId = childWidget.horizontalGroup) == -1) {
                        if (orientation == 1 && (runId = childWidget.verticalGroup) != -1) {
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (runId != -1) {
                    ChainRun existing = null;
                    Iterator it2 = runGroups.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        Object next2 = it2.next();
                        if (((ChainRun) next2).id == runId) {
                            existing = (ChainRun) next2;
                            break;
                        }
                    }
                    if (existing != null) {
                        arg = existing;
                    }
                }
            }
            // No run was found, so a fresh one is made with an empty widget list.
            if (arg == null) {
                ChainRun newRun = new ChainRun();
                newRun.widgets = new ArrayList();
                newRun.results = null;
                newRun.moveTarget = -1;
                // Ids are taken from the static counter and then increment it, e.g. count 5 gives
                // this run id 5 and leaves count at 6.
                int idCounter = ChainRun.count;
                ChainRun.count = idCounter + 1;
                newRun.id = idCounter;
                newRun.orientation = orientation;
                arg = newRun;
            }
            // Only a run reached through this branch is added; one found in the list by id is not
            // added twice.
            runGroups.add(arg);
        }
        ChainRun group = arg;
        int groupId = arg.id;
        // When add returns false the run is returned at once, skipping the anchor walk below.
        if (!group.add(widget)) {
            return group;
        }
        // A barrier's own anchor is walked with the opposite orientation of the barrier value,
        // e.g. orientation 0 is passed as 1.
        if (widget instanceof ConstraintBarrier) {
            int pos = ((ConstraintBarrier) widget).orientation;
            ((ConstraintBarrier) widget).anchor.findDependents(pos == 0 ? 1 : 0, runGroups, group);
        }
        // The id is written before the anchors are walked, so a lookup of this widget's run during
        // the walk sees it in the run.
        if (orientation == 0) {
            widget.horizontalGroup = groupId;
            widget.left.findDependents(orientation, runGroups, group);
            widget.right.findDependents(orientation, runGroups, group);
        } else {
            widget.verticalGroup = groupId;
            widget.top.findDependents(orientation, runGroups, group);
            widget.baseline.findDependents(orientation, runGroups, group);
            widget.bottom.findDependents(orientation, runGroups, group);
        }
        // The center anchor is walked on either axis.
        widget.center.findDependents(orientation, runGroups, group);
        return group;
    }
}
