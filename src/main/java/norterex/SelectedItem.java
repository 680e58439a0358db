package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The item selected in a changes view, with its file status.
 */
public interface SelectedItem {
    @NotNull
    FileStatus getStatus();

    @NotNull
    FileSource toSource(boolean flag);

    @NotNull
    FilePath get(boolean flag);
}
