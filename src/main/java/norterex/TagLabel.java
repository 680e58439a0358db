/*
 * Draws a tag label as a split label whose right end carries a half-disk notch. paintRow passes
 * the gc background it saved as strokeColor, so the notch takes that color. Returns the right end;
 * with null colors only the width is computed.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

class TagLabel extends RefLabel {
  final LineStyle layout;
  final boolean showColor;
  final int xOffset;
  final int rowHeight;
  final Color fillColor;
  final Color strokeColor;
  final GraphNode owner;

  TagLabel(GraphNode node, RefItem ref, String label, LineStyle style, boolean colored, int xOffset, int rowHeight, Color fillColor, Color strokeColor) {
    super(node, ref, label, colored, style);
    this.owner = node;
    this.layout = style;
    this.showColor = colored;
    this.xOffset = xOffset;
    this.rowHeight = rowHeight;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
  }

  @Override
  protected int drawLabel(GC gc, int x) {
    return GraphNode.drawSplitLabel(gc, x, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(this.ref), this.strokeColor, this.label);
  }
}
