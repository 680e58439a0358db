package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes text in one encoding and knows the line separator to write.
 */
public interface TextCodec {

	@NotNull
	Reader createReader(@NotNull InputStream is) throws IOException;

	@NotNull
	Writer createWriter(@NotNull OutputStream os) throws IOException;

	@NotNull
	LineSeparator getLineSeparator();
}
