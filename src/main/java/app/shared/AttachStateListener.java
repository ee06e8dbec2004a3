package app.shared;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.search.SearchBar;

import app.wrapper.DropdownPopup;
import app.wrapper.MenuPopup;

import ri.k_2;

import accessibility.SearchBarAnimator;

/**
 * Attach and detach hooks chosen by kind: 0 is a padding layout listener, 1 is a SearchBar, 2 is a
 * DropdownPopup, and anything else is a MenuPopup. Kinds 2 and above only act on detach.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void attachHook(View view) {
    }

    private final void detachHook(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                k_2.j("v", view);
                // The global layout listener is registered only while the view is attached, and
                // the matching detach branch removes it again.
                view.getViewTreeObserver().addOnGlobalLayoutListener((PaddingLayoutListener) this.target);
                break;
            case 1:
                SearchBar searchBar = (SearchBar) this.target;
                SearchBarAnimator.register(searchBar.J0, searchBar.K0);
                break;
            default:
                break;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                k_2.j("v", view);
                view.getViewTreeObserver().removeOnGlobalLayoutListener((PaddingLayoutListener) this.target);
                return;
            case 1:
                SearchBar searchBar = (SearchBar) this.target;
                SearchBarAnimator.unregister(searchBar.J0, searchBar.K0);
                return;
            case 2:
                DropdownPopup dropdownPopup = (DropdownPopup)this.target;

                // A ViewTreeObserver can stop being alive, and calling it then throws. In that
                // case the view's current observer is swapped in before the listener is removed.
                ViewTreeObserver viewTreeObserver = dropdownPopup.treeObserver;
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        dropdownPopup.treeObserver = view.getViewTreeObserver();
                    }
                    dropdownPopup.treeObserver.removeGlobalOnLayoutListener(dropdownPopup.layoutListener);
                }
                // The listener unregisters itself, so it acts on the first detach only.
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
                MenuPopup menuPopup = (MenuPopup) this.target;
                ViewTreeObserver viewTreeObserver2 = menuPopup.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        menuPopup.treeObserver = view.getViewTreeObserver();
                    }
                    menuPopup.treeObserver.removeGlobalOnLayoutListener(menuPopup.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
