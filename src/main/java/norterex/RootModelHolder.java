package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the root model whose toggle the log pages of a repository or a project window share.
 */
public interface RootModelHolder {

  @NotNull
  ToggleHolder getRootModel();
}
