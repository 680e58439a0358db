package norterex;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Creates the writer that encodes text into a stream.
 */
public interface WriterFactory {

	Writer createWriter(OutputStream os) throws UnsupportedEncodingException;
}
