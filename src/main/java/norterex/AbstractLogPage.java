/*
 * A resizable dialog page that wraps one ChangesPanel, built in the constructor from the
 * repository, the log context and a child of the executor. Subclasses fill the panel in
 * initContent, which loadContent calls. createControl builds the panel's control, sets its title,
 * installs a sorter that reloads the page, and then refreshes the revisions. Activation and tab
 * changes reload the panel, and closing the page disposes the panel's presenter.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractLogPage extends BaseDialog {

  private final ChangesPanel panel;

  /**
   * Every argument except the icon is checked for null. The checks run after the superclass
   * constructor, so BaseDialog has already received the title and monitor by then.
   */
  protected AbstractLogPage(final LogRepository repository, final String id, final String title, final Image icon, final LogContext2 context, final FileCompareTask executor, final ProgressMonitor monitor) {

    super(SWT.DIALOG_TRIM | SWT.RESIZE, id, title, icon, monitor);

    if (repository == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (id == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (title == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    if (context == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

    if (executor == null)
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

    if (monitor == null)
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");

    // One panel per page; the root selector keeps its settings under the executor's
    // hg.log.rootSelector key.
    panel = new ChangesPanel(repository, context, executor.getChild("hg.log.rootSelector"), new ConditionalShellProvider(this), monitor);
  }

  @Override
  protected final void loadContent() throws LicenseException {

    initContent(panel);
  }

  /**
   * Called from loadContent with this page's own panel; a LicenseException thrown here propagates
   * out of loadContent.
   */
  protected abstract void initContent(final ChangesPanel panel) throws LicenseException;

  @Override
  protected final void onActivate() {

    super.onActivate();

    panel.reload();
  }

  @Override
  protected final void onTabChanged(final int index) {

    super.onTabChanged(index);

    panel.reload();
  }

  @Override
  protected void onClose() {

    super.onClose();

    // A closed page stops the log loads its panel has still queued.
    panel.presenter.dispose();
  }

  protected final ChangesPanel getContent() {

    return panel;
  }

  protected Composite createControl(final Composite parent) {

    final Composite ret = panel.createControl(parent);

    panel.setTitle(getTitle());

    // PageRefreshListener calls refresh, which calls reload, so any change the table's sorter
    // reports reloads this whole page.
    panel.getRefTable().setSorter(new PageRefreshListener(this));
    // The revisions are read once the table exists.
    panel.refresh();

    return ret;
  }

  /* package */void refresh() {

    reload();
  }
}
