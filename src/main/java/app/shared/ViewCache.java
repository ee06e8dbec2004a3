package app.shared;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;

/**
 * Process-wide store of views keyed by int. The static map keeps each view, and everything it
 * references, alive until it is taken.
 */
public abstract class ViewCache {
    public static final HashMap views = new HashMap();

    // Removes the cached view for the key and detaches it from its current parent.
    public static View takeView(int i) {
        // Taking removes the entry, so each cached view is handed out once and a second call
        // returns null.
        View viewRemove = (View) views.remove(Integer.valueOf(i));
        if (viewRemove == null) 
            return null; 
         
        // The view is detached from its old parent because adding a view that still has a parent
        // throws.
        ViewParent parent = viewRemove.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(viewRemove);
        }
        return viewRemove;
    }
}
