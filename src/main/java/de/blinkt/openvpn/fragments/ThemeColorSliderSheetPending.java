// ThemeColorSliderSheet's scrolls to the selected preset, which wait on the merged classes that
// hold them (app.vpn.ScrollToSelectedTask kind 6, app.ui.DeferredActionRunnable kind 18, both left
// out). This file is on left-out.txt; each piece goes back at the place named.

// Import
import app.ui.DeferredActionRunnable;

// onCreateView, before the cell's click listener (app.vpn.ScrollToSelectedTask is left out)
            if (equals) {
                // Posted rather than run now, because during H the cell is not yet attached or
                // measured and has no position.
                linearLayout3.post(new ScrollToSelectedTask(this, 6, linearLayout3));
            }

// onStart, its last lines (app.ui.DeferredActionRunnable is left out)
        HorizontalScrollView horizontalScrollView = this.presetScrollView;
        if (horizontalScrollView != null) {
            // Posted instead of run inside Q, so it runs later on the main thread once the current
            // callback returns.
            horizontalScrollView.post(new DeferredActionRunnable(18, this));
        }
