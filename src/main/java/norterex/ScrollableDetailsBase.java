package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tab or pane of a dock or split panel: an optional toolbar above the content. The controls the
 * subclass names are registered with the focus manager as one group under the tab's id, so the tab
 * knows whether it holds the focus.
 */
public abstract class ScrollableDetailsBase {
  private final String id;
  private final FocusManager focusManager;
  private String title;
  private boolean focused;

  protected ScrollableDetailsBase(@NotNull String id, String title, @NotNull FocusManager focusManager) {
    this.id = id;
    this.title = title;
    this.focusManager = focusManager;
  }

  /** Creates the content below the toolbar. */
  @NotNull
  protected abstract Control createContent(@NotNull Composite parent);

  /** The controls whose focus makes this tab the focused one. */
  protected abstract Set getFocusControls();

  /** Creates the toolbar above the content, or returns null for a tab without one. */
  @Nullable
  protected Control createToolBar(@NotNull Composite parent) {
    return null;
  }

  /** Further controls that belong to the tab's focus group. */
  protected Set getOtherControls() {
    return Collections.EMPTY_SET;
  }

  /** A compact tab lays out its toolbar and content without margins. */
  public boolean isCompact() {
    return true;
  }

  public boolean isCloseable() {
    return true;
  }

  public final String getId() {
    return id;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final boolean isFocused() {
    return focused;
  }

  /**
   * The content is created before the toolbar, because some toolbars need what creating the
   * content sets up; the toolbar is still placed above it.
   */
  @NotNull
  public final Composite create(@NotNull Composite parent) {
    Composite composite = new Composite(parent, 0);
    GridLayout layout = new GridLayout(1, false);
    if (isCompact()) {
      layout.marginWidth = 0;
      layout.marginHeight = 0;
    }
    composite.setLayout(layout);

    Control content = createContent(composite);
    content.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    Control toolBar = createToolBar(composite);
    if (toolBar != null) {
      toolBar.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
      toolBar.moveAbove(content);
    }

    ControlFocusGroup.register(new FocusStateCallback(this), id, getFocusControls(), getOtherControls(), focusManager);
    return composite;
  }

  private static final class FocusStateCallback implements FocusCallback {
    private final ScrollableDetailsBase owner;

    FocusStateCallback(ScrollableDetailsBase owner) {
      this.owner = owner;
    }

    public void onResult(boolean value) {
      owner.focused = value;
    }
  }
}
