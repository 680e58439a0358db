package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Sort key of a completion of a {@link NameCompleter}: the completed text itself.
 */
final class EntryKeyFunction implements LabelProvider {
  final NameCompleter owner;

  EntryKeyFunction(NameCompleter owner) {
    this.owner = owner;
  }

  @NotNull
  public String getLabel(@NotNull Object obj) {
    return (String) obj;
  }
}
