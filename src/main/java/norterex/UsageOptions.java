/*
 * Names the two usage types; OPTIONS lists them in the order the setup page offers them,
 * commercial first, and cannot be modified.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The types of usage the setup page offers.
 */
public final class UsageOptions {
  public static final String NON_COMMERCIAL = "non-commercial";
  public static final String COMMERCIAL = "commercial";

  public static final List<String> OPTIONS = Collections.unmodifiableList(Arrays.asList(COMMERCIAL, NON_COMMERCIAL));

  private UsageOptions() {
  }
}
