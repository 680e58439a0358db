/*
 * Checks a proposed local branch name. requireValidName applies Git's ref rules to the name as a
 * refs/heads/ ref. requireNotCurrentBranch and requireNewLocalBranchName compare it with the
 * stored current branch and local names. Each check throws a LicenseException whose message can be
 * shown to the user. reset refills the stored names in place.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks a proposed local branch name against Git's ref name rules, the existing local branches
 * and the current branch.
 */
public final class BranchNameValidator {

  @NotNull
  private final Set<String> localBranchNames;
  @Nullable
  private String currentBranch;

  public BranchNameValidator(@NotNull Collection<String> localBranchNames, @Nullable String currentBranch) {
    if (localBranchNames == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The names are copied into a set, so later changes to the caller's collection have no effect
    // here, and lookups match exact strings.
    this.localBranchNames = new HashSet<String>(localBranchNames);
    this.currentBranch = currentBranch;
  }

  /**
   * Replaces the names, for a branch table whose rows are loaded after the validator is handed out.
   */
  void reset(@NotNull Collection<String> localBranchNames, @Nullable String currentBranch) {
    // The final set is cleared and refilled rather than replaced.
    this.localBranchNames.clear();
    this.localBranchNames.addAll(localBranchNames);
    this.currentBranch = currentBranch;
  }

  public boolean isLocalBranchNameTaken(@NotNull String name) {
    return this.localBranchNames.contains(name);
  }

  public void requireValidName(@NotNull String name) throws LicenseException {
    // The empty name is refused directly. Any other name is checked as a full ref, so "feature/x"
    // is tested as "refs/heads/feature/x".
    if (name.length() == 0 || !Repository.isValidRefName(Constants.R_HEADS + name)) {
      throw new LicenseException("'" + name + "' is not a valid branch name.");
    }
  }

  public void requireNotCurrentBranch(@NotNull String name) throws LicenseException {
    // A null current branch never matches, because equals returns false for null.
    if (name.equals(this.currentBranch)) {
      throw new LicenseException("'" + name + "' is the current branch. Use a different name.");
    }
  }

  public void requireNewLocalBranchName(@NotNull String name) throws LicenseException {
    if (isLocalBranchNameTaken(name)) {
      throw new LicenseException("A branch with this name already exists. Use a different name.");
    }
  }
}
