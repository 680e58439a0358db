package norterex;

import java.io.IOException;

/**
 * The target a merged or edited file content is written to, with the line separators it uses.
 */
public interface FileTypeInfo {
    LineSeparatorProvider getSink();

    /**
     * Writes the output to the file, with the given separator between lines.
     */
    void write(OutputTarget output, LineSeparator lineSeparator) throws IOException;
}
