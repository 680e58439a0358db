/*
 * Base of the ref labels: holds a ref, its text and the row style, and each subclass draws itself
 * at an x and returns its right end.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

abstract class RefLabel {
  protected final RefItem ref;
  protected final String label;
  final boolean colored;
  final LineStyle style;
  final GraphNode node;

  protected RefLabel(GraphNode node, RefItem ref, String label, boolean colored, LineStyle style) {
    this.node = node;
    this.colored = colored;
    this.style = style;
    this.ref = ref;
    this.label = label;
  }

  protected abstract int drawLabel(GC gc, int x);

  public final Color colorFor(RefItem item) {
    if(item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Null when uncolored, which makes the drawing helpers only measure; style is then never read,
    // so it may be null.
    return this.colored?this.style.lineType.getNodeColor(this.node, item, this.style.isFork):null;
  }
}
