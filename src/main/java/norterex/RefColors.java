/*
 * SWT color palette for ref badges. initialize must run before getColor or getHeadColor can return
 * colors. dispose frees the five colors and needs initialize to have run first, since it calls
 * dispose on every field.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

final class RefColors implements ColorPalette {

   private Color localTagColor;

   private Color globalTagColor;

   private Color branchColor;

   private Color closedBranchColor;

   private Color headColor;

   public RefColors() {
   }

   public void initialize(final Device device) {
      branchColor = new Color(device, 217, 255, 217);
      closedBranchColor = new Color(device, 187, 255, 187);
      localTagColor = new Color(device, 255, 241, 191);
      globalTagColor = new Color(device, 255, 231, 181);
      headColor = new Color(device, 64, 128, 64);
   }

   public void dispose() {
      branchColor.dispose();
      closedBranchColor.dispose();
      localTagColor.dispose();
      globalTagColor.dispose();
      headColor.dispose();
   }

   /**
    * The ref must be a RefLabel2, because of the cast. HEAD and BRANCH share branchColor; closed
    * branches and each tag kind get their own. headColor is returned only by getHeadColor.
    */
   public Color getColor(final RefItem ref) {
      final RefType type = ((RefLabel2) ref).getType();
      if (type == RefType.LOCAL_TAG) {
         return localTagColor;
      }
      if (type == RefType.GLOBAL_TAG) {
         return globalTagColor;
      }
      if (type == RefType.BRANCH_CLOSED) {
         return closedBranchColor;
      }
      Assertions.require(type == RefType.BRANCH || type == RefType.HEAD);
      return branchColor;
   }

   public Color getHeadColor() {
      return headColor;
   }
}
