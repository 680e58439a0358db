/*
 * The name column of the file table. Its text is the file's last path component, its icon follows
 * the file's change kind, and it sorts by comparing names with Normalizer. The Object overloads
 * are what the table calls; each casts to FileStatus3 and forwards to the typed method.
 */
package norterex;

import org.eclipse.swt.graphics.Image;

final class FileStatusColumn extends TextColumn2 {
    public FileStatusColumn() {
        super("Name");
    }

    public int compareFiles(FileStatus3 first, FileStatus3 second, boolean forward) {
        if (first == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (second == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Compares by name alone and ignores directories; ObjectUtils.applyOrder is given the
            // forward flag.
            return ObjectUtils.applyOrder(Normalizer.compare(getFileName(first), getFileName(second)), forward);
        }
    }

    public String getText(FileStatus3 status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return getFileName(status);
        }
    }

    protected Image getImage(FileStatus3 status) {
        // There is no null check; a status with no change kind reaches iconFor and throws.
        StatusIcon icon = iconFor(status.getStatus());
        Image image = icon.getImage();
        return image;
    }

    private String getFileName(FileStatus3 file) {
        return file.getPath().getName();
    }

    /**
     * Maps each of the seven ChangeKind constants to the StatusIcon of the same name; any other
     * value, null included, throws with its string form as the message, for example "null".
     */
    private StatusIcon iconFor(ChangeKind kind) {
        if (kind == ChangeKind.UNTRACKED) {
            return StatusIcon.UNTRACKED;
        }
        if (kind == ChangeKind.MODIFIED) {
            return StatusIcon.MODIFIED;
        }
        if (kind == ChangeKind.ADDED) {
            return StatusIcon.ADDED;
        }
        if (kind == ChangeKind.DELETED) {
            return StatusIcon.DELETED;
        }
        if (kind == ChangeKind.RENAMED) {
            return StatusIcon.RENAMED;
        }
        if (kind == ChangeKind.COPIED) {
            return StatusIcon.COPIED;
        }
        if (kind == ChangeKind.METADATA_MODIFIED) {
            return StatusIcon.METADATA_MODIFIED;
        } else {
            throw new CgRuntimeException(String.valueOf(kind));
        }
    }

    @Override
    protected Image getImage(Object obj) {
        return getImage((FileStatus3) obj);
    }

    @Override
    public String getText(Object obj) {
        return getText((FileStatus3) obj);
    }

    public int compare(Object obj, Object obj1, boolean flag) {
        return compareFiles((FileStatus3) obj, (FileStatus3) obj1, flag);
    }
}
