/*
 * Column renderer that shows each file status's parent path as a string.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RelativeDirectoryProvider
  extends ColumnRenderer
{
  /**
   * Create renderer.
   */
  public RelativeDirectoryProvider()
  {
    super("Relative Directory");
  }

  public String getRelativeDirectory(@NotNull FileStatus3 status)
  {
    // Every row must be a FileStatus3 whose path has a parent; a path with no parent fails the
    // assertion.
    return ((FilePath) Assertions.assertNotNull(status.getPath().getParent())).getPathString();
  }

  @Override
  public String getText(Object o)
  {
    return getRelativeDirectory((FileStatus3) o);
  }
}
