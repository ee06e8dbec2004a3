/*
 * One supplier class whose result is chosen by caseIndex, fixed at construction. Cases 0 to 14 and
 * case 17 follow an even/odd pattern: an even case reads owner as a ci.e_2, takes getValue as a
 * ViewModelStoreOwner and returns its view model store. Each odd case from 1 to 15, and the
 * default branch, returns that owner's default creation extras, or s1.a_2.b when the owner lacks a
 * default factory. Case 16 alone returns owner unchanged.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Supplies the view model store or the default creation extras of a lazily resolved owner,
 * depending on the case; case 16 returns the wrapped object itself.
 */
public final class ViewModelExtrasSupplier extends ri.l_2 implements qi.a_2 {
    /**
     * Picks the branch of invoke and never changes for the life of the instance.
     */
    public final int caseIndex;
    /**
     * For every case but 16 this must be a ci.e_2 whose getValue yields a ViewModelStoreOwner, or
     * the casts throw ClassCastException; case 16 accepts any object, including null.
     */
    public final Object owner;

    public ViewModelExtrasSupplier(int i, Object obj) {
        super(0);
        this.caseIndex = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // getValue is called on every invoke; nothing is cached in this class.
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 1:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                // The instanceof test lets owners without a default factory through as null, so
                // they get s1.a_2.b instead of extras.
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner : null);
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : s1.a_2.b;
            // Cases 2 to 15 repeat cases 0 and 1: even indexes return the store and odd ones the
            // extras.
            case 2:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 3:
                ViewModelStoreOwner viewModelStoreOwner2 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner2 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner2 : null);
                return hasDefaultViewModelProviderFactory2 != null ? hasDefaultViewModelProviderFactory2.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 4:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 5:
                ViewModelStoreOwner viewModelStoreOwner3 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory3 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner3 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner3 : null);
                return hasDefaultViewModelProviderFactory3 != null ? hasDefaultViewModelProviderFactory3.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 6:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 7:
                ViewModelStoreOwner viewModelStoreOwner4 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory4 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner4 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner4 : null);
                return hasDefaultViewModelProviderFactory4 != null ? hasDefaultViewModelProviderFactory4.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 8:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 9:
                ViewModelStoreOwner viewModelStoreOwner5 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory5 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner5 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner5 : null);
                return hasDefaultViewModelProviderFactory5 != null ? hasDefaultViewModelProviderFactory5.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 10:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 11:
                ViewModelStoreOwner viewModelStoreOwner6 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory6 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner6 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner6 : null);
                return hasDefaultViewModelProviderFactory6 != null ? hasDefaultViewModelProviderFactory6.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 12:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 13:
                ViewModelStoreOwner viewModelStoreOwner7 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory7 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner7 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner7 : null);
                return hasDefaultViewModelProviderFactory7 != null ? hasDefaultViewModelProviderFactory7.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 14:
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            case 15:
                ViewModelStoreOwner viewModelStoreOwner8 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory8 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner8 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner8 : null);
                return hasDefaultViewModelProviderFactory8 != null ? hasDefaultViewModelProviderFactory8.getDefaultViewModelCreationExtras() : s1.a_2.b;
            case 16:
                // The only case that does not cast owner, so its type is free and it comes back as
                // given.
                return this.owner;
            case 17:
                // After 16 the pattern shifts: case 17 is odd but returns the store.
                return ((ViewModelStoreOwner) ((ci.e_2) this.owner).getValue()).getViewModelStore();
            default:
                // Any index above 17, and any negative index, lands here and returns extras; for
                // example, caseIndex 18 and caseIndex -1 both behave like case 1.
                ViewModelStoreOwner viewModelStoreOwner9 = (ViewModelStoreOwner) ((ci.e_2) this.owner).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory9 = (HasDefaultViewModelProviderFactory) (viewModelStoreOwner9 instanceof HasDefaultViewModelProviderFactory ? viewModelStoreOwner9 : null);
                return hasDefaultViewModelProviderFactory9 != null ? hasDefaultViewModelProviderFactory9.getDefaultViewModelCreationExtras() : s1.a_2.b;
        }
    }
}
