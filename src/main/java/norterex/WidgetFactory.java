/*
 * Static helpers that each build one SWT widget under the given parent with fixed style bits and
 * hand it back for the caller to lay out. Several entry points are aliases that end in
 * createComposite or createTab, and the text variants funnel into createText(boolean, Composite),
 * so a style change there reaches all of them. Nothing is cached; each call makes a new widget.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the plain SWT widgets the dialogs and views are built from. Layouts are left to the
 * callers.
 */
public final class WidgetFactory {

  /**
   * Private, so the class is only used through its static methods.
   */
  private WidgetFactory() {
  }

  // Composites ============================================================

  @NotNull
  public static Composite createComposite(@NotNull Composite parent) {
    // SWT.NONE requests no style bits, so the composite has no border and no layout until the
    // caller sets one.
    return new Composite(parent, SWT.NONE);
  }

  /**
   * Returns exactly what createComposite returns, as do createPanel, createButtonComposite and
   * wrap.
   */
  @NotNull
  public static Composite createContainer(@NotNull Composite parent) {
    return createComposite(parent);
  }

  @NotNull
  public static Composite createPanel(@NotNull Composite parent) {
    return createComposite(parent);
  }

  @NotNull
  public static Composite createButtonComposite(@NotNull Composite parent) {
    return createComposite(parent);
  }

  @NotNull
  public static Composite wrap(@NotNull Composite parent) {
    return createComposite(parent);
  }

  /**
   * Two panes on top of each other.
   */
  @NotNull
  public static SplitPane createSashForm(@NotNull Composite parent) {
    return new SplitPane(parent, SWT.VERTICAL | SWT.SMOOTH);
  }

  // Tabs ==================================================================

  @NotNull
  public static TabFolder createTabFolder(@NotNull Composite parent) {
    // SWT.TOP places the tab row above the page content.
    return new TabFolder(parent, SWT.TOP);
  }

  /**
   * Appends a tab and returns the composite shown in it.
   */
  @NotNull
  public static Composite createTab(@NotNull TabFolder folder, @NotNull String title) {
    TabItem item = new TabItem(folder, SWT.NONE);
    item.setText(title);
    // The composite must be a child of the folder itself for TabItem.setControl to accept it.
    Composite composite = createComposite(folder);
    // FillLayout lets a single child placed in this composite take up the whole tab.
    composite.setLayout(new FillLayout());
    item.setControl(composite);
    return composite;
  }

  @NotNull
  public static Composite addTab(@NotNull TabFolder folder, @NotNull String title) {
    return createTab(folder, title);
  }

  // Tool bars =============================================================

  @NotNull
  public static ToolBar createToolBar(@NotNull Composite parent) {
    // SWT.RIGHT puts each item's text beside its image instead of below it; createFlatToolBar
    // leaves that bit out.
    return new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
  }

  @NotNull
  public static ToolBar createFlatToolBar(@NotNull Composite parent) {
    return new ToolBar(parent, SWT.FLAT);
  }

  // Simple controls =======================================================

  @NotNull
  public static Label createLabel(String text, @NotNull Composite parent) {
    Label label = new Label(parent, SWT.NONE);
    // Label.setText rejects null, so a null text leaves the label blank; the check box and radio
    // button use the same guard.
    if (text != null) {
      label.setText(text);
    }
    return label;
  }

  @NotNull
  public static Button createCheckBox(String text, @NotNull Composite parent) {
    Button button = new Button(parent, SWT.CHECK);
    if (text != null) {
      button.setText(text);
    }
    return button;
  }

  /**
   * Creates a radio button that belongs to the group; the group's first button starts checked.
   */
  @NotNull
  public static Button createRadioButton(String text, @NotNull ButtonGroup group, @NotNull Composite parent) {
    Button button = new Button(parent, SWT.RADIO);
    if (text != null) {
      button.setText(text);
    }
    group.add(button);
    return button;
  }

  /**
   * An editable combo.
   */
  @NotNull
  public static Combo createCombo(@NotNull Composite parent) {
    return new Combo(parent, SWT.DROP_DOWN);
  }

  @NotNull
  public static Text createText(@NotNull Composite parent) {
    return createText(false, parent);
  }

  @NotNull
  public static Text createText(boolean multiline, @NotNull Composite parent) {
    // Multiline gives MULTI, WRAP and V_SCROLL; otherwise SINGLE. BORDER is added either way, so a
    // plain field ends up as SINGLE plus BORDER.
    int style = multiline ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE;
    return new Text(parent, SWT.BORDER | style);
  }

  @NotNull
  public static Text createTextField(boolean bold, @NotNull Composite parent) {
    Text text = createText(false, parent);
    if (bold) {
      // The bold font comes from the shared SWT thread resources; no font is created here.
      text.setFont(SwtThread.getResources().getBoldFont());
    }
    return text;
  }

  /**
   * A single-line text without the default border; style adds further bits.
   */
  @NotNull
  public static Text createPlainText(@NotNull Composite parent, int style) {
    // Passing SWT.READ_ONLY, say, yields a borderless single-line text the user cannot edit.
    return new Text(parent, SWT.SINGLE | style);
  }
}
