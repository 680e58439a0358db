/*
 * Draws a two-part label for a ref pair that holds both a second and a third ref: a split label
 * for the third ref, then a capped label for the second ref, returning the right end of the second
 * part.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

class HeadLabel extends RefLabel {
  final LineStyle layout;
  final boolean showColor;
  /**
   * Passed to the drawing helpers as their startY, the row's y origin.
   */
  final int xOffset;
  final int rowHeight;
  final Color fillColor;
  final Color strokeColor;
  final RefPair headRef;
  final Color textColor;
  final GraphNode owner;

  HeadLabel(GraphNode node, RefItem ref, String label, LineStyle style, boolean colored, int xOffset, int rowHeight, Color fillColor, Color strokeColor, RefPair headRef, Color textColor) {
    super(node, ref, label, colored, style);
    this.owner = node;
    this.layout = style;
    this.showColor = colored;
    this.xOffset = xOffset;
    this.rowHeight = rowHeight;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.headRef = headRef;
    this.textColor = textColor;
  }

  @Override
  protected int drawLabel(GC gc, int x) {
    int splitEnd = GraphNode.drawSplitLabel(gc, x, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(this.ref), this.strokeColor, this.label);
    RefItem secondRef = this.headRef.getSecond();
    String secondName = this.headRef.getSecondName();
    // The second label starts inside the first one's rounded end so both join seamlessly.
    int cappedX = splitEnd - (int)(0.5F * (float)GraphNode.textOffset(this.rowHeight) / 2.0F) - 3;
    // For rowHeight 20, textOffset is 17 and half of half of it is 4, so the capped part starts 7
    // pixels before splitEnd; it gets a triangle only when the second ref is local.
    return GraphNode.drawCappedLabel(gc, cappedX, this.xOffset, this.rowHeight, this.fillColor, this.colorFor(secondRef), this.textColor, secondRef.isLocal(), secondName);
  }
}
