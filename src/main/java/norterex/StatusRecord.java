/*
 * Holds, in final fields, a file status with staged, modified and deleted flags and a path;
 * isEqual compares two records field by field.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class StatusRecord {
    public static boolean isEqual(StatusRecord statusRecord1, StatusRecord statusRecord2) {
        // Two nulls are equal and a null against a record is not; otherwise all five fields must
        // match through ObjectUtils.areEqual.
        if (statusRecord1 == null)
            return statusRecord2 == null;
        if (statusRecord2 == null)
            return false;
        return ObjectUtils.areEqual(statusRecord1.status, statusRecord2.status) && ObjectUtils.areEqual(statusRecord1.staged, statusRecord2.staged) && ObjectUtils.areEqual(statusRecord1.modified, statusRecord2.modified) && ObjectUtils.areEqual(statusRecord1.deleted, statusRecord2.deleted) && ObjectUtils.areEqual(statusRecord1.repo, statusRecord2.repo);
    }

    private final boolean staged;
    private final boolean modified;
    private final boolean deleted;

    private final FileStatus status;
    private final FilePath repo;

    public StatusRecord(@NotNull FileStatus status, boolean staged, boolean modified, boolean deleted, FilePath repo) {
        // Only the status must be non-null; repo may be null.
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.status = status;
        this.staged = staged;
        this.modified = modified;
        this.deleted = deleted;
        this.repo = repo;
    }

    public String toString() {
        // Shows only the status, so records that differ in flags or path print alike.
        return "type=" + status;
    }

    public FileStatus getStatus() {
        return status;
    }

    public boolean isStaged() {
        return staged;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public FilePath getRepo() {
        return repo;
    }
}
