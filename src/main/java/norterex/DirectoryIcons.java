/*
 * Holds the directories image, which loadIcons reads from the shared SWT resources under
 * /images/hgapp/; getIcon returns null until loadIcons has run.
 */
package norterex;

import org.eclipse.swt.graphics.Image;

public final class DirectoryIcons extends AbstractIcons {
    private static Image directoriesIcon;

    public static void loadIcons() {
        directoriesIcon = loadImage("directories.png");
    }

    public static Image getIcon() {
        return directoriesIcon;
    }

    private static Image loadImage(String name) {
        return SwtThread.getResources().getImage("/images/hgapp/" + name);
    }
}
