/*
 * Builds the message area of a commit details panel: a padded grid composite holding a text
 * widget, which it stores back into the owner.
 */
package norterex;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ContentPanelFactory implements ComposeBuilder<Composite, Control> {
  final CommitDetailsPanel owner;

  ContentPanelFactory(CommitDetailsPanel owner) {
    super();
    this.owner = owner;
  }

  /**
   * The owner's messageText field is replaced on each call, so after a second create the owner
   * points at the newest widget. GridData(4, 4, true, true) uses SWT's FILL for both alignments
   * and grabs space both ways, so the text grows with the 10-pixel-margined panel.
   */
  public Control create(@NotNull Composite parent) {
    Composite panel = new Composite(parent, 0);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 10;
    layout.marginWidth = 10;
    panel.setLayout(layout);
    this.owner.messageText = this.owner.createTextWidget(panel, true);
    this.owner.messageText.setFont(SwtThread.getResources().getDefaultFont());
    this.owner.messageText.setLayoutData(new GridData(4, 4, true, true));

    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return panel;
    }
  }
}
