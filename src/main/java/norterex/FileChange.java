package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One file of a status result: its path, the kind of its change and its status record.
 */
public interface FileChange {

    @NotNull
    FilePath getPath();

    @NotNull
    FileStatus getChangeKind();

    @NotNull
    StatusRecord getStatusRecord();
}
