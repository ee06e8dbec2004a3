/*
 * Declares a callback that receives a ChipGroup and the list of its selected chip ids.
 */
package app.core;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public interface ChipGroupListener {
    void onChipsChanged(ChipGroup chipGroup, ArrayList selectedIds);
}
