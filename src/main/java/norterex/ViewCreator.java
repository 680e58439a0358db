/*
 * A builder that delegates to the owning panel's createInfoSection and turns a null result into
 * IllegalStateException. A caller of create gets either a control or an exception.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ViewCreator implements ComposeBuilder<Composite, Control> {
  final CommitDetailsPanel owner;

  ViewCreator(CommitDetailsPanel owner) {
    super();
    this.owner = owner;
  }

  public Control create(@NotNull Composite parent) {
    Control view = this.owner.createInfoSection(parent);
    if (view == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return view;
    }
  }
}
