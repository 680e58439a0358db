package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The tags of a repository as the add-tag dialog checks a new tag name against them.
 */
public interface BranchContextHolder {

  /**
   * Throws when the name is not a valid tag name; the message is shown to the user.
   */
  void checkTagName(@NotNull String name) throws LicenseException;

  boolean tagExists(@NotNull String name);
}
