/*
 * Dialog page with a single checkbox for a submodule. finish stores whether the box is ticked, and
 * callers read that afterwards through isChanged.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SubmoduleControlPage extends DialogBase {
  private CheckBoxField panel;
  private final String label;
  private boolean changed;

  public SubmoduleControlPage(String name, String label, String subject, @NotNull ProgressMonitor monitor) {
    super(2144, name, label, monitor);
    // The field holds the subject argument, not the label passed to the base constructor, and it
    // becomes the checkbox text.
    this.label = subject;
    this.setTitle(Strings.submoduleTitle());
    this.setHelpId(Texts.submoduleHelp());
  }

  @NotNull
  @Override
  protected Control createControl(@NotNull Composite parent) {
    Composite panel = WidgetFactory.createComposite(parent);
    this.panel = new CheckBoxField(this.label, panel);
    GridBuilder.layout(this.panel.createControl());
    this.panel.registerVisitor(ButtonConsumer.create());
    return panel;
  }

  @Override
  protected boolean finish() {
    // Set only here, so isChanged stays false unless the page finishes.
    changed = panel.isSelected();
    return true;
  }

  public boolean isChanged() {
    return changed;
  }
}
