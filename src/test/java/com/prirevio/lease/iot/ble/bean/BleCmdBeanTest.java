/*
 * Round-trips an OpenDoorBean holding a BaseCmdBean through Java object serialization and checks
 * that the MAC and the command list come back. Both classes and every field they hold must
 * therefore stay serializable.
 */
package com.prirevio.lease.iot.ble.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class BleCmdBeanTest {

    @Test
    public void openDoorCommandSurvivesSerialization() throws Exception {
        BaseCmdBean open = new BaseCmdBean(Arrays.asList("A1", "B2"), "open", "c1");
        // Only the MAC, two plain strings and the nested command bean are set; the remaining
        // constructor arguments are null, and serialization has to carry those too.
        OpenDoorBean bean = new OpenDoorBean("AA:BB", null, null, null, null, "d1", "1.0", null, null, open);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        OpenDoorBean back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            back = (OpenDoorBean) in.readObject();
        }
        // The MAC and the nested command list are compared by value after reading the copy back.
        assertEquals("AA:BB", back.getBleMac());
        assertEquals(Arrays.asList("A1", "B2"), back.getOpenDoorCmd().getBldCmd());
        // BaseCmdBean is compared by reference, so the copy differs from the original bean.
        assertNotEquals(bean, back);
    }
}
