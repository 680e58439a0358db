/*
 * Reports a fixed preferred size, so the content never pushes the parent's layout. A hint of -1
 * becomes 200 wide or 100 high, and any other hint is returned unchanged.
 */
package norterex;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class DetailsScrolledComposite extends ScrolledComposite {
  final AbstractDetailsView view;

  DetailsScrolledComposite(AbstractDetailsView view, Composite composite, int style) {
    super(composite, style);
    this.view = view;
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    int width = wHint == -1 ? 200 : wHint;
    int height = hHint == -1 ? 100 : hHint;
    return new Point(width, height);
  }
}
