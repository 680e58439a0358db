package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The icon of a file status: a blank 16x16 placeholder per status (the art is missing), made on
 * first use.
 */
public final class FileIcons {
    private static final Map<FileStatus, FileIcons> ICONS = new HashMap<FileStatus, FileIcons>();

    @NotNull
    private final FileStatus status;
    private Image image;

    private FileIcons(@NotNull FileStatus status) {
        this.status = status;
    }

    @NotNull
    public static synchronized FileIcons of(@NotNull FileStatus status) {
        FileIcons icons = ICONS.get(status);
        if (icons == null) {
            icons = new FileIcons(status);
            ICONS.put(status, icons);
        }
        return icons;
    }

    @Nullable
    public Image get() {
        if (image == null) {
            image = Images.get("file-" + status, 16, 16);
        }
        return image;
    }
}
