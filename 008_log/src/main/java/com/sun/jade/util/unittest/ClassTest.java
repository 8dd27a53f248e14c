/*
 * Checks by a round trip that an object can be written with Java serialization and read back as an
 * instance of the same class.
 */
package com.sun.jade.util.unittest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Self-test base for classes whose instances travel between processes:
 * adds a check that an instance survives serialization.
 */
public class ClassTest extends UnitTest {

    /**
     * Serializes the object, reads it back and checks that the copy is of
     * the same class.
     *
     * @param object the object to check
     * @throws Exception when the object cannot be written or read back
     */
    public static void verifySerialization(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the stream, so bytes holds the complete serialized form before it is
        // read back.
        out.close();
        ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray()));
        Object copy = in.readObject();
        in.close();
        assertNotNull(copy);
        // Only the class is compared, not field values, so the object need not define equals.
        assertEquals(object.getClass(), copy.getClass());
    }
}
