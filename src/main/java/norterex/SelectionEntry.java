package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of a file tree selection: a directory or a file.
 */
public interface SelectionEntry {
    boolean isDirectory();

    @NotNull
    FileSource getSource();
}
