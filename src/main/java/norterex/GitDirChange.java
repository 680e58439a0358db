package norterex;

/**
 * What a change inside a git directory touches: the index, the refs, or neither.
 */
public final class GitDirChange {
  private final boolean index;
  private final boolean refs;

  public GitDirChange(boolean index, boolean refs) {
    this.index = index;
    this.refs = refs;
  }

  public boolean affectsIndex() {
    return index;
  }

  public boolean affectsRefs() {
    return refs;
  }
}
