package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Output tree node for one message of a sync operation; a failure message shows the failed icon.
 */
final class EntryNode extends TreeParentNode {
   private final StatusMessage message;

   EntryNode(@NotNull StatusMessage message) {
      this.message = message;
   }

   @Override
   public Image getIcon() {
      return this.message.isFailed() ? StatusIcons.getFailedIcon() : null;
   }

   @Override
   public String getDescription() {
      return this.message.getText();
   }
}
