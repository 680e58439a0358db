package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Receives what a command did to the files of one repository, so views can mark them and refresh.
 */
public interface MarkSink {

    void accept(@NotNull FileSource change, @NotNull Phase markType, boolean mark);

    /**
     * The path lies in the repository of the group.
     */
    void acceptFile(@NotNull FilePath path, @NotNull Phase markType, boolean mark);

    /**
     * Marks each path of the group and its parent.
     */
    void acceptAll(@NotNull Collection files, @NotNull Phase markType, boolean mark);
}
