/*
 * Details panel that builds its toolbar and tree into fields of its OutputToolBar owner rather
 * than its own, so the owner can use them after creation. The tree shows the owner's registry
 * root, with wrapping and selection off and a size of 100 by 50 set through Layouts. That tree's
 * control is the panel's only focus control.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

class OutputDetailsPanel extends ScrollableDetailsBase {

   final OutputToolBar owner;


   OutputDetailsPanel(OutputToolBar owner, String titleKey, String helpId, FocusManager focusManager) {
      super(titleKey, helpId, focusManager);
      this.owner = owner;
   }

   @Override
   @NotNull
   protected Control createToolBar(@NotNull Composite parent) {
      this.owner.toolBar = WidgetFactory.createToolBar(parent);
      ToolBar toolBar = this.owner.toolBar;
      return toolBar;
   }

   @Override
   @NotNull
   protected Control createContent(@NotNull Composite parent) {
      this.owner.menuBuilder = new ObjectTree(parent, false, new TreeNodeRenderer(), null);
      // The content comes from the owner's registry, so the registry must be set before the content
      // is created.
      this.owner.menuBuilder.setInput(this.owner.registry.getRoot());
      this.owner.menuBuilder.setWrapInput(false);
      this.owner.menuBuilder.setSelectionEnabled(false);
      Layouts.setSize(this.owner.menuBuilder.getControl(), new Point(100, 50));
      Control control = this.owner.menuBuilder.getControl();
      return control;
   }

   @Override
   protected Set getFocusControls() {
      // Uses owner.menuBuilder, so it must be called only after createContent has set that field.
      return Collections.singleton(this.owner.menuBuilder.getControl());
   }
}
