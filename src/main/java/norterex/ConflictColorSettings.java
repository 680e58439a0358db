/*
 * Adds a conflict background colour to the shared colour settings and persists it together with
 * the base class's values.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ConflictColorSettings
    extends ColorSettingsBase {
  private ColorSpec backgroundConflict;

  public ConflictColorSettings() {
  }

  public ColorSpec getBackgroundConflict() {
    if (backgroundConflict == null) {
      backgroundConflict = new ColorSpec(0xff, 0xaa, 0xaa);
    }
    return backgroundConflict;
  }

  public void setBackgroundConflict(final ColorSpec color) {
    backgroundConflict = color;
  }

  @Override
  public void writeTo(@NotNull final StateWriter f) {
    super.writeTo(f);

    // Writes the field itself, which is null until assigned; reading a missing entry yields null
    // again, and the getter then rebuilds the default.
    ColorSpec.writeColor(f, "backgroundConflict", backgroundConflict);
  }

  @Override
  public void readFrom(@NotNull final StateReader d) throws StateException {
    super.readFrom(d);

    backgroundConflict = ColorSpec.readColor(d, "backgroundConflict", null);
  }
}
