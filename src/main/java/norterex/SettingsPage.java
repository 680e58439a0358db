package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A page of settings shown in a dialog: it builds its control, binds its buttons and labels,
 * applies its input and is told when it becomes active or is closed.
 */
public interface SettingsPage {

  void bind(@NotNull ButtonConsumer dialog);

  @NotNull
  Control createControl(@NotNull Composite container);

  /**
   * False keeps the dialog open, e.g. while the input is invalid.
   */
  boolean canClose();

  void applyGeneral();

  void applyCompare();

  void setActive(boolean active);

  void close();
}
