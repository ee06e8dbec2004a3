/*
 * Runs as a coroutine body that maps each picked URI, in order, to VIDEO or IMAGE from the type
 * the ContentResolver reports. The result has exactly one entry per input URI. create stores the
 * scope object on the new copy, but invokeSuspend does not read it.
 */
package app.attach;

import android.content.ContentResolver;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classifies picked URIs as video or image by MIME type; a missing or failing type counts as image.
 */
public final class ResolveMediaTypes extends ii.j_2 implements qi.p_2 {
    public Object scope;
    public final List uris;
    public final ContentResolver resolver;

    public ResolveMediaTypes(List list, ContentResolver contentResolver, gi.f_2 continuation) {
        super(2, continuation);
        this.uris = list;
        this.resolver = contentResolver;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        ResolveMediaTypes resolveMediaTypes = new ResolveMediaTypes(this.uris, this.resolver, continuation);
        resolveMediaTypes.scope = obj;
        return resolveMediaTypes;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveMediaTypes) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        ContentResolver contentResolver = this.resolver;
        Iterable iterable = this.uris;
        // The output list is presized from the input, one slot per URI.
        ArrayList arrayList = new ArrayList(di.n_2.V(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            Object type;
            try {
                // Exceptions from getType are caught here instead of ending the loop, so one bad
                // URI does not stop the others.
                type = contentResolver.getType(uri);
            } catch (Throwable th) {
                type = ri.w_2.g(th);
            }
            // The caught failure's value is replaced by null, so it falls back to an empty type
            // just like a missing one.
            if (type instanceof ci.h) {
                type = null;
            }
            String str = (String) type;
            if (str == null) {
                str = "";
            }
            // The type text is tested against the video/ prefix. For example, video/mp4 gives
            // VIDEO, while image/png or the empty fallback gives IMAGE.
            arrayList.add(zi.t_2.X(str, "video/", false) ? MediaStoreKind.VIDEO : MediaStoreKind.IMAGE);
        }
        return arrayList;
    }
}
