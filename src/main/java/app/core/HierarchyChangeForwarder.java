/*
 * Listens for children being added to or removed from a view group, working in one of two modes
 * chosen by the constructor. In mode 0 it watches a ChipGroup. Each Chip added directly to the
 * group gets an id if it has none, is stored in the group's field G and gets an internal
 * checked-change listener. Each removed Chip is unhooked and dropped again. The event is then
 * passed on to any listener stored in listener. In mode 1 it watches the activity's decor view
 * until a SplashScreenView child appears, records on the splash state whether system window insets
 * apply, and then removes itself from the decor view.
 */
package app.core;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.blinkt.openvpn.activities.MainActivity;

import java.util.WeakHashMap;

import ri.k_2;

import s0.j_2;

import v0.s0_2;

public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Set to 0 by the chip group constructor and 1 by the splash constructor; any value other than
     * 0 takes the default branches.
     */
    public final int type;
    public final KeyEvent.Callback target;
    /**
     * In mode 0, an optional listener that gets every event after this class has handled it; in
     * mode 1, the splash state that receives the inset result.
     */
    public Object listener;

    public HierarchyChangeForwarder(ChipGroup chipGroup) {
        this.type = 0;
        this.target = chipGroup;
    }

    public HierarchyChangeForwarder(j_2 splashState, MainActivity mainActivity) {
        this.type = 1;
        this.listener = splashState;
        this.target = mainActivity;
    }

    private void onChildAddedNoop(View view, View view2) {
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        int i = this.type;
        KeyEvent.Callback obj = this.target;
        switch (i) {
            case 0:
                ChipGroup chipGroup = (ChipGroup) obj;
                // Only direct Chip children are tracked; other children and deeper descendants go
                // straight to the forwarded listener.
                if (view == chipGroup && (view2 instanceof Chip)) {
                    // -1 is View.NO_ID. The chip is stored under its id, so without a generated id
                    // all id-less chips would share one key.
                    if (view2.getId() == -1) {
                        WeakHashMap weakHashMap = s0_2.a;
                        view2.setId(View.generateViewId());
                    }
                    com.google.android.material.internal.b_2 b = chipGroup.G;
                    Chip chip = (Chip) view2;

                    b.a.put(chip.getId(), chip);
                    if (chip.isChecked()) {
                        b.a(chip);
                    }
                    chip.setInternalOnCheckedChangeListener(new com.google.android.material.internal.a_2(b));
                }

                ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener =
                        (ViewGroup.OnHierarchyChangeListener) this.listener;
                if (onHierarchyChangeListener != null) {
                    onHierarchyChangeListener.onChildViewAdded(view, view2);
                }

                return;

            default:
                if (view2 instanceof SplashScreenView) {
                    j_2 splashState = (j_2) this.listener;
                    SplashScreenView child = (SplashScreenView) view2;
                    k_2.j("child", child);
                    WindowInsets build = new WindowInsets.Builder().build();
                    k_2.i("Builder().build()", build);
                    // The rectangle starts as wide as possible, so any shrinking done by the root
                    // view shows up as a change.
                    Rect outLocalInsets = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    boolean computeSystemWindowInsets;
                    // Insets count as applying if the root view returns a different insets object,
                    // or if it leaves the rectangle non-empty.
                    if (build != child.getRootView().computeSystemWindowInsets(build, outLocalInsets)) {
                        computeSystemWindowInsets = true;
                    } else {
                        computeSystemWindowInsets = !outLocalInsets.isEmpty();
                    }
                    // Only a SplashScreenView child stores the result and detaches the listener;
                    // any other child leaves the listener in place for the next add.
                    splashState.j = computeSystemWindowInsets;
                    ((ViewGroup) ((MainActivity) obj).getWindow().getDecorView())
                            .setOnHierarchyChangeListener(null);
                }
                return;
        }
    }

    @Override
    public final void onChildViewRemoved(View view, View view2) {
        int i = this.type;
        KeyEvent.Callback obj = this.target;
        switch (i) {
            case 0:
                ChipGroup chipGroup = (ChipGroup) obj;
                if (view == chipGroup && (view2 instanceof Chip)) {
                    com.google.android.material.internal.b_2 chipGroupCheckableGroup = chipGroup.G;
                    Chip chip = (Chip) view2;
                    chipGroupCheckableGroup.getClass();
                    // Clearing the internal listener first stops a detached chip from still
                    // reporting checked changes to the group.
                    chip.setInternalOnCheckedChangeListener(null);
                    // The chip's id is removed from both fields of G, so no lookup by that id
                    // still finds the detached chip.
                    chipGroupCheckableGroup.a.remove(Integer.valueOf(chip.getId()));
                    chipGroupCheckableGroup.b.remove(chip.getId());
                }

                ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener =
                        (ViewGroup.OnHierarchyChangeListener) this.listener;
                if (onHierarchyChangeListener != null) {
                    onHierarchyChangeListener.onChildViewRemoved(view, view2);
                }

                break;

            default:
                // Removals are ignored in mode 1.
                break;
        }
    }
}
