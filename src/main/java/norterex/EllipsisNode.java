package norterex;

import org.eclipse.swt.graphics.Image;

/**
 * Output tree node that stands for the messages dropped because of the child limit.
 */
final class EllipsisNode extends TreeParentNode {

   EllipsisNode() {
   }

   @Override
   public Image getIcon() {
      return null;
   }

   @Override
   public String getDescription() {
      return "...";
   }
}
