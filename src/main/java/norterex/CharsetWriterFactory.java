/*
 * Turns an output stream into an OutputStreamWriter for the charset name given at construction. An
 * unknown name is only reported, as UnsupportedEncodingException, when a writer is created, not
 * when the factory is built.
 */
package norterex;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

final class CharsetWriterFactory implements WriterFactory {

	CharsetWriterFactory(String charsetName) {
		this.charsetName = charsetName;
	}


	public Writer createWriter(OutputStream os) throws UnsupportedEncodingException {
		if (os == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		OutputStreamWriter writer = new OutputStreamWriter(os, charsetName);
		if (writer == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return writer;
	}


	final String charsetName;
}
