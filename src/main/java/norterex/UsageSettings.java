package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of usage chosen on the setup page (one of UsageOptions.OPTIONS); null while none is
 * chosen.
 */
public final class UsageSettings implements Persistable {
  @Nullable
  private String usageType;

  public UsageSettings() {
  }

  @Nullable
  public String getUsageType() {
    return usageType;
  }

  public void setUsageType(@Nullable String usageType) {
    this.usageType = usageType;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    writer.writeString("usageType", usageType);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    usageType = reader.readString("usageType", usageType);
  }
}
