/*
 * Holds the six three-way merge toolbar images as static fields, loaded from the
 * /images/threewaymerge/ resource folder through the SWT resources. loadIcons must run once before
 * any getter is used; until then each getter returns null. A second call fails the assertion on
 * allIcon.
 */
package norterex;

import org.eclipse.swt.graphics.Image;

public final class ThreeWayIcons {
   private static Image nextIcon;
   private static Image previousIcon;
   private static Image allIcon;
   private static Image leftRightMergeIcon;
   private static Image leftMergeIcon;
   private static Image mergeRightIcon;

   public static void loadIcons() {
      Assertions.assertTrue(allIcon == null);
      nextIcon = loadIcon("conflict-next.png");
      previousIcon = loadIcon("conflict-previous.png");
      allIcon = loadIcon("mergelayout-all.png");
      leftRightMergeIcon = loadIcon("mergelayout-left-right-above-merge.png");
      leftMergeIcon = loadIcon("mergelayout-left-merge.png");
      mergeRightIcon = loadIcon("mergelayout-merge-right.png");
   }

   public static Image getAllIcon() {
      return allIcon;
   }

   public static Image getLeftRightMergeIcon() {
      return leftRightMergeIcon;
   }

   public static Image getLeftMergeIcon() {
      return leftMergeIcon;
   }

   public static Image getMergeRightIcon() {
      return mergeRightIcon;
   }

   public static Image getNextIcon() {
      return nextIcon;
   }

   public static Image getPreviousIcon() {
      return previousIcon;
   }

   /**
    * Private constructor, because the class is only a static holder.
    */
   private ThreeWayIcons() {
   }

   private static Image loadIcon(String s) {
      return SwtThread.getResources().getImage("/images/threewaymerge/" + s);
   }
}
