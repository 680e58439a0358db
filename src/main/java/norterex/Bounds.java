/*
 * Saves and restores a window's position and size as four ints under fixed keys.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The position and size of a window.
 */
public final class Bounds implements Persistable {
  private int x;
  private int y;
  private int width;
  private int height;

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    StateHelper.write(writer, "x", x);
    StateHelper.write(writer, "y", y);
    StateHelper.write(writer, "width", width);
    StateHelper.write(writer, "height", height);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    // The keys match those writeTo uses, and each read also receives the field's current value.
    x = (int) StateHelper.read(reader, "x", x);
    y = (int) StateHelper.read(reader, "y", y);
    width = (int) StateHelper.read(reader, "width", width);
    height = (int) StateHelper.read(reader, "height", height);
  }
}
