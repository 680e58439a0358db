package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

/**
 * Colors for Git refs in the graph: local branches, remote branches, tags, HEAD and the commit
 * circle. initialize must run before any getter, and dispose once afterwards.
 */
final class GraphColors implements ColorPalette {

   private Color branchColor;

   private Color remoteColor;

   private Color tagColor;

   private Color headColor;

   private Color circleColor;

   public GraphColors() {
   }

   public void initialize(final Device device) {
      branchColor = new Color(device, 217, 255, 217);
      remoteColor = new Color(device, 217, 231, 255);
      tagColor = new Color(device, 255, 241, 191);
      headColor = new Color(device, 64, 128, 64);
      circleColor = new Color(device, 64, 64, 64);
   }

   public void dispose() {
      branchColor.dispose();
      remoteColor.dispose();
      tagColor.dispose();
      headColor.dispose();
      circleColor.dispose();
   }

   /**
    * The ref is looked up by its full name, so it gets the color of the Git ref of that name.
    */
   public Color getColor(final RefItem ref) {
      return getRefColor(GitRef.fromName(ref.getFullName()));
   }

   /**
    * Tags and remote branches have their own colors; every other ref gets the branch color.
    */
   public Color getRefColor(@NotNull final GitRef ref) {
      if (ref.isTag()) {
         return tagColor;
      }
      if (ref.isRemote()) {
         return remoteColor;
      }
      return branchColor;
   }

   /**
    * Tags and remote branches have their own colors; every other entry gets the branch color.
    */
   public Color getColor(@NotNull final RefEntry ref) {
      if (ref.isTag()) {
         return tagColor;
      }
      if (ref.isRemoteBranch()) {
         return remoteColor;
      }
      return branchColor;
   }

   public Color getHeadColor() {
      return headColor;
   }

   public Color getCircleColor() {
      return circleColor;
   }
}
