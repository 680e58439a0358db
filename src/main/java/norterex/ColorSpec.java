package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stored color: its red, green and blue parts (0-255), written as "r,g,b".
 */
public final class ColorSpec {
  private final int red;
  private final int green;
  private final int blue;

  public ColorSpec(int red, int green, int blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  /**
   * A null color removes the key.
   */
  public static void writeColor(@NotNull StateWriter writer, @NotNull String key, @Nullable ColorSpec color) {
    writer.writeString(key, color != null ? color.red + "," + color.green + "," + color.blue : null);
  }

  /**
   * A missing or unreadable value gives defaultColor.
   */
  @Nullable
  public static ColorSpec readColor(@NotNull StateReader reader, @NotNull String key, @Nullable ColorSpec defaultColor) throws StateException {
    final String value = reader.readString(key, null);
    if (value == null) {
      return defaultColor;
    }
    final String[] parts = value.split(",");
    if (parts.length != 3) {
      return defaultColor;
    }
    try {
      return new ColorSpec(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    } catch (NumberFormatException e) {
      return defaultColor;
    }
  }
}
