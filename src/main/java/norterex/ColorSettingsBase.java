package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the stored color settings. It stores no colors of its own; subclasses write and read
 * theirs after calling super.
 */
public abstract class ColorSettingsBase implements Persistable {

  public void writeTo(@NotNull StateWriter writer) {
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
  }
}
