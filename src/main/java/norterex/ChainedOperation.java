package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Label provider of one column of an ObjectTree; the item operations of the column draw icons and
 * text. With a column configuration, the items it matches are drawn by the shared column spec
 * instead, aligned to where the first column drew them, so their content spans the columns.
 */
final class ChainedOperation extends RichLabelProvider
{
  private final ObjectTree tree;
  @NotNull
  private final NodeViewOps primary;
  /**
   * The first column's provider; null for the first column itself and for single-column trees.
   */
  @Nullable
  private final ChainedOperation first;
  @Nullable
  private final NodeViewOps columnSpec;
  @Nullable
  private final Matcher columnConfig;

  ChainedOperation( final ObjectTree tree, @NotNull final NodeViewOps primary )
  {
    super();
    this.tree = tree;
    this.primary = primary;
    this.first = null;
    this.columnSpec = null;
    this.columnConfig = null;
  }

  /**
   * The first column records where it draws each depth; later columns read those positions
   * through the first column's map.
   */
  ChainedOperation( final ObjectTree tree,
                    @NotNull final NodeViewOps primary,
                    @Nullable final ChainedOperation first,
                    @NotNull final NodeViewOps columnSpec,
                    @NotNull final Matcher columnConfig )
  {
    super( first != null ? first.getCache() : null, columnConfig );
    this.tree = tree;
    this.primary = primary;
    this.first = first;
    this.columnSpec = columnSpec;
    this.columnConfig = columnConfig;
  }

  @NotNull
  public NodeViewOps getPrimary()
  {
    return this.primary;
  }

  /**
   * Writes the text of the node as this column shows it.
   */
  public void performWrite( @NotNull final TreeNode2 node, final boolean selected, @NotNull final StyledTextAppender appender )
  {
    if( this.columnConfig != null && this.columnConfig.matches( node ) )
    {
      this.collectCachedRanges( node, selected, appender );
    }
    else
    {
      this.collectRanges( node, selected, appender );
    }
  }

  @NotNull
  public Point computeExtent( @NotNull final TreeNode2 node, @NotNull final Control control )
  {
    return this.getPreferredSize( node, control );
  }

  @Override
  protected ItemDecorations getIcons( final Object element )
  {
    final TreeNode2 node = (TreeNode2) element;
    return this.primary.createItem( node, this.tree.viewer.getExpandedState( node ), this.first == null );
  }

  @Override
  protected ItemDecorations getCachedIcons( final Object element )
  {
    final TreeNode2 node = (TreeNode2) element;
    return this.columnSpec.createItem( node, this.tree.viewer.getExpandedState( node ), this.first == null );
  }

  @Override
  protected void collectRanges( final Object element, final boolean selected, final StyledTextAppender appender )
  {
    this.primary.applyItemState( (TreeNode2) element, selected, appender );
  }

  @Override
  protected void collectCachedRanges( final Object element, final boolean selected, final StyledTextAppender appender )
  {
    this.columnSpec.applyItemState( (TreeNode2) element, selected, appender );
  }

  /**
   * Nodes of one depth are indented alike, so the depth keys the recorded x positions.
   */
  @Override
  protected int getKey( final Object element )
  {
    return ((TreeNode2) element).getDepth();
  }

  @Override
  protected int getFlags()
  {
    return SWT.LEFT;
  }
}
