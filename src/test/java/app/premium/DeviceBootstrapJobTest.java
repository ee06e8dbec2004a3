/*
 * Runs `DeviceBootstrapJob` once with no signed-in session against a local backend server. It then
 * checks that the server's store holds a device under this install's device id, with that id as
 * its device user id.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.DeviceIdKt;
import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/** The start's device bootstrap: a signed-out install registers its device with the backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBootstrapJobTest {

    @Test
    public void aSignedOutInstallRegistersItsDevice() throws Exception {
        // The server's store is kept so that what the job sent can be inspected afterwards.
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        SessionManager2.init(context);
        // Logging out makes the install signed out, whatever session state earlier tests left.
        SessionManager2.current().logout();
        String deviceId = DeviceIdKt.getDeviceId(context);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new DeviceBootstrapJob(context, continuation).invoke(scope, continuation));
        Store.Device device = store.devices.get(deviceId);
        assertNotNull("the device registered at start", device);
        assertEquals(deviceId, device.info.getDeviceUserId());
    }
}
