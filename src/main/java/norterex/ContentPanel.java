package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Composite that stacks its children and shows one of them at a time.
 */
public final class ContentPanel extends Composite {
  private final StackLayout stackLayout = new StackLayout();
  private final List listeners = new ArrayList();

  public ContentPanel(@NotNull Composite parent) {
    super(parent, SWT.NONE);
    setLayout(stackLayout);
  }

  /**
   * Brings the given child to the front. Listeners are told only when the shown control changes.
   */
  public void show(@NotNull Control control) {
    if (stackLayout.topControl == control) {
      return;
    }

    stackLayout.topControl = control;
    layout();

    for (Object listener : new ArrayList(listeners)) {
      ((ControlSelectionListener) listener).onControlSelected(control);
    }
  }

  @Nullable
  public Control getActive() {
    return stackLayout.topControl;
  }

  public void addControlSelectionListener(@NotNull ControlSelectionListener listener) {
    listeners.add(listener);
  }

  @Override
  protected void checkSubclass() {
  }
}
