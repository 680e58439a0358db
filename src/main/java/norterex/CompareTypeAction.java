/*
 * An action bound to one CompareType. It can be used only while the view has a selected node, and
 * using it activates the view and switches it to this type. Each state update marks it selected
 * exactly when the view's current type is this item.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CompareTypeAction extends Task<SelectionSource> {

   private final CompareType item;
   private final ChangesView view;


   public CompareTypeAction(@NotNull SelectionSource source, CompareType item, @NotNull ChangesView view) {
      super(source);
      this.view = view;
      this.item = item;
      this.setRefreshable(true);
      this.setSelectable(true);
      source.addListener(this);
   }

   @Override
   protected boolean canSelect(@NotNull SelectionSource source) {
      return this.view.getSelectedNode() != null;
   }

   @Override
   protected void applySelection(@NotNull SelectionSource source) {
      this.view.activate();
      this.view.setCompareType(this.item);
   }

   @Override
   public void updateState() {
      super.updateState();
      this.setSelected(this.view.getCompareType() == this.item);
   }
}
