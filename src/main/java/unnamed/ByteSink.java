package unnamed;

import android.system.ErrnoException;

import java.io.IOException;

/**
 * Destination for byte buffers with write and close, plus a flush that does nothing unless
 * overridden; getError exposes an Exception.
 */
public interface ByteSink {
    Exception getError();

    void write(byte[] buffer) throws ErrnoException, IOException;

    void close() throws ErrnoException, IOException, IllegalAccessException;

    default void flush() throws ErrnoException, IOException {}
}
