package norterex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Detects end of lines of an {@link InputStream}.
 */
public class EolDetectingInputStream extends FilterInputStream {
    private final EolDetector eolDetector;

    public EolDetectingInputStream(@NotNull final InputStream parent) {
        super(parent);
        this.eolDetector = new EolDetector();
    }

    @Override
    public int read() throws IOException {
        final int read = super.read();
        if (read != -1) {
            eolDetector.process((byte) read);
        }
        return read;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        final int result = super.read(buffer, offset, length);
        for (int i = 0; i < result; i++) {
            final byte ch = buffer[i + offset];
            eolDetector.process(ch);
        }
        return result;
    }

    /**
     * Returns end of lines that are used.
     *
     * @return line separator used or null if none or more are used
     */
    public byte /* @Nullable */ [] currentEol() {
        // This ends detection: any later read that returns data throws CgRuntimeException, so call
        // this only after the input is consumed.
        ensureFinished();
        // Example: "a\r\nb\n" has a CRLF and a bare LF, so the result is null. Each call returns a
        // new array.
        if (eolDetector.hasCrLf() && !eolDetector.hasLf() && !eolDetector.hasLoneCr()) {
            return new byte[] {'\r', '\n'};
        } else if (eolDetector.hasLf() && !eolDetector.hasCrLf() && !eolDetector.hasLoneCr()) {
            return new byte[] {'\n'};
        } else if (eolDetector.hasLoneCr() && !eolDetector.hasLf() && !eolDetector.hasCrLf()) {
            return new byte[] {'\r'};
        } else {
            return null;
        }
    }

    /**
     * Ensures that all eols have been processed.
     */
    private void ensureFinished() {
        if (!isFinished()) {
            finishDetection();
        }
    }

    /**
     * Returns true if the detection has finished, otherwise false.
     */
    private boolean isFinished() {
        return eolDetector.isFinished();
    }

    /**
     * Determines EOL once we have all the input.
     */
    private void finishDetection() {
        eolDetector.finish();
    }
}
