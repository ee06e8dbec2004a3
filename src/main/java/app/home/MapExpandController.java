/*
 * Moves the map container between its inline parent and a fullscreen host frame inside
 * HomeVariantAFragment's view. Expanding records the original parent and layout params, moves the
 * map into the host and shows the host; collapsing puts the map back with those params and hides
 * the host. Both update the toggle icon and a back-press callback, run the expand or collapse
 * callback, and catch any Throwable so a failed move is logged as a warning. mapExpanded,
 * mapParent and mapLayoutParams are the state the two share, and reset forgets it without touching
 * any view.
 */
package app.home;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.BackPressCallback;

import io.securevpn.android.R;

import logging.LogHelper;

public final class MapExpandController {
    /**
     * True only between a completed expand and the next collapse or reset; it sets the toggle icon
     * and decides whether expandMap collapses instead.
     */
    public boolean mapExpanded;
    /**
     * Parent the map was removed from and its layout params, saved on expand so collapse can
     * reinsert it in the same place.
     */
    public ViewGroup mapParent;
    public ViewGroup.LayoutParams mapLayoutParams;
    /**
     * Created on the first expand and reused after that; reset only drops this reference.
     */
    public BackPressCallback backPressCallback;
    public final HomeVariantAFragment fragment;
    public final HomeVariantCallback owner;
    public final HomeVariantCallback onExpand;
    public final HomeVariantCallback onCollapse;

    public MapExpandController(HomeVariantAFragment fragment, HomeVariantCallback owner, HomeVariantCallback onExpand, HomeVariantCallback onCollapse) {
        super();
        this.fragment = fragment;
        this.owner = owner;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
    }

