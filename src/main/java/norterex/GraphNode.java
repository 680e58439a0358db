/*
 * Models one commit as a node of a history graph and paints its row. Nodes link to each other as
 * primary or secondary parents and children, each link is recorded on both nodes, and a linked
 * pair sits in one category at a time. Each node keeps the GraphRow lines passing through it,
 * sorted by lane key order, plus the row, column and indent the layout assigns. Painting draws
 * line segments, a commit marker, the ref labels from a LaneProvider and an optional HEAD
 * triangle, then returns the row's pixel width; with no LineStyle the same pass only measures.
 * ImageCache holds widths and rendered row images, and the static helpers draw the label shapes
 * the RefLabel subclasses use.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public final class GraphNode implements CommitLayout {
  /**
   * Primary children and parents; linkParent keeps them mirrored, so a node in this one's
   * parentNodes has this node in its childNodes.
   */
  private final List childNodes;
  private final List parentNodes;
  private final List lines;
  /**
   * Created only when the first secondary link is made, so null means no secondary links;
   * linkParent removes entries from them when a link becomes primary.
   */
  private List secondaryChildNodes;
  private List secondaryParentNodes;
  /**
   * Lane index; the commit marker is centred at startLane + column * rowHeight + rowHeight / 2,
   * e.g. column 2 at row height 20 gives 50.
   */
  private int column;
  /**
   * Number of row heights the labels are pushed right when painting.
   */
  private int indent;
  /**
   * Starts at -1, meaning no row yet; setRow lets it take one value only.
   */
  private int row;
  private final boolean fullWidth;
  /**
   * Pixel span, x to y inclusive, of the ellipsis label drawn when labels overflow; null when the
   * last paint drew every label.
   */
  private Point clipRange;
  /**
   * Set through setBranchInfo; until then getBranchInfo throws, while paintRow passes the null on
   * to the LaneProvider.
   */
  private CommitRow branchInfo;
  private final Object commit;

  public GraphNode(Object obj, boolean fullWidth) {
    if(obj == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.row = -1;
    this.childNodes = new ArrayList();
    this.parentNodes = new ArrayList();
    this.lines = new ArrayList();
    this.commit = obj;
    this.fullWidth = fullWidth;
  }

  /**
   * True for a node that the ref filter of the layout named, which in the Git log are the stash
   * commits; such a node is drawn full width.
   */
  public boolean isStash() {
    // Returns the fullWidth flag, which makes drawCommitDot draw a diamond in highlight and
    // selected colors instead of the two discs.
    return this.fullWidth;
  }

  public int getColumn() {
    return this.column;
  }

  /**
   * A fresh read-only list each call, primary children first, then secondary ones.
   */
  public List getChildren() {
    List nodes = new ArrayList();
    nodes.addAll(this.childNodes);
    if(this.secondaryChildNodes != null) {
      nodes.addAll(this.secondaryChildNodes);
    }

    return Collections.unmodifiableList(nodes);
  }

  /**
   * A fresh list, primary parents first, then secondary ones; unlike getChildren the caller may
   * change it without affecting this node.
   */
  public List getParents() {
    List nodes = new ArrayList();
    nodes.addAll(this.parentNodes);
    if(this.secondaryParentNodes != null) {
      nodes.addAll(this.secondaryParentNodes);
    }

    return nodes;
  }

  public int getRow() {
    return this.row;
  }

  /**
   * Returns the row width in pixels. Without a cache or when not painting, the width comes
   * straight from a measuring pass. Otherwise it is looked up per node and row height, so a new
   * row height measures again. paintRow always gets a null style here, so no graph or label pixels
   * are drawn; only text extents are taken.
   */
  public int drawCached(int rowHeight, boolean paint, GC gc, LaneProvider prov, ImageCache cache) {
    int x;
    int i;
    if(cache == null || !paint) {
      return this.paintRow(rowHeight, paint, gc, prov, (LineStyle)null);
    } else {
      i = cache.getValue(this, rowHeight);
      if(i <= 0) {
        // Nothing cached yet: measure the row and remember its width.
        i = this.paintRow(rowHeight, paint, gc, prov, (LineStyle)null);
        x = i;
        cache.putValue(this, rowHeight, x);
      }

      return i;
    }
  }

  /**
   * Paints the row at (style.startLane, style.endLane), which serve as the x and y origin, and
   * returns its width. A cached image for this node and row height is copied there and its width
   * returned. With a cache but no image, a measuring pass sizes a new image of width by rowHeight,
   * the row is painted into it with a copy of the style moved to origin 0,0, and the image is then
   * drawn at the real origin. With no cache, or when not painting, it paints or measures directly.
   */
  public int drawRowImage(int rowHeight, boolean paint, GC gc, LaneProvider prov, LineStyle style, ImageCache cache) {
    if(prov == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if(style == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if(!paint) {
      return this.paintRow(rowHeight, paint, gc, prov, style);
    } else {
      Image img = cache != null?cache.getImage(this, rowHeight):null;
      if(img != null) {
        gc.drawImage(img, style.startLane, style.endLane);
        return img.getBounds().width;
      } else if(cache != null) {
        // Render the row into a cached image, then blit it at the target position.
        int width = this.paintRow(rowHeight, paint, gc, prov, (LineStyle)null);
        Image buf = cache.createImage(this, rowHeight, gc.getDevice(), width, rowHeight);
        GC bufGC = new GC(buf);
        LineStyle node = new LineStyle(0, 0, style.isMerge, style.isFork, style.isHead, style.lineType, style.color);
        this.paintRow(rowHeight, paint, bufGC, prov, node);
        gc.drawImage(buf, style.startLane, style.endLane);
        bufGC.dispose();
        return width;
      } else {
        return this.paintRow(rowHeight, paint, gc, prov, style);
      }
    }
  }

  public Object getCommit() {
    Object commit = this.commit;
    if(commit == null) throw new IllegalStateException("@NotNull method must not return null");
    return commit;
  }

  public CommitRow getBranchInfo() {
    CommitRow info = this.branchInfo;
    if(info == null) throw new IllegalStateException("@NotNull method must not return null");
    return info;
  }

  public void setBranchInfo(CommitRow obj) {
    if(obj == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.branchInfo = obj;
  }

  /**
   * Returns the first line, in lane key order, that places this node at the given column, paired
   * with that line's arrow type for this node; null when no line matches.
   */
  public LanePair findSegment(int column) {
    Iterator iterator = this.lines.iterator();

    GraphRow line;
    do {
      if(!iterator.hasNext()) {
        return null;
      }

      line = (GraphRow)iterator.next();
    } while(line.columnOf(this) != column);

    ArrowType arrowType = (ArrowType)Assertions.notNull(line.arrowTypeOf(this));
    return new LanePair(line, arrowType);
  }

  @Override
  public String toString() {
    return this.commit.toString() + " " + this.lines;
  }

  public List getLines() {
    return Collections.unmodifiableList(this.lines);
  }

  /**
   * True only when an ellipsis was drawn in the last paint and x lies in its span, ends included;
   * a span of 120..140 accepts 120 and 140 but not 141.
   */
  public boolean containsX(int x) {
    return this.clipRange == null?false:this.clipRange.x <= x && x <= this.clipRange.y;
  }

  public void setColumn(int col) {
    this.column = col;
  }

  public void setIndent(int indent) {
    this.indent = indent;
  }

  /**
   * Assigning the same row again is allowed; a different row after the first throws, with old row,
   * new row and node in the message.
   */
  public void setRow(int row) {
    if(this.row != -1 && this.row != row) {
      throw new CgRuntimeException(String.valueOf(this.row + " " + row + " " + this));
    } else {
      this.row = row;
    }
  }

  /**
   * secondary true records the other node as a secondary parent, false as a primary one; returns
   * false when that link already existed.
   */
  public boolean link(GraphNode link, boolean secondary) {
    return secondary?this.linkSecondaryParent(link):this.linkParent(link);
  }

  /**
   * Adds a primary link on both nodes and drops any secondary link between the same pair. An
   * existing link returns false after asserting that the child side mirrors it.
   */
  private boolean linkParent(GraphNode link) {
    if(this.parentNodes.contains(link)) {
      Assertions.isTrue(link.childNodes.contains(this));
      return false;
    } else {
      this.parentNodes.add(link);
      Assertions.isTrue(!link.childNodes.contains(this));
      link.childNodes.add(this);
      if(this.secondaryParentNodes != null) {
        this.secondaryParentNodes.remove(link);
      }

      if(link.secondaryChildNodes != null) {
        link.secondaryChildNodes.remove(this);
      }

      return true;
    }
  }

  /**
   * Counterpart of linkParent: adds the secondary link on both nodes, creating the lists on
   * demand, and removes any primary link between the pair.
   */
  private boolean linkSecondaryParent(GraphNode link) {
    if(this.secondaryParentNodes == null) {
      this.secondaryParentNodes = new ArrayList();
    }

    if(this.secondaryParentNodes.contains(link)) {
      return false;
    } else {
      this.secondaryParentNodes.add(link);
      this.parentNodes.remove(link);
      if(link.secondaryChildNodes == null) {
        link.secondaryChildNodes = new ArrayList();
      }

      Assertions.isTrue(!link.secondaryChildNodes.contains(this));
      link.secondaryChildNodes.add(this);
      link.childNodes.remove(this);
      return true;
    }
  }

  /**
   * Duplicates are ignored; after each insert the list is re-sorted by lane key order, which sets
   * the order findSegment searches and drawSegments paints in.
   */
  public void addLine(GraphRow line) {
    if(!this.lines.contains(line)) {
      this.lines.add(line);
      Collections.sort(this.lines, new LaneComparator(this));
    }

  }

  /**
   * Lays out one row left to right and returns its width measured from startLane. A null style
   * makes this a measuring pass: origin 0, no segments or dot, and every label gets null colors,
   * so the helpers only compute extents. The style's lineType is initialised for the device first
   * and reset in the finally block, together with the gc colors and font, even if drawing throws.
   */
  private int paintRow(int rowHeight, boolean paint, GC gc, LaneProvider prov, LineStyle style) {
    if(prov == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    boolean hasStyle = style != null;
    if(hasStyle) {
      style.lineType.init(gc.getDevice());
    }

    Color bkColor = hasStyle? gc.getBackground():null;
    Color fgColor = hasStyle? gc.getForeground():null;
    Font font = gc.getFont();

    int result;
    try {
      int startLane = hasStyle?style.startLane:0;
      int endLane = hasStyle?style.endLane:0;
      int x = startLane;
      if(paint) {
        if(hasStyle) {
          this.drawSegments(rowHeight, style, gc);
          this.drawCommitDot(rowHeight, style, gc);
        }

        // Labels start to the right of the indented graph: rowHeight 20, indent 2 and startLane 0
        // give x = 3 * 20 + 10 = 70. When not painting, x stays at startLane, so the returned
        // width leaves this offset out.
        x = startLane + (this.indent + 1) * rowHeight + 10;
      }

      gc.setAntialias(1);
      gc.setLineWidth(1);
      Color palette = hasStyle?style.lineType.getLaneColor(this, style.isFork):null;
      Color baseColor = hasStyle?style.lineType.getBackgroundColor(style.isFork):null;
      List labels = new ArrayList();
      boolean headFound = false;
      // Each RefPair becomes one label. A HEAD ref is not labelled but remembered, at most once,
      // for the trailing triangle; a pair that fits none of the four cases throws.
      Iterator laneIterator = prov.getLanes(this.branchInfo).iterator();

      while(laneIterator.hasNext()) {
        RefPair ref = (RefPair)laneIterator.next();
        RefLabel label;
        if(ref.isOnlyFirst()) {
          if(isHeadRef(ref)) {
            Assertions.isTrue(!headFound);
            headFound = true;
            continue;
          }

          label = new LocalBranchLabel(this, ref.getFirst(), ref.getFirstName(), style, hasStyle, endLane, rowHeight, palette, baseColor);
        } else if(ref.isOnlySecond()) {
          label = new RemoteBranchLabel(this, ref.getSecond(), ref.getSecondName(), style, hasStyle, endLane, rowHeight, palette, baseColor);
        } else if(ref.isOnlyThird()) {
          label = new TagLabel(this, ref.getThird(), ref.getThirdName(), style, hasStyle, endLane, rowHeight, palette, bkColor);
        } else {
          if(!ref.isSecondAndThird()) {
            throw new CgRuntimeException();
          }

          label = new HeadLabel(this, ref.getThird(), ref.getThirdName(), style, hasStyle, endLane, rowHeight, palette, bkColor, ref, baseColor);
        }

        labels.add(label);
      }

      // Cleared before drawing so containsX reflects only this paint.
      this.clipRange = null;
      boolean hasLabel = false;
      int labelStart = x;
      gc.setFont(SwtThread.getResources().getSmallFont());
      Iterator labelIterator = labels.iterator();

      while(labelIterator.hasNext()) {
        RefLabel label1 = (RefLabel)labelIterator.next();
        // Once the labels exceed 200 pixels, draw an ellipsis label and stop.
        boolean shouldClip = x - labelStart > 200;
        // Labels after the first get one extra pixel, and each starts one pixel past x, so the
        // next label starts three pixels after the previous one's returned end.
        if(hasLabel) {
          ++x;
        } else {
          hasLabel = true;
        }

        int labelX = x + 1;
        int end;
        // The test runs before drawing, so the label that crosses the limit is still drawn whole
        // and only the next one becomes the ellipsis; labels ending 150 and 210 pixels past the
        // start draw in full and a third is replaced.
        if(shouldClip) {
          end = drawRoundLabel(gc, labelX, endLane, rowHeight, palette, label1.colorFor(label1.ref), baseColor, false, "...");
        } else {
          end = label1.drawLabel(gc, labelX);
        }

        x = end + 1;
        if(shouldClip) {
          this.clipRange = new Point(labelX, end);
          break;
        }
      }

      // The HEAD triangle follows the labels after a one-pixel gap, in style.color on merge rows
      // and in the background color otherwise; with no style its color is null and it only adds
      // width.
      if(headFound) {
        if(hasLabel) {
          ++x;
        }

        x = drawTriangle(gc, x, endLane, rowHeight, hasStyle?(style.isMerge?style.color:baseColor):null);
      }

      gc.setAntialias(-1);
      // Width from the row origin: startLane 100 and a final x of 260 give 160.
      result = x - startLane;
    } finally {
      if(hasStyle) {
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
        style.lineType.reset();
      }

      gc.setFont(font);
    }

    return result;
  }

  private void drawSegments(int rowHeight, LineStyle style, GC gc) {
    if(style == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    gc.setAntialias(1);
    NodeBounds bounds = new NodeBounds(this, rowHeight, rowHeight, style.startLane, style.endLane);
    ArrayList paths = new ArrayList();
    Iterator lineIterator = this.lines.iterator();

    while(lineIterator.hasNext()) {
      GraphRow line = (GraphRow)lineIterator.next();
      // Each line renders through its own builder with this node's bounds; the paths are pooled so
      // the selected ones can be drawn after the rest.
      GraphPathBuilder builder = new GraphPathBuilder(gc, style.lineType, style.isMerge, style.isFork);
      line.renderTo(this, bounds, builder);
      paths.addAll(builder.flushPaths());
    }

    // Selected paths are drawn last so they end up on top.
    ArrayList pathsSelected = new ArrayList();
    Iterator pathIterator = paths.iterator();

    while(pathIterator.hasNext()) {
      StyledPath path = (StyledPath)pathIterator.next();
      if(path.isSelected()) {
        pathsSelected.add(path);
      } else {
        path.draw();
      }
    }

    pathIterator = pathsSelected.iterator();

    while(pathIterator.hasNext()) {
      StyledPath path1 = (StyledPath)pathIterator.next();
      path1.draw();
    }

  }

  /**
   * fullWidth nodes get the diamond from drawCircle in highlight and selected colors; the others
   * get a 9-pixel disc in the line color with a 5-pixel disc in the row color on top, both centred
   * in the column cell.
   */
  private void drawCommitDot(int rowHeight, LineStyle style, GC gc) {
    if(style == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    Color masterColor = this.fullWidth?style.lineType.getHighlightColor(this, style.isMerge, style.isFork):style.lineType.getLineColor(this, style.isMerge, style.isFork);
    Color headColor = this.fullWidth?style.lineType.getSelectedColor(this, style.isMerge, style.isFork, style.isHead):style.lineType.getRowColor(this, style.isMerge, style.isFork, style.isHead);
    if(this.fullWidth) {
      drawCircle(style.startLane, style.endLane, rowHeight, this.getColumn(), gc, masterColor, headColor);
    } else {
      int size = rowHeight / 2;
      // With rowHeight 20, column 1 and startLane 0: size 10, x = 30, y = endLane + 10, and the
      // outer disc spans 26..34.
      int x = style.startLane + this.getColumn() * rowHeight + size;
      int y = style.endLane + size;
      gc.setAntialias(1);
      // The background is saved and restored in finally because both discs are drawn with it.
      Color color = gc.getBackground();

      try {
        gc.setBackground(masterColor);
        gc.fillOval(x - 4, y - 4, 9, 9);
        gc.setBackground(headColor);
        gc.fillOval(x - 2, y - 2, 5, 5);
      } finally {
        gc.setBackground(color);

      }
    }
  }

  /**
   * Draws a small diamond centred in column col: filled with color2, then outlined in color1 at
   * line width 2 with its left and top vertices one pixel further out. Nothing is drawn if either
   * color is null. Returns x + rowHeight / 2, the right edge of the cell: rowHeight 20, col 1 and
   * startX 0 give centre 30 and result 40. Line width and colors are restored afterwards.
   */
  public static int drawCircle(int startX, int startY, int rowHeight, int col, GC gc, Color color1, Color color2) {
    int diameter = rowHeight / 2;
    int x = startX + col * rowHeight + diameter;
    if(color1 != null && color2 != null) {
      int width = gc.getLineWidth();
      Color bkColor = gc.getBackground();
      Color fgColor = gc.getForeground();

      try {
        gc.setLineWidth(2);
        int y = startY + diameter;
        int[] points = new int[]{x - 3, y, x, y + 4, x + 4, y, x, y - 3};
        gc.setBackground(color2);
        gc.fillPolygon(points);
        points[0]--;
        points[7]--;
        gc.setForeground(color1);
        gc.drawPolygon(points);
      } finally {
        gc.setLineWidth(width);
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
      }
    }

    return x + diameter;
  }

  /**
   * Draws a five-point shape with its tip at startX pointing left and a flat right end at endX,
   * filled with colorLabel and outlined and lettered in colorFill. It is rowHeight - 3 high
   * starting one pixel below startY, and the point is half that deep. For rowHeight 20 and text 40
   * wide: height 17, arrowSize 8, endX = startX + 52. Returns endX whether or not it draws.
   */
  public static int drawArrowLabel(GC gc, int startX, int startY, int rowHeight, Color colorFill, Color colorLabel, String label) {
    int y = rowTop(startY);
    int height = textOffset(rowHeight);
    int arrowSize = height / 2;
    Point point = gc.stringExtent(label);
    int width = point.x;
    int textHeight = point.y;
    int endX = startX + arrowSize + 2 + width + 2;
    if(colorFill != null && colorLabel != null) {
      int[] arrow = new int[]{
          startX, y + height / 2,
          startX + arrowSize, y + height - 1,
          endX, y + height - 1,
          endX, y,
          startX + arrowSize, y
      };
      Color bkColor = gc.getBackground();
      Color fgColor = gc.getForeground();

      try {
        gc.setBackground(colorLabel);
        gc.setForeground(colorFill);
        gc.fillPolygon(arrow);
        gc.drawPolygon(arrow);
      } finally {
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
      }

      drawCenteredText(gc, startX + arrowSize, startY, rowHeight, colorFill, textHeight, label);
    }

    return endX;
  }

  /**
   * Draws a rounded body from startX to endX, squares off its right end, then cuts a half-disk
   * notch into that end filled with colorEdge and outlines the notch in colorFill. For rowHeight
   * 20 and text 40 wide: height 17, radius 8, capX = startX + 46, endX = startX + 50, notch from y
   * + 4 to y + 12. All three colors must be non-null to draw; endX is returned either way.
   */
  public static int drawSplitLabel(GC gc, int startX, int startY, int rowHeight, Color colorFill, Color colorLabel, Color colorEdge, String label) {
    Point point = gc.stringExtent(label);
    int width = point.x;
    int textHeight = point.y;
    int y = rowTop(startY);
    int height = textOffset(rowHeight);
    int radius = (int)(0.5F * (float)height);
    int labelStart = startX + 2 + 1;
    int capX = startX + 2 + width + 2 + 2;
    int endX = capX + radius / 2;
    int capTop = y + (height - radius) / 2;
    int capBottom = capTop + radius;
    if(colorFill != null && colorLabel != null && colorEdge != null) {
      Color bkColor = gc.getBackground();
      Color fgColor = gc.getForeground();

      try {
        gc.setForeground(colorFill);
        gc.setBackground(colorLabel);
        gc.fillRoundRectangle(startX, y, endX - startX, height, 6, 6);
        gc.drawRoundRectangle(startX, y, endX - startX, height, 6, 6);
        gc.fillRectangle(capX, y, radius / 2 + 1, height + 1);
        gc.setBackground(colorEdge);
        gc.fillArc(capX + 1, capTop, radius, radius, 90, 180);
        gc.drawPolyline(new int[]{capX, y, endX, y, endX, capTop});
        gc.drawArc(capX, capTop, radius, radius, 90, 180);
        gc.drawPolyline(new int[]{endX, capBottom, endX, y + height, capX, y + height});
      } finally {
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
      }

      drawCenteredText(gc, labelStart, startY, rowHeight, colorFill, textHeight, label);
    }

    return endX;
  }

  /**
   * A rounded box around the text with 2-pixel padding, filled with colorLabel and outlined and
   * lettered in colorFill. withArrow widens it by arrowSize + 2 and draws a colorEdge triangle at
   * its left, moving the text right by the same amount: rowHeight 20 and text 40 wide give endX =
   * startX + 44, or startX + 58 with the arrow.
   */
  public static int drawRoundLabel(GC gc, int startX, int startY, int rowHeight, Color colorFill, Color colorLabel, Color colorEdge, boolean withArrow, String label) {
    Point p = gc.stringExtent(label);
    int width = p.x;
    int height = p.y;
    int top = rowTop(startY);
    int textOffset = textOffset(rowHeight);
    int labelStart = startX + 2 + 1;
    int endX = startX + 2 + width + 2;
    if(withArrow) {
      labelStart += computeArrowSize(rowHeight) + 2;
      endX += computeArrowSize(rowHeight) + 2;
    }

    if(colorFill != null && colorLabel != null) {
      Color bkColor = gc.getBackground();
      Color fgColor = gc.getForeground();

      try {
        gc.setBackground(colorLabel);
        gc.setForeground(colorFill);
        gc.fillRoundRectangle(startX, top, endX - startX, textOffset, 6, 6);
        gc.drawRoundRectangle(startX, top, endX - startX, textOffset, 6, 6);
      } finally {
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
      }

      if(withArrow) {
        drawTriangle(gc, startX, startY, rowHeight, colorEdge);
      }

      drawCenteredText(gc, labelStart, startY, rowHeight, colorFill, height, label);
    }

    return endX;
  }

  /**
   * Like drawRoundLabel, but the left end is a half-disk cap radius wide and the body starts
   * radius / 2 to the right. The body's rounded left corners are covered by a square block, the
   * cap is filled in colorLabel, and polylines and the arc complete the outline. For rowHeight 20
   * and text 40 wide: radius 8, capLeft = startX + 4, endX = startX + 48.
   */
  public static int drawCappedLabel(GC gc, int startX, int startY, int rowHeight, Color colorFill, Color colorLabel, Color colorEdge, boolean withArrow, String label) {
    Point point = gc.stringExtent(label);
    int width = point.x;
    int textHeight = point.y;
    int y = rowTop(startY);
    int height = textOffset(rowHeight);
    int radius = (int)(0.5F * (float)height);
    int capLeft = startX + radius / 2;
    int labelStart = capLeft + 2 + 1;
    int endX = capLeft + 2 + width + 2;
    int capTop = y + (height - radius) / 2;
    int capBottom = capTop + radius;
    int bottom = y + height;
    if(withArrow) {
      labelStart += computeArrowSize(rowHeight) + 2;
      endX += computeArrowSize(rowHeight) + 2;
    }

    if(colorFill != null && colorLabel != null) {
      Color bkColor = gc.getBackground();
      Color fgColor = gc.getForeground();

      try {
        gc.setForeground(colorFill);
        gc.setBackground(colorLabel);
        gc.fillRoundRectangle(capLeft, y, endX - capLeft, height, 6, 6);
        gc.drawRoundRectangle(capLeft, y, endX - capLeft, height, 6, 6);
        gc.fillRectangle(capLeft, y, radius / 2, height);
        gc.fillArc(startX, capTop, radius, radius, 90, 180);
        gc.drawPolyline(new int[]{capLeft + radius / 2, y, capLeft, y, capLeft, capTop});
        gc.drawArc(startX, capTop, radius, radius, 90, 180);
        gc.drawPolyline(new int[]{capLeft, capBottom, capLeft, bottom, capLeft + radius / 2, bottom});
      } finally {
        gc.setBackground(bkColor);
        gc.setForeground(fgColor);
      }

      if(withArrow) {
        // The triangle is placed from capLeft, so it sits past the cap inside the body.
        drawTriangle(gc, capLeft, startY, rowHeight, colorEdge);
      }

      drawCenteredText(gc, labelStart, startY, rowHeight, colorFill, textHeight, label);
    }

    return endX;
  }

  /**
   * Centres text vertically in the label box: yOffset = max(0, (rowHeight - 3 - textHeight + 1) /
   * 2), so rowHeight 20 and text 15 high give 1 and the text is drawn at startY + 2, on a
   * transparent background.
   */
  private static void drawCenteredText(GC gc, int startX, int startY, int rowHeight, Color textColor, int textHeight, String str) {
    if(textColor == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    SwtThread.init();
    Color fgColor = gc.getForeground();

    try {
      gc.setForeground(textColor);
      int yOffset = textOffset(rowHeight);
      yOffset = Math.max(0, (yOffset - textHeight + 1) / 2);
      gc.drawString(str, startX, rowTop(startY) + yOffset, true);
    } finally {
      gc.setForeground(fgColor);
    }

  }

  /**
   * Draws a right-pointing triangle starting 4 pixels right of startX, arrowSize wide and centred
   * in the label box, and returns its tip x. For rowHeight 20: arrowSize 12, tip at startX + 15,
   * y1 = top + 2, y2 = top + 15 raised to top + 16, middle at top + 9. A null color skips drawing
   * but still returns the tip.
   */
  public static int drawTriangle(GC gc, int startX, int startY, int rowHeight, Color color) {
    startX += 4;
    int arrowSize = computeArrowSize(rowHeight);
    int endX = startX + arrowSize - 1;
    if(color != null) {
      int top = rowTop(startY);
      int height = textOffset(rowHeight);
      int yOffset = Math.max(0, (height - arrowSize) / 2);
      int y1 = top + yOffset;
      int y2 = top + height - yOffset;
      // Keep the triangle's height even so the tip lands on a whole pixel.
      if((y2 - y1) % 2 != 0) {
        y2++;
      }

      int middleY = (y2 + y1) / 2;
      int[] triangle = new int[] {startX, y1, startX, y2, endX, middleY};
      Color bkColor = gc.getBackground();

      try {
        gc.setBackground(color);
        gc.fillPolygon(triangle);
      } finally {
        gc.setBackground(bkColor);
      }
    }

    return endX;
  }

  /**
   * Six tenths of the row height with integer division, capped at 14: rowHeight 20 gives 12, and
   * 30 gives 18, capped to 14.
   */
  private static int computeArrowSize(int rowHeight) {
    return Math.min(14, 3 * rowHeight * 2 / 10);
  }

  /**
   * Matches only a pair holding just a first ref that is local and named exactly HEAD.
   */
  private static boolean isHeadRef(RefPair pair) {
    if(pair == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(!pair.isOnlyFirst()) {
      return false;
    } else {
      RefItem ref = pair.getFirst();
      String name = pair.getFirstName();
      return ref.isLocal() && "HEAD".equals(name);
    }
  }

  /**
   * Labels start one pixel below the row's top y.
   */
  private static int rowTop(int yOffset) {
    return yOffset + 1;
  }

  /**
   * Label box height, three pixels less than the row; HeadLabel also uses it to place its second
   * part.
   */
  static int textOffset(int rowHeight) {
    return rowHeight - 3;
  }
}
