package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menu entry of one action: label, tooltip, shortcut and icon. The setters return the
 * target so calls can be chained. applyTo copies all of it onto the action bound to the id.
 */
public final class ShortcutTarget {
  @NotNull
  private final String label;
  @NotNull
  private final String title;
  @Nullable
  private KeyStroke keyStroke;
  @Nullable
  private Image icon;
  @Nullable
  private String iconText;

  public ShortcutTarget(@NotNull String label, @NotNull String title) {
    this.label = label;
    this.title = title;
  }

  /**
   * For example setKeys(0x31, SWT.MOD1) binds Ctrl+1 (Cmd+1 on the Mac).
   */
  @NotNull
  public ShortcutTarget setKeys(int keyCode, int modifiers) {
    keyStroke = KeyStroke.getInstance(modifiers, keyCode);
    return this;
  }

  /**
   * The first shortcut is the one the action shows on macOS, the second the one it shows on the
   * other platforms.
   */
  public void setShortcuts(@Nullable KeyStroke first, @Nullable KeyStroke second) {
    keyStroke = Platform.isMac() ? first : second;
  }

  /**
   * Two key/modifier pairs given to setShortcuts; a pair with key 0 stands for no shortcut.
   */
  @NotNull
  public ShortcutTarget setAccelerators(int firstKey, int firstModifiers, int secondKey, int secondModifiers) {
    setShortcuts(firstKey != 0 ? KeyStroke.getInstance(firstModifiers, firstKey) : null,
        secondKey != 0 ? KeyStroke.getInstance(secondModifiers, secondKey) : null);
    return this;
  }

  @NotNull
  public ShortcutTarget setIcon(@Nullable Image icon) {
    this.icon = icon;
    return this;
  }

  @NotNull
  public ShortcutTarget setIcon(@Nullable Image icon, @Nullable String iconText) {
    this.icon = icon;
    this.iconText = iconText;
    return this;
  }

  @NotNull
  String getLabel() {
    return label;
  }

  @Nullable
  KeyStroke getKeyStroke() {
    return keyStroke;
  }

  void applyTo(@NotNull BaseAction action) {
    action.setName(label);
    action.setToolTip(title);
    action.setKeyStroke(keyStroke);
    if (icon != null) {
      action.setIcon(icon);
    }
    if (iconText != null) {
      action.setIconText(iconText);
    }
  }
}
