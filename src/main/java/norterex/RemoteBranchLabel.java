/*
 * Draws a remote-branch label as a capped label: a half-disk on the left, then the text box, with
 * a triangle inside when the ref reports itself local. Returns the right end; passes without a
 * style get null colors and only measure.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

class RemoteBranchLabel extends RefLabel {
  final LineStyle layout;
  final boolean showColor;
  final int xOffset;
  final int rowHeight;
  final Color fillColor;
  final Color strokeColor;
  final GraphNode owner;

  RemoteBranchLabel(GraphNode node, RefItem ref, String label, LineStyle style, boolean colored, int xOffset, int rowHeight, Color fillColor, Color strokeColor) {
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
    return GraphNode.drawCappedLabel(gc, x, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(this.ref), this.strokeColor, this.ref.isLocal(), this.label);
  }
}
