/*
 * Row that wraps a non-null DiffBlock and adds a collapsed flag, which starts false and changes
 * only through setCollapsed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ThreeWayBlock extends Row {
   private boolean collapsed;

   public ThreeWayBlock(@NotNull DiffBlock block) {
      super(block);
      if(block == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   public boolean isCollapsed() {
      return this.collapsed;
   }

   public void setCollapsed(boolean collapsed) {
      this.collapsed = collapsed;
   }
}
