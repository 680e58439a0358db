/*
 * Holds two tiles from one sprite-sheet row, column 0 for the normal state and column 1 for hover,
 * and returns one by mouse state.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public class ImagePair {
    private final Image normalImage;
    private final Image hoverImage;

    public ImagePair(final int row, @NotNull final SpriteSheet sheet) {
        this.normalImage = sheet.getTile(0, row);
        this.hoverImage = sheet.getTile(1, row);
    }

    public Image getImage(final boolean hasMouse) {
        return hasMouse ? this.hoverImage : this.normalImage;
    }
}
