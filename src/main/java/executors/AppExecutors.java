package executors;

import app.singletons.SharedInstanceFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The app's background executor for short start-up work, made on first use. */
public final class AppExecutors {
    public static final Lazy executor = LazyKt.lazy(new SharedInstanceFactory(20));

    private AppExecutors() {
    }
}
