/*
 * Runs one of four jobs on call(), chosen by kind. Kind 0 queries ProbeOutcome's database, kind 1
 * looks up an app id, kind 2 queries the tracking store, and any other kind returns the app
 * instance id if consent allows it. Owner and argument are cast to the types that kind expects, so
 * the constructor's values must match the kind.
 */
package app.support2;

import android.database.Cursor;

import common.Checks;

import java.util.concurrent.Callable;

import sql.SqlQuery;

import tracking.AppMetadata;
import tracking.CharLookup;
import tracking.ConsentType;
import tracking.ResultWrapper;
import tracking.ServiceBridge;
import tracking.TrackingManager;
import tracking.TrackingStore;

public final class TaskCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    /**
     * The index argument becomes kind and picks the branch in call() and finalize().
     */
    public TaskCallable(Object owner, int index, Object argument) {
        this.kind = index;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                Cursor cursor = ((ProbeOutcome) owner).database.query((SqlQuery) argument);
                try {
                    // An empty result gives false, and otherwise the first row's first column
                    // decides: nonzero gives true. The finally closes the cursor even if reading
                    // it throws.
                    return cursor.moveToFirst() ? cursor.getInt(0) != 0 : Boolean.FALSE;
                } finally {
                    cursor.close();
                }
            case 1:
                ServiceBridge clientInfo = (ServiceBridge) owner;
                // The manager is initialized before the lookup so that lookup runs on a ready
                // manager.
                clientInfo.manager.ensureInitialized();
                return new ResultWrapper(clientInfo.manager.lookup(((AppMetadata) argument).appId));
            case 2:
                TrackingManager info = ((ServiceBridge) owner).manager;
                info.ensureInitialized();
                TrackingStore store = info.store;
                TrackingManager.checkInitialized(store);
                return store.query((String) argument);
            default:
                TrackingManager manager = (TrackingManager) owner;
                AppMetadata metadata = (AppMetadata) argument;
                // Rejects an empty appId before any consent lookup.
                Checks.checkNotEmpty(metadata.appId);
                CharLookup consent = manager.getConsent(metadata.appId);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                // Analytics storage has to be granted twice, by the stored consent and by the
                // flags carried in the metadata. If either denies it, a warning is logged and null
                // is returned.
                if (consent.isGranted(analyticsStorage)) {
                    CharLookup requestConsent = CharLookup.parse(100, metadata.consentFlags);
                    if (requestConsent.isGranted(analyticsStorage)) {
                        return manager.getAppState(metadata).getInstanceId();
                    } else {
                        manager.getLogger().warning.log("Analytics storage consent denied. Returning null app instance id");
                        return null;
                    }
                } else {
                    manager.getLogger().warning.log("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 releases its SqlQuery here; every other kind falls through to the default
        // finalize.
        switch (kind) {
            case 0:
                ((SqlQuery) argument).release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
