/*
 * Holds final references to a file path label, a source, an entry kind, up to two marked changes
 * and a description path. The constructor rejects a secondary change without a primary one.
 * toString shows the label's path, and only the label and source have getters here.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewContext {
  @NotNull
  private final FilePath label;
  @NotNull
  private final Label2 source;
  @NotNull
  private final EntryKind2 store;
  @Nullable
  private final MarkedChange primary;
  @Nullable
  private final MarkedChange secondary;
  @NotNull
  private final FilePath description;

  public ViewContext(@NotNull FilePath label, @NotNull Label2 source, @Nullable MarkedChange primary, @Nullable MarkedChange secondary, @NotNull FilePath description, @NotNull EntryKind2 kind) {
    this.primary = primary;
    this.secondary = secondary;
    this.description = description;
    this.label = label;
    this.source = source;
    this.store = kind;
    // Allowed combinations are: both null, primary only, or both set. For example, (change, null)
    // passes while (null, change) fails the assertion.
    Assertions.check(primary != null || secondary == null);
  }

  @Override
  public String toString() {
    return this.label.getPath();
  }

  /**
   * Throws IllegalStateException instead of returning null, as getSource does.
   */
  @NotNull
  public FilePath getLabel() {
    FilePath label = this.label;
    if (label == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return label;
    }
  }

  @NotNull
  public Label2 getSource() {
    Label2 source = this.source;
    if (source == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return source;
    }
  }
}
