package com.installshield.qjml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copies object graphs.
 */
public class QJML {

    /**
     * Returns a deep copy of the object's whole graph, as the class given: the object is written
     * out with java.io serialization and read back, so the copy shares nothing with the original
     * and everything it reaches must be Serializable.
     */
    public static Object clone( Object object, Class type ) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // The stream is closed before its bytes are taken, so everything it buffered is flushed
        // into them.
        try ( ObjectOutputStream out = new ObjectOutputStream( bytes ) ) {
            out.writeObject( object );
        }

        try ( ObjectInputStream in = new ObjectInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) ) {
            // type.cast throws ClassCastException when what comes back is not of the type given,
            // and a class that cannot be loaded here surfaces as an IOException wrapping
            // ClassNotFoundException.
            return type.cast( in.readObject() );
        }
        catch ( ClassNotFoundException e ) {
            throw new IOException( e );
        }
    }
}
