package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A node of the changes tree: a file or a folder, with the source it comes from.
 */
public abstract class NodeBase {
  @Nullable
  private final FileSource source;

  protected NodeBase() {
    this(null);
  }

  protected NodeBase(@Nullable FileSource source) {
    this.source = source;
  }

  public abstract boolean isFolder();

  @Nullable
  public FileSource getSource() {
    return source;
  }
}
