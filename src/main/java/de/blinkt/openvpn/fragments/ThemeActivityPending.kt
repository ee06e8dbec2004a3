// ThemeActivity's row that waits on ThemeColorSliderSheet (left out: its scroll and reset actions
// are merged into app.ui.DeferredActionRunnable and app.vpn.ScrollToSelectedTask, still left out).
// It goes back into onCreate after the preset row. This file is on left-out.txt.
        row(R.id.rowThemeColor) { ThemeColorSliderSheet() }
