package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The texts the setup page shows for the types of usage.
 */
final class UsageLabelProvider {

  UsageLabelProvider(@NotNull ProgressMonitor monitor) {
  }

  @NotNull
  String getLabel(@NotNull String usageType) {
    if (UsageOptions.COMMERCIAL.equals(usageType)) {
      return "Commercial use (a license is required after the evaluation)";
    }
    if (UsageOptions.NON_COMMERCIAL.equals(usageType)) {
      return "Non-commercial use";
    }
    return usageType;
  }
}
