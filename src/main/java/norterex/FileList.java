package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The files chosen in a dialog, in the order they were listed.
 */
public final class FileList {
  @NotNull
  private final List paths;

  /**
   * The elements are FileSource instances.
   */
  public FileList(@NotNull Collection paths) {
    this.paths = Collections.unmodifiableList(new ArrayList(paths));
  }

  @NotNull
  public List getPaths() {
    return paths;
  }
}
