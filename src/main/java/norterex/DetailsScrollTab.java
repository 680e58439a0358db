/*
 * Tab whose content is the view's scroll area. The first control found becomes the single focus
 * control and all later ones go into the other-controls set. It then forces setItem(null) so the
 * view starts populated as empty.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DetailsScrollTab extends ScrollableDetailsBase {
  private Control control;
  private Set sectionControls;

  final AbstractDetailsView view;

  DetailsScrollTab(AbstractDetailsView view, String title, String tip, FocusManager focusManager) {
    super(title, tip, focusManager);
    this.view = view;
  }

  @Override
  protected @NotNull Composite createContent(@NotNull Composite parent) {
    Composite composite = view.createScrollArea(parent);
    Iterator iterator = ControlFinder.findControls(composite, true).iterator();
    // At least one control must be found, since the first one is taken as the focus control.
    Assertions.check(iterator.hasNext());
    control = (Control) iterator.next();
    sectionControls = new HashSet();
    while (iterator.hasNext()) {
      sectionControls.add(iterator.next());
    }
    // Forced, because with no current item a plain setItem(null) would return before populate.
    view.setItem((ListItem2) null, true);
    return composite;
  }

  @Override
  protected Set getFocusControls() {
    return Collections.singleton(control);
  }

  @Override
  protected Set getOtherControls() {
    return Collections.unmodifiableSet(sectionControls);
  }
}
