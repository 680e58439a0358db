/*
 * Radio-style toggle that switches a ThreeWayMergeView to one ThreeWayLayoutMode and shows itself
 * as selected while the view is in that mode. The constructor registers it as a layout mode
 * listener and calls updateSelected at once, so the selection is correct before any mode change
 * arrives.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ThreeWayAutoSelectAction extends BaseAction implements LayoutModeListener {
   private final ThreeWayLayoutMode mode;
   private final ThreeWayMergeView view;

   public ThreeWayAutoSelectAction(@NotNull ThreeWayLayoutMode mode, @NotNull ThreeWayMergeView view) {
      super();
      if(mode == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(view == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.mode = mode;
         this.view = view;
         this.setSelectable(true);
         this.setRadioStyle(true);
         view.addLayoutModeListener(this);
         this.updateSelected();
      }
   }

   @Override
   protected void performAction() {
      this.view.setLayoutMode(this.mode);
   }

   public void refresh() {
      this.updateSelected();
   }

   public void updateSelected() {
      this.setSelected(this.view.getLayoutMode() == this.mode);
   }
}
