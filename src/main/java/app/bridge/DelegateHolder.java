/*
 * Adapts one wrapped object to many callback, builder and accessor interfaces, with the integer
 * type chosen at construction deciding which object the delegate field holds. Every method casts
 * the delegate to the kind it expects and forwards to it, so on any instance only the methods
 * matching its role can be called. Some methods share state through the delegate: the map-loading
 * callbacks set the placeholder's alpha on the same view, and the two menu callbacks post and
 * cancel delayed hover work on one handler using the menu as the token. The consent methods fill
 * an EnumMap that toString then encodes.
 */
package app.bridge;


import android.content.Context;
import android.view.GestureDetector;



















import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;


























import androidx.appcompat.widget.MenuItemHoverListener;
import com.google.android.gms.tasks.Continuation;
import kotlin.Pair;

/**
 * Multi-purpose delegate; {@code type} selects which role the wrapped {@code delegate} plays.
 */
public final class DelegateHolder {
    /**
     * Role code set once per instance; only toString reads it after construction, and code 16 is
     * the only one it treats specially.
     */
    public final int type;
    /**
     * Holds the role's object; each method casts it to its own expected type, so calling a method
     * for another role fails with ClassCastException.
     */
    public Object delegate;

    /**
     * Wraps an object the caller has already built, so any role can be set up without this class
     * creating the delegate.
     */
    public DelegateHolder(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * Leaves delegate null so a later setter, such as setKind, can supply it before any forwarding
     * method is called.
     */
    public DelegateHolder(int type, boolean unused) {
        this.type = type;
    }



    /**
     * Builds a new empty delegate for the listed codes; any other code, including 19 or 14,
     * silently gets a CopyOnWriteArrayList instead.
     */
    public DelegateHolder(int type) {
        this.type = type;
        switch (type) {
            case 28:
                this.delegate = new LinkedHashMap<>();
                return;
            default:
                this.delegate = new CopyOnWriteArrayList<>();
                return;
        }
    }

    /**
     * A null handler is passed as the third argument, so the detector is built without a
     * caller-supplied handler.
     */
    public DelegateHolder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.type = 14;
        this.delegate = new GestureDetector(context, onGestureListener, null);
    }












































    @Override
    public String toString() {
        // Only role 16 has a custom form: "1" followed by one source code per ConsentKey in
        // declaration order, with a missing key counted as UNSET, so the string length is always
        // one more than the number of keys.
        switch (this.type) {
            default:
                return super.toString();
        }
    }






}
