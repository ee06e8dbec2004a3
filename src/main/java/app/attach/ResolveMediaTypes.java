package app.attach;

import android.content.ContentResolver;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Classifies picked URIs as video or image by MIME type; a missing or failing type counts as image.
 */
public final class ResolveMediaTypes extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final List uris;
    public final ContentResolver resolver;

    public ResolveMediaTypes(List list, ContentResolver contentResolver, Continuation continuation) {
        super(2, continuation);
        this.uris = list;
        this.resolver = contentResolver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResolveMediaTypes resolveMediaTypes = new ResolveMediaTypes(this.uris, this.resolver, continuation);
        // The scope argument is stored on the new instance, but invokeSuspend never reads it.
        resolveMediaTypes.scope = obj;
        return resolveMediaTypes;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveMediaTypes) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ContentResolver contentResolver = this.resolver;
        Iterable iterable = this.uris;
        // There is one result per URI, in input order, so index i matches uris[i]. An empty input
        // gives an empty list.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            Object type;
            try {
                // A failing lookup is captured instead of thrown, so one bad URI does not stop the
                // rest.
                type = contentResolver.getType(uri);
            } catch (Throwable th) {
                type = ResultKt.createFailure(th);
            }
            if (type instanceof Result.Failure) {
                type = null;
            }
            String str = (String) type;
            if (str == null) {
                str = "";
            }
            // Only a type starting with video/ counts as VIDEO. A null, a failed lookup or any
            // other type, audio included, becomes IMAGE.
            arrayList.add(StringsKt.startsWith(str, "video/", false) ? MediaStoreKind.VIDEO : MediaStoreKind.IMAGE);
        }
        return arrayList;
    }
}
