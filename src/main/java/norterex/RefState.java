package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The state of one ref in the commit graph: whether it is the head and whether it points at the
 * commit it is shown at (its tip) or was moved down to an ancestor.
 */
public final class RefState implements RefEntry {
  @NotNull
  private final GitRef ref;
  private final boolean head;
  private boolean tip;

  public RefState(@NotNull GitRef ref, boolean head) {
    this.ref = ref;
    this.head = head;
  }

  public void setTip(boolean tip) {
    this.tip = tip;
  }

  @NotNull
  public String getName() {
    return ref.getShortName();
  }

  @NotNull
  public GitRef getRef() {
    return ref;
  }

  public boolean isCurrentBranch() {
    return head && ref.isBranch();
  }

  public boolean isLocalBranch() {
    return ref.isBranch();
  }

  public boolean isRemoteBranch() {
    return ref.isRemote();
  }

  public boolean isTag() {
    return ref.isTag();
  }
}
