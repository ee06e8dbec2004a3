/*
 * The members and kinds of de.blinkt.openvpn.activities.TransitionRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TransitionRunnable when what it uses comes in.
 */
package de.blinkt.openvpn.activities;

import android.os.RemoteException;
import android.text.TextUtils;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import measurement.AppMetadata;
import measurement.MeasurementClient;
import measurement.MeasurementService;

final class TransitionRunnablePending {

    // cases of: public final void run()
    public final void run() {
        switch (kind) {
            default: {
                AtomicReference atomicReference = (AtomicReference) target;
                // notify() must run while this monitor is held, or it throws
                // IllegalMonitorStateException. The finally block notifies on every path,
                // including errors.
                synchronized (atomicReference) {
                    try {
                        MeasurementClient client = (MeasurementClient) owner;
                        MeasurementService service = client.service;
                        if (service != null) {
                            if (TextUtils.isEmpty(null)) {
                                AppMetadata metadata = (AppMetadata) extra;
                                ((AtomicReference) target).set(service.getConditionalProperties(first, second, metadata));
                            } else {
                                ((AtomicReference) target).set(service.getConditionalPropertiesForApp(null, first, second));
                            }
                            ((MeasurementClient) owner).afterServiceCall();
                        } else {
                            // When not connected, an empty list is stored so the reader gets a
                            // list instead of nothing. A RemoteException is handled the same way.
                            client.logs().error.log("(legacy) Failed to get conditional properties; not connected to service", null, first, second);
                            ((AtomicReference) target).set(Collections.EMPTY_LIST);
                        }
                    } catch (RemoteException e2) {
                        ((MeasurementClient) owner).logs().error.log("(legacy) Failed to get conditional properties; remote exception", null, first, e2);
                        ((AtomicReference) target).set(Collections.EMPTY_LIST);
                    } finally {
                        ((AtomicReference) target).notify();
                    }
                }
                break;
            }
        }
    }

    /**
     * For kind 1, target is the reference whose monitor is notified and owner is the client.
     */
    public TransitionRunnable(MeasurementClient client, AtomicReference reference, String str, String str2, AppMetadata metadata) {
        this.kind = 1;
        this.target = reference;
        this.first = str;
        this.second = str2;
        this.extra = metadata;
        this.owner = client;
    }

}
