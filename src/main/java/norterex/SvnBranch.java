package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Subversion branch known to the bridge, identified by its name.
 */
public final class SvnBranch {
  @NotNull
  private final String name;

  public SvnBranch(@NotNull String name) {
    this.name = name;
  }

  @NotNull
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SvnBranch && name.equals(((SvnBranch) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
