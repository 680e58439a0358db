package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * A text codec made of a reader factory, a writer factory and a line separator.
 */
final class DefaultTextCodec implements TextCodec {

	private final ReaderFactory readerFactory;
	private final WriterFactory writerFactory;
	private final LineSeparator lineSeparator;
	/**
	 * Kept as given; no caller reads it.
	 */
	private final boolean flag;

	DefaultTextCodec(@NotNull ReaderFactory readerFactory, @NotNull WriterFactory writerFactory, @NotNull LineSeparator lineSeparator, boolean flag) {
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
		this.lineSeparator = lineSeparator;
		this.flag = flag;
	}

	@NotNull
	public Reader createReader(@NotNull InputStream is) throws IOException {
		return readerFactory.createReader(is);
	}

	@NotNull
	public Writer createWriter(@NotNull OutputStream os) throws IOException {
		return writerFactory.createWriter(os);
	}

	@NotNull
	public LineSeparator getLineSeparator() {
		return lineSeparator;
	}
}
