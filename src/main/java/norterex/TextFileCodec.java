/*
 * Pairs a charset name with a DefaultTextCodec that reads and writes through that charset and uses
 * the system line separator. create builds one from the default encoding. openReader and
 * openWriter delegate to the codec, getEncoding returns the codec's line separator, and getName
 * returns the charset name.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class TextFileCodec implements Identifiable {

	/**
	 * Creates the text codec to be used for the file.
	 */
	public static TextFileCodec create(FileSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Every codec from create uses Paths.DEFAULT_ENCODING for both reading and writing.
		String charset = defaultCharset;
		TextCodec codec;
    	codec = new DefaultTextCodec(new CharsetReaderFactory(charset), new CharsetWriterFactory(charset), LineSeparator.SYSTEM, true);
		return new TextFileCodec(charset, codec);
	}


	public Reader openReader(InputStream is) throws IOException {
		if (is == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Reader reader = codec.createReader(is);
		if (reader == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return reader;
	}


	public Writer openWriter(OutputStream os) throws IOException {
		if (os == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Writer writer = codec.createWriter(os);
		if (writer == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return writer;
	}


	/**
	 * Returns the preferred line separator.
	 */
	public LineSeparator getEncoding() {
		// Gives the codec's line separator, which create sets to LineSeparator.SYSTEM.
		return codec.getLineSeparator();
	}


	/**
	 * Returns the name of the codec to be used.
	 */
	public String getName() {
		// Returns the charset name that create passed in.
		String name = this.name;
		if (name == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return name;
	}


	/**
	 * Private, so instances come only from create.
	 */
	private TextFileCodec(String name, TextCodec codec) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (codec == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.name = name;
		this.codec = codec;
	}


    private final TextCodec codec;
	private final String name;
	// The logger
	private static final Logger3 log = LoggerFactory.getLogger("norterex.text.support");
	private static final String defaultCharset = Paths.DEFAULT_ENCODING;
	private static final String fallbackCharset = Paths.DEFAULT_ENCODING;
}