    // Toggles the map between its inline container and the fullscreen host
    public final void expandMap() {
        Object a;
        if (this.mapExpanded) {
            collapseMap();
        } else {
            if (this.mapExpanded) {
                return;
            }
            HomeVariantAFragment fragment = this.fragment;
            View d0 = fragment.getView();
            FrameLayout frameLayout = null;
            FrameLayout frameLayout2;
            if (d0 != null) {
                frameLayout2 = (FrameLayout) d0.findViewById(R.id.v2MapFullscreenHost);
            } else {
                frameLayout2 = null;
            }
            // Each missing piece (host frame, fragment view, map container, the owner's map
            // controller, or a parent that is not a ViewGroup) makes expand a silent no-op that
            // changes no state.
            if (frameLayout2 == null) {
                return;
            }
            View d01 = fragment.getView();
            if (d01 == null) {
                return;
            }
            frameLayout = (FrameLayout) d01.findViewById(R.id.mapContainer);
            if (frameLayout == null) {
                return;
            }
            if (this.owner.fragment.mapController == null) {
                return;
            }
            ViewParent vp = frameLayout.getParent();
            if (!(vp instanceof ViewGroup)) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) vp;
            try {
                // Parent and params are saved before removal, because collapse needs them to
                // reinsert the view.
                this.mapParent = viewGroup;
                this.mapLayoutParams = frameLayout.getLayoutParams();
                // Removal must come first: adding a view that still has a parent throws
                // IllegalStateException.
                viewGroup.removeView(frameLayout);
                // -1 is MATCH_PARENT, so the map fills the host in both directions.
                frameLayout2.addView(frameLayout, new FrameLayout.LayoutParams(-1, -1));
                frameLayout2.setVisibility(0);
                this.mapExpanded = true;
                updateMapToggleIcon();
                setBackPressEnabled(true);
                this.onExpand.invoke();
                // The refresh is posted, so it runs later on the UI thread after this re-parenting
                // has returned.
                a = frameLayout.post(new PostDelayedRefresh(this, 0));
            } catch (Throwable th) {
                a = ri.w_2.g(th);
            }
            // Any Throwable from the move is caught above, so none leaves this method; one found
            // here is logged. Steps done before the failure, such as saving the parent, are not
            // undone.
            final Throwable exceptionOrNull = ci.i_2.a(a);
            if (exceptionOrNull != null) {
                LogHelper.warn("expandMap failed: ", exceptionOrNull.getMessage(), "HomeVariantAFragment");
            }
        }
    }

    public final void collapseMap() {
        Object a;
        if (this.mapExpanded) {
            HomeVariantAFragment fragment = this.fragment;
            View d0 = fragment.getView();
            FrameLayout frameLayout;
            if (d0 != null) {
                frameLayout = (FrameLayout) d0.findViewById(R.id.v2MapFullscreenHost);
            } else {
                frameLayout = null;
            }
            View d01 = fragment.getView();
            FrameLayout frameLayout2;
            if (d01 != null) {
                frameLayout2 = (FrameLayout) d01.findViewById(R.id.mapContainer);
            } else {
                frameLayout2 = null;
            }
            // If the container or the saved parent is missing, the map is not moved back, but the
            // host is still hidden and the expanded state is cleared.
            ViewGroup mapParent = this.mapParent;
            ViewGroup currentParent = null;
            try {
                if (frameLayout2 != null) {
                    if (mapParent != null) {
                        ViewParent vp = frameLayout2.getParent();
                        if (vp instanceof ViewGroup) {
                            currentParent = (ViewGroup) vp;
                        }
                        if (currentParent != null) {
                            currentParent.removeView(frameLayout2);
                        }
                        ViewGroup.LayoutParams layoutParams = this.mapLayoutParams;
                        if (layoutParams == null) {
                            // Without saved params the map gets MATCH_PARENT width and a 300 dp
                            // height; at a display density of 2.0 that is 600 px.
                            layoutParams = new FrameLayout.LayoutParams(-1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, fragment.getResources().getDisplayMetrics()));
                        }
                        mapParent.addView(frameLayout2, layoutParams);
                        // The refresh with code 1 is posted to run after the move back.
                        frameLayout2.post(new PostDelayedRefresh(this, 1));
                    }
                }

                if (frameLayout != null) {
                    frameLayout.setVisibility(8);
                }

                this.mapExpanded = false;
                updateMapToggleIcon();
                setBackPressEnabled(false);

                // onCollapse runs only when B() is true and z() is false.
                if (fragment.B()) {
                    if (!fragment.z()) {
                        this.onCollapse.invoke();
                    }
                }
                a = ci.n_2.a;
            } catch (Throwable th) {
                a = ri.w_2.g(th);
            }

            final Throwable exceptionOrNull = ci.i_2.a(a);
            if (exceptionOrNull != null) {
                LogHelper.warn("collapseMap failed: ", exceptionOrNull.getMessage(), "HomeVariantAFragment");
            }
        }
    }

    /**
     * The icon and content description follow mapExpanded, so callers set the flag first, as
     * expand and collapse do.
     */
    public final void updateMapToggleIcon() {
        HomeVariantAFragment fragment = this.fragment;
        View d0 = fragment.getView();
        if (d0 != null) {
            ImageView imageView = (ImageView) d0.findViewById(R.id.v2MapZoom);
            if (imageView != null) {
                imageView.setImageResource(this.mapExpanded ? R.drawable.ic_fullscreen_collapse : R.drawable.ic_fullscreen_expand);
                imageView.setContentDescription(fragment.getString(this.mapExpanded ? R.string.v2_collapse_map : R.string.v2_expand_map));
            }
        }
    }

    public final void setBackPressEnabled(boolean enabled) {
        if (enabled) {
            // The callback is made once and registered with the view lifecycle owner, so the
            // dispatcher drops it when that view is destroyed.
            if (this.backPressCallback == null) {
                BackPressCallback backPressCallback = new BackPressCallback(6, this);
                HomeVariantAFragment fragment = this.fragment;
                OnBackPressedDispatcher dispatcher = fragment.requireActivity().getOnBackPressedDispatcher();
                LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                dispatcher.addCallback(viewLifecycleOwner, backPressCallback);
                this.backPressCallback = backPressCallback;
            }
        }
        BackPressCallback backPressCallback2 = this.backPressCallback;
        if (backPressCallback2 != null) {
            // Disabling before any expand finds no callback and does nothing.
            backPressCallback2.setEnabled(enabled);
        }
    }

    public final boolean isMapExpanded() {
        return this.mapExpanded;
    }

    /**
     * Clears state only: no view is moved back, and the registered callback is not disabled here.
     */
    public final void reset() {
        this.mapExpanded = false;
        this.mapParent = null;
        this.mapLayoutParams = null;
        this.backPressCallback = null;
    }
}
