package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Supplies the icon of a node.
 */
public interface ImageProvider {

  @NotNull
  Image getImage(@NotNull NodeBase node);
}
