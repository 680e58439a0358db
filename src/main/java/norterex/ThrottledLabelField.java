/*
 * Label whose text follows keyed values, coalesced by a one-shot timer with a delay of 100 before
 * the SWT label is updated. putValue stores values under this object's lock. refreshLabel reads
 * the pending value under the same lock and writes the label outside it.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class ThrottledLabelField implements FormField {
  private final PendingValues pending;
  private final Label label;
  private final String defaultText;
  private final DisplayTimer updater;

  public ThrottledLabelField(@NotNull String defaultText, Composite parent) {
    pending = new PendingValues();

    this.defaultText = defaultText;
    label = new Label(parent, SWT.NONE);
    label.setText(defaultText);

    FormBuilder.applyDefaultFont(label);

    Layouts.applyLayout(label);

    updater = new ThrottledLabelUpdater(this, 100, false, parent.getDisplay());
  }

  public Control getControl() {
    return label;
  }

  public void putValue(Comparable key, String value) {
    synchronized (this) {
      pending.put(key, value);
    }

    updater.request();
  }

  final void refreshLabel() {
    // Off the SWT thread, it reposts itself through runAsync and returns, since SWT widgets are
    // touched only on their display thread.
    if (!SwtThread.isSwtThread()) {
      SwtThread.runAsync(new LabelRefreshTask(this));
      return;
    }

    ResultHolder holder = new ResultHolder();
    synchronized (this) {
      String value = (String) pending.get();
      // With no pending value, the label falls back to the prompt text given at construction.
      if (value == null) {
        value = defaultText;
      }

      holder.set(value);
    }

    // A label disposed in the meantime is left alone, so late timer fires change nothing.
    if (label.isDisposed()) {
      return;
    }

    label.setText((String) holder.get());
  }
}
