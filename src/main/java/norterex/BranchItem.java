/*
 * Holds one row of a branch table. It pairs a fixed HeadState, and its optional commit, ref and
 * SvnBranch, with mutable display state: ahead, behind and unpushed counts, state, selection and
 * label. Equality rests only on the HeadState, so rows stay equal when their counts or selection
 * change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BranchItem {

  @NotNull private final HeadState item;
  @Nullable private final CommitInfo2 source;
  @Nullable private final GitRef ref;
  @Nullable private final SvnBranch scope;
  private Integer ahead;
  private Integer unpushedCount;
  private Integer behind;
  private final boolean tracked;
  private final boolean hidden;
  private RefState state;
  private boolean selected;
  private String label;

  public BranchItem( @NotNull HeadState item,
                     @Nullable CommitInfo2 source,
                     @Nullable GitRef ref,
                     @Nullable SvnBranch scope,
                     boolean tracked,
                     boolean hidden )
  {
    // A tracked entry must have a branch ref and a hidden entry a remote ref; for example, a
    // tracked item whose ref is a tag fails the first assertion.
    Assertions.assertTrue( !tracked || item.getRef().isBranch() );
    Assertions.assertTrue( !hidden || item.getRef().isRemote() );
    this.item = item;
    this.source = source;
    this.scope = scope;
    this.ref = ref;
    this.tracked = tracked;
    this.hidden = hidden;
  }
  
  /**
   * Hashing and equality use only item, so the mutable fields may change while the row sits in a
   * hash-based collection.
   */
  @Override
  public int hashCode() {
    return item.hashCode();
  }

  @Override
  public boolean equals( Object obj ) {
    boolean equal = obj != null && obj.getClass() == BranchItem.class;
    if( equal ) {
      BranchItem that = ( BranchItem )obj;
      equal = item.equals( that.item );
    }
    return equal;
  }

  @Override
  public String toString() {
    return item.toString();
  }

  @NotNull
  public HeadState getItem() {
    return item;
  }

  @Nullable
  public CommitInfo2 getSource() {
    return source;
  }

  /**
   * The three counts stay null until setCounts is called, so callers must handle null.
   */
  public Integer getAhead() {
    return ahead;
  }

  public Integer getUnpushedCount() {
    return unpushedCount;
  }

  public Integer getBehind() {
    return behind;
  }

  /**
   * The argument order is ahead, behind, unpushed, which differs from the field order. For
   * example, setCounts(3, 1, 0) gives ahead 3, behind 1 and unpushed 0.
   */
  public void setCounts( int ahead, int behind, int unpushed ) {
    this.ahead = new Integer( ahead );
    this.unpushedCount = new Integer( unpushed );
    this.behind = new Integer( behind );
  }

  @Nullable
  public GitRef getRef() {
    return ref;
  }

  @Nullable
  public SvnBranch getScope() {
    return scope;
  }

  public boolean isTracked() {
    return tracked;
  }

  public boolean isHidden() {
    return hidden;
  }

  public RefState getState() {
    return state;
  }

  public void setState( RefState state ) {
    this.state = state;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected( boolean selected ) {
    this.selected = selected;
  }

  public String getLabel() {
    return label;
  }
  
  public void setLabel( String label ) {
    this.label = label;
  }
  
}
