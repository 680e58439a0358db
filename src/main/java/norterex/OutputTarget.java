package norterex;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Content handed to a FileTypeInfo to be written to its file.
 */
public interface OutputTarget {
    /**
     * Writes the lines of the content, with the separator between them.
     */
    void writeTo(@NotNull Writer writer, @NotNull LineSeparator separator) throws IOException;
}
