/*
 * Binds MainProcessService in-process through Robolectric and talks to it through the
 * IMessageInterface proxy, as a client in another process would. One test checks that a request's
 * what selects a value from the registered ProcessDataProvider map. The other checks that
 * callBackClient reaches a listener only while it is registered.
 */
package com.prirevio.process.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.prirevio.process.aidl.IDataChangeListener;
import com.prirevio.process.aidl.IMessageInterface;
import com.prirevio.process.provider.ProcessDataProvider;
import com.prirevio.process.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MainProcessServiceTest {

    private static final int TYPE_CITY = 7;

    /**
     * Creates the service, stores it in holder so a test can call service-side methods such as
     * callBackClient, and wraps the binder returned by onBind in the AIDL proxy.
     */
    private IMessageInterface bind(MainProcessService[] holder) {
        MainProcessService service = Robolectric.buildService(MainProcessService.class).create().get();
        holder[0] = service;
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), MainProcessService.class));
        return IMessageInterface.Stub.asInterface(binder);
    }

    @Test
    public void answersFromTheRegisteredProviderAndEmptyForUnknownTypes() throws Exception {
        IMessageInterface client = bind(new MainProcessService[1]);
        // Registers a single-entry map from type 7 to a value. Registration goes into the
        // process-wide INSTANCE, so it outlives this test.
        ProcessDataProvider.INSTANCE.registerMainDataProvider(Collections.<Integer, Object>singletonMap(TYPE_CITY, "110000"));

        // A known type is answered with the same what, and the value is placed in its data under
        // MessageUtils.KEY_VALUE.
        Message answer = client.handleMessageWithReturn(Message.obtain(null, TYPE_CITY));
        assertEquals(TYPE_CITY, answer.what);
        assertEquals("110000", answer.getData().getString(MessageUtils.KEY_VALUE));

        // The unregistered type 999 is answered with what 0 and no data bundle; peekData shows
        // this without creating one.
        Message unknown = client.handleMessageWithReturn(Message.obtain(null, 999));
        assertEquals(0, unknown.what);
        assertNull(unknown.peekData());
    }

    @Test
    public void callsBackRegisteredListenersUntilUnregistered() throws Exception {
        MainProcessService[] holder = new MainProcessService[1];
        IMessageInterface client = bind(holder);
        final List<Integer> got = new ArrayList<>();
        IDataChangeListener listener = new IDataChangeListener.Stub() {
            @Override
            public void dispatchMessage(Message message) {
                got.add(message.what);
            }
        };
        client.registerListener(listener);
        // Message 3 is sent while the listener is registered and message 4 after it is
        // unregistered, so got ends up holding only 3.
        holder[0].callBackClient(Message.obtain(null, 3));
        client.unregisterListener(listener);
        holder[0].callBackClient(Message.obtain(null, 4));
        assertEquals(Collections.singletonList(3), got);
    }
}
