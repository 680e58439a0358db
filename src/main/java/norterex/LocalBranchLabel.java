/*
 * Draws a local-branch label: an arrow-shaped label when the ref reports itself remote, otherwise
 * a rounded label with a leading triangle when the ref is local. Returns the label's right end;
 * with null colors nothing is drawn and only the width is computed.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

class LocalBranchLabel extends RefLabel {
  final LineStyle layout;
  final boolean showColor;
  final int xOffset;
  final int rowHeight;
  final Color fillColor;
  final Color strokeColor;
  final GraphNode owner;

  LocalBranchLabel(GraphNode node, RefItem ref, String label, LineStyle style, boolean colored, int xOffset, int rowHeight, Color fillColor, Color strokeColor) {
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
    return this.ref.isRemote()?GraphNode.drawArrowLabel(gc, x, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(this.ref), this.label):GraphNode.drawRoundLabel(gc, x, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(this.ref), this.strokeColor, this.ref.isLocal(), this.label);
  }
}
