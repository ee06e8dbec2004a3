/*
 * Holds a value whose meaning is set by an int kind code, which callers and toString use to decide
 * how to cast it: kind 3 holds a URL, 13 a ContentInfo, 14 an accessibility CollectionInfo.
 */
package app.wrapper;

import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;




















import map.RenderCallback;




















import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;

public final class ObjectWrapper {
    public final int kind;
    public          Object  value;

    public ObjectWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * The boolean is ignored and value stays null until assigned.
     */
    public ObjectWrapper(int kind, boolean primitive) {
        this.kind = kind;
    }

    public ObjectWrapper(int kind) {
        this.kind = kind;
        // With only a default branch, every kind gets a fresh empty HashSet.
        switch ( kind ) {
            default:
                this.value = new HashSet();
                break;
        }
    }


    public ObjectWrapper(ContentInfo info) {
        this.kind = 13;
        // Dereferencing info makes a null argument fail here with NullPointerException instead of
        // storing null.
        info.getClass();
        this.value = info;
    }

    public static ObjectWrapper obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // The false argument makes the grid non-hierarchical, so obtainCollectionInfo(3, 2, mode)
        // wraps a flat 3-by-2 collection.
        return new ObjectWrapper( 14, AccessibilityNodeInfo.CollectionInfo.obtain( rowCount, columnCount, false, selectionMode ) );
    }


    public URLConnection openConnection2() throws IOException {
        // Works only for kind 3; any other stored type throws ClassCastException.
        return ((URL) this.value).openConnection();
    }



    public void setIntValue(Integer value) {
        this.value = value;
    }



























    @Override()
    public String toString() {
        String str;
        switch ( this.kind ) {
            case 3:
                return ((URL) this.value).toString();
            case 13:
                str = "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
                return str;
            // Kinds without a case fall back to the identity string from Object.
            default:
                return super.toString();
        }
    }







    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
