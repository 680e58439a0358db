package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A top-level application window. Subclasses build their controls in the hooks; initialize()
 * creates the shell and registers the window with its parent shell until it is disposed.
 * <p>
 * Hook order: createShellToolBar, createContent, initShell, then disposeShell, which fills the
 * menu bar, when the shell is built; onOpened on the first show; onActivate and onDeactivate as
 * the shell gains and loses focus; onClose when the shell is about to close; onDispose when it is
 * gone.
 */
public abstract class TopLevelWindow implements ManagedWindow {
  private final ParentShell parentShell;
  private Shell shell;
  private Menu menuBar;
  private String title = "";
  private boolean opened;
  private boolean exiting;
  @Nullable
  private IDialogSettings settings;

  protected TopLevelWindow(@NotNull ParentShell parentShell) {
    this.parentShell = parentShell;
  }

  @NotNull
  protected abstract Control createContent(@NotNull Composite parent);

  /**
   * The control shown above the content, or null for none.
   */
  @Nullable
  protected Control createShellToolBar(@NotNull Shell shell) {
    return null;
  }

  protected void initShell(Shell shell) {
  }

  protected void onOpened(@NotNull Shell shell) {
  }

  protected void onActivate() {
  }

  protected void onDeactivate() {
  }

  protected void disposeShell(@NotNull Shell shell) {
  }

  protected void onClose(@NotNull Shell shell) {
  }

  protected void onDispose() {
  }

  /**
   * Whether the window may close now; exiting is true when the whole application exits.
   */
  protected boolean canClose(boolean exiting) {
    return true;
  }

  /**
   * Closes the window as Exit does, asking canClose(true); true when it closed.
   */
  final boolean exit() {
    exiting = true;
    shell.close();
    exiting = false;
    return isDisposed();
  }

  /**
   * Builds the shell and its controls and registers the window. Must be called once, on the SWT
   * thread, at the end of the subclass constructor.
   */
  protected final void initialize() {
    SwtThread.checkSwtThread();
    Assertions.assertTrue(shell == null);

    shell = new Shell(parentShell.getDisplay(), SWT.SHELL_TRIM);
    shell.setText(title);
    menuBar = new Menu(shell, SWT.BAR);
    shell.setMenuBar(menuBar);

    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    shell.setLayout(layout);

    Control toolBar = createShellToolBar(shell);
    if (toolBar != null) {
      toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }
    Control content = createContent(shell);
    content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    initShell(shell);
    disposeShell(shell);

    shell.addListener(SWT.Activate, new ShellEventListener(this));
    shell.addListener(SWT.Deactivate, new ShellEventListener(this));
    shell.addListener(SWT.Close, new ShellEventListener(this));
    shell.addListener(SWT.Dispose, new ShellEventListener(this));

    parentShell.register(this);
  }

  public final Shell getShell() {
    return shell;
  }

  public final Menu getMenuBar() {
    return menuBar;
  }

  @NotNull
  public final ParentShell getParentShell() {
    return parentShell;
  }

  /**
   * The registered windows whose shells were opened on this window's shell.
   */
  @NotNull
  public final List<ManagedWindow> getChildWindows() {
    final List<ManagedWindow> children = new ArrayList<ManagedWindow>();
    for (TopLevelWindow window : parentShell.getWindows()) {
      final Shell childShell = window.getShell();
      if (window != this && childShell != null && !childShell.isDisposed() && childShell.getParent() == shell) {
        children.add(window);
      }
    }
    return children;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(@NotNull String title) {
    this.title = title;
    if (shell != null && !shell.isDisposed()) {
      shell.setText(title);
    }
  }

  /**
   * The section the window keeps its size in between sessions; null keeps none.
   */
  public final void setSettings(@Nullable IDialogSettings settings) {
    this.settings = settings;
  }

  /**
   * True before initialize() and after the shell was disposed.
   */
  public final boolean isDisposed() {
    return shell == null || shell.isDisposed();
  }

  public void show() {
    SwtThread.checkSwtThread();
    if (!opened) {
      opened = true;
      if (settings != null && settings.get("width") != null && settings.get("height") != null) {
        shell.setSize(settings.getInt("width"), settings.getInt("height"));
      }
      shell.open();
      onOpened(shell);
      return;
    }

    if (shell.getMinimized()) {
      shell.setMinimized(false);
    }
    shell.setActive();
  }

  public final void setMinimized(boolean minimized) {
    SwtThread.checkSwtThread();
    shell.setMinimized(minimized);
  }

  /**
   * Makes the window the active one, even when another application is in front.
   */
  public final void bringToFront() {
    SwtThread.checkSwtThread();
    shell.forceActive();
  }

  public String toString() {
    return getClass().getName() + "[" + title + "]";
  }

  final void handleShellEvent(@NotNull Event event) {
    switch (event.type) {
      case SWT.Activate:
        onActivate();
        break;
      case SWT.Deactivate:
        onDeactivate();
        break;
      case SWT.Close:
        if (!canClose(exiting)) {
          event.doit = false;
          break;
        }
        if (settings != null && !shell.getMaximized()) {
          settings.put("width", shell.getSize().x);
          settings.put("height", shell.getSize().y);
        }
        onClose(shell);
        break;
      case SWT.Dispose:
        parentShell.unregister(this);
        onDispose();
        break;
    }
  }

  private static final class ShellEventListener implements Listener {
    private final TopLevelWindow window;

    ShellEventListener(TopLevelWindow window) {
      this.window = window;
    }

    public void handleEvent(Event event) {
      window.handleShellEvent(event);
    }
  }
}
