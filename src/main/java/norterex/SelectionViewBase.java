package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A pane of a project view that lists the items selected in the view, one per line. reset shows
 * the current selection, clear empties the pane.
 */
abstract class SelectionViewBase {
  @NotNull
  private final ChangeListStore changeList;
  @NotNull
  private final Shell shell;
  private Text text;

  protected SelectionViewBase(@NotNull ChangeListStore changeList, @NotNull Shell shell) {
    this.changeList = changeList;
    this.shell = shell;
  }

  /**
   * The items selected in the view now.
   */
  protected abstract List getSelectedItemsList();

  @NotNull
  public ScrollableDetailsBase createPart(@NotNull FocusManager focusManager) {
    return new ScrollableDetailsBase("selection", "Selection", focusManager) {
      @NotNull
      @Override
      protected Control createContent(@NotNull Composite parent) {
        text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
        return text;
      }

      @Override
      protected Set getFocusControls() {
        return Collections.singleton(text);
      }
    };
  }

  /**
   * Shows the current selection. Does nothing before the pane is created or after it is disposed.
   */
  public void reset() {
    if (text == null || text.isDisposed()) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    for (Iterator i = getSelectedItemsList().iterator(); i.hasNext();) {
      builder.append(i.next());
      if (i.hasNext()) {
        builder.append('\n');
      }
    }
    text.setText(builder.toString());
  }

  public void clear() {
    if (text == null || text.isDisposed()) {
      return;
    }
    text.setText("");
  }
}
