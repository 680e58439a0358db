package norterex;

import java.util.List;

/**
 * Receives the paths of the graph lines of one row: a row is started, then drawn with moves,
 * lines, curves and arrow heads, and the finished paths are collected.
 */
public interface PathSink {

    void drawArrow(int cx, int y1, int l, int hl);

    void renderRow(GraphRow row, List lanes);

    void getCurrentPoint2(float[] point);

    void cubicTo2(float cx1, float cy1, float cx2, float cy2, float x2, float y2);

    void moveTo2(float x, float y);

    void lineTo2(float x, float y);

    List flushPaths();
}
