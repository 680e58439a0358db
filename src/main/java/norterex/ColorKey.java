package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/**
 * An RGB value that stands for a color before it is allocated. Equal keys share one Color in the
 * resource manager; createColor gives a new Color that the caller must dispose.
 */
public final class ColorKey {

  public static final ColorKey DEFAULT = new ColorKey(0, 0, 0);

  private final int red;
  private final int green;
  private final int blue;

  public ColorKey(int red, int green, int blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  @NotNull
  public Color createColor(@NotNull Device device) {
    return new Color(device, red, green, blue);
  }

  @NotNull
  public RGB toRGB() {
    return new RGB(red, green, blue);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ColorKey)) {
      return false;
    }
    ColorKey other = (ColorKey) obj;
    return red == other.red && green == other.green && blue == other.blue;
  }

  @Override
  public int hashCode() {
    return (red << 16) | (green << 8) | blue;
  }

  @Override
  public String toString() {
    return "ColorKey(" + red + ", " + green + ", " + blue + ")";
  }
}
