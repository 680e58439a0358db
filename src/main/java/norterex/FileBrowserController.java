package norterex;

import java.io.File;

/**
 * The owner of a file browser's actions: it shows a directory, reloads it and toggles whether
 * the extra entries are shown.
 */
public interface FileBrowserController {

    void navigateTo(File directory);

    void reload();

    /**
     * The tool tip of the show toggle.
     */
    String getToolTip();

    void setShowEnabled(boolean enabled);
}
