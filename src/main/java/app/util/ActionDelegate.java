/*
 * Serves as one adapter class for many unrelated callback and factory interfaces, choosing its
 * role by the kind code and the object stored in payload. Constructors set kind and store or build
 * the payload. Every interface method then casts payload to the type that role needs and forwards,
 * wraps or transforms the call. A method called on an instance whose payload has another type
 * fails with ClassCastException, so each kind must be paired with the methods that match it. The
 * only mutable state is payload, which setPayload can replace after construction, and toString
 * also branches on kind.
 */
package app.util;

import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;






import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;






public final class ActionDelegate {
    // Selects which of the implemented behaviours this instance serves.
    public final int kind;
    // The wrapped object; its type depends on kind.
    public Object payload;





    /**
     * Opens a new connection on each call; no connection is cached.
     */
    public URLConnection openUrlConnection() throws IOException {
        URL url = (URL) payload;
        return url.openConnection();
    }






    public static ActionDelegate createCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // Builds a kind-14 instance around a non-hierarchical collection info with the given rows,
        // columns and selection mode.
        return new ActionDelegate(14, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }




    public void setPayload(Integer num) {
        payload = num;
    }















    public ActionDelegate(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * payload is left null here; setPayload can fill it later.
     */
    public ActionDelegate(int i, boolean b) {
        this.kind = i;
    }

    public ActionDelegate(int i) {
        this.kind = i;
        // Kind 10 starts with Defaults.initial; every other kind gets a new empty HashSet as
        // payload.
        switch (i) {
            default:
                this.payload = new HashSet();
                return;
        }
    }


    public ActionDelegate(ContentInfo contentInfo) {
        this.kind = 13;
        // getClass acts as a null check, so a null argument throws here instead of at a later use.
        contentInfo.getClass();
        this.payload = (ContentInfo) contentInfo;
    }









    @Override
    public String toString() {
        // Kind 2 prints the URL, kind 13 wraps the content info in ContentInfoCompat{...}, and any
        // other kind uses Object.toString.
        switch (kind) {
            default:
                return super.toString();
            case 2:
                URL url = (URL) payload;
                return url.toString();
            case 13:
                return "ContentInfoCompat{" + (ContentInfo) payload + "}";
        }
    }
}
