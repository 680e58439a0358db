/*
 * Turns an input stream into an InputStreamReader for the charset name given at construction. An
 * unknown name is only reported, as UnsupportedEncodingException, when a reader is created, not
 * when the factory is built.
 */
package norterex;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

final class CharsetReaderFactory implements ReaderFactory {

	CharsetReaderFactory(String charsetName) {
		this.charsetName = charsetName;
	}


	public Reader createReader(InputStream is) throws UnsupportedEncodingException {
		if (is == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		InputStreamReader reader = new InputStreamReader(is, charsetName);
		if (reader == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return reader;
	}


    final String charsetName;
}
