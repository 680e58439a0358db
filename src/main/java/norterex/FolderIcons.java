package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The icons of a folder status: a blank 16x16 placeholder per status (the art is missing), for
 * open and closed folders and for a repository's root folder, made on first use.
 */
public final class FolderIcons {
    private static final Map<FileStatusKind, FolderIcons> ICONS = new HashMap<FileStatusKind, FolderIcons>();

    @NotNull
    private final FileStatusKind status;
    private final Map<String, Image> images = new HashMap<String, Image>();

    private FolderIcons(@NotNull FileStatusKind status) {
        this.status = status;
    }

    @NotNull
    public static synchronized FolderIcons of(@NotNull FileStatusKind status) {
        FolderIcons icons = ICONS.get(status);
        if (icons == null) {
            icons = new FolderIcons(status);
            ICONS.put(status, icons);
        }
        return icons;
    }

    /**
     * The icon of the folder at path (ROOT is the repository's root folder), open or closed.
     */
    @Nullable
    public Image get(boolean open, @NotNull FilePath path) {
        final String key = "folder-" + status + (path.isRoot() ? "-root" : "") + (open ? "-open" : "");
        Image image = images.get(key);
        if (image == null) {
            image = Images.get(key, 16, 16);
            images.put(key, image);
        }
        return image;
    }
}
