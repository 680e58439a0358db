/*
 * Fills a tree's rich tooltip with the styled label of the node under the pointer, using the same
 * NodeViewOps as the tree's labels, and clears the tooltip when no cell is under that point.
 */
package norterex;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;

class TooltipProvider implements HoverListener
{
  final RichToolTip       zoneRegion;
  final NodeViewOps        ops;
  final ObjectTree tree;

  TooltipProvider( final ObjectTree tree, final RichToolTip p, final NodeViewOps labelProvider )
  {
    this.tree = tree;
    this.zoneRegion = p;
    this.ops = labelProvider;
  }

  public void showAt( final Point hoverPoint )
  {
    if( hoverPoint == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    final ViewerCell cell = this.tree.viewer.getCell( hoverPoint );
    if( cell == null )
    {
      this.zoneRegion.setContent( (StyledTextBuilder) null );
      return;
    }
    final StyledTextBuilder region = new StyledTextBuilder( this.tree.viewer.getTree() );
    // Assumes every cell element is a TreeNode2; updateItem writes into a fresh builder on each
    // hover.
    this.ops.updateItem( (TreeNode2) cell.getElement(), region );
    this.zoneRegion.setContent( region );
  }
}
