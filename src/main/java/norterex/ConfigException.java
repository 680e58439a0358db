package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A setting that cannot be saved, with the editor that holds the wrong value.
 */
public final class ConfigException extends BaseAppException {
  @NotNull
  private final BaseEditor editor;

  public ConfigException(@NotNull BaseEditor editor, String message, String detail) {
    super(message, detail);
    this.editor = editor;
  }
}
