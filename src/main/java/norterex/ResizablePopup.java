/*
 * Base for borderless popup shells that the user resizes by dragging their margin. The constructor
 * creates the shell and immediately builds the content. That calls the subclass's createContent
 * before the subclass's own field initialisers have run. The shell's listeners share resizeEdge
 * and anchorBounds, and losing activation disposes the shell. resize computes new bounds from
 * anchorBounds, keeps the opposite edges fixed and never goes below 50 pixels.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

abstract class ResizablePopup {

    final Shell shell;
    private final Control content;

    /**
     * Null when no resize is in progress; PopupMouseMoveListener treats a non-null value as an
     * active drag.
     */
    ResizeEdge resizeEdge;
    /**
     * Reference bounds for an active resize, in display coordinates, since resize compares them
     * with display-mapped pointer positions.
     */
    Rectangle anchorBounds;

    protected abstract Control createContent(Composite parent);

    public ResizablePopup(final Shell parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.shell = new Shell(parent, SWT.NO_TRIM);

            this.content = this.buildContent();
        }
    }

    public Shell getShell() {
        final Shell shell = this.shell;

        if (shell == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return shell;
        }
    }

    public Control getContent() {
        final Control content = this.content;

        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return content;
        }
    }

    private Control buildContent() {
        final FillLayout layout = new FillLayout();
        // The 5-pixel margins leave a band around the content, and locateEdge treats points in
        // that band as edges.
        layout.marginHeight = 5;
        layout.marginWidth = 5;

        this.shell.setLayout(layout);
        this.shell.addPaintListener(new PopupPaintListener(this));
        this.shell.addShellListener(new PopupDeactivateListener(this));
        this.shell.addMouseMoveListener(new PopupMouseMoveListener(this));
        this.shell.addMouseTrackListener(new PopupMouseTrackListener(this));
        this.shell.addMouseListener(new PopupMouseListener(this));

        // createContent gets the shell as parent and must return non-null; it runs inside
        // ResizablePopup's constructor.
        final Control content = this.createContent(this.shell);

        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return content;
        }
    }

    void resize(final MouseEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Edges that move the shell's origin use this display-mapped point. Edges that keep
            // the origin use event.x and event.y directly as the new size, because those are
            // relative to the shell.
            final Point absolutePoint = this.shell.getDisplay().map(this.shell, null, event.x, event.y);
            final Rectangle anchorBounds = this.anchorBounds;
            final int minimumSize = 50;

            switch (resizeEdge) {
                // Only the height changes: the width stays at the anchor width, and the height is
                // the pointer's y inside the shell, at least 50.
                case BOTTOM: {
                    this.shell.setSize(
                        anchorBounds.width,
                        Math.max(minimumSize, event.y)
                    );

                    break;
                }

                // The left edge moves as in LEFT, while the top stays at anchorBounds.y and the
                // bottom follows the pointer.
                case BOTTOM_LEFT: {
                    final int left = Math.min(absolutePoint.x, anchorBounds.x + anchorBounds.width - minimumSize);
                    final int width = Math.max(minimumSize, anchorBounds.x + anchorBounds.width - absolutePoint.x);

                    this.shell.setBounds(
                        left,
                        anchorBounds.y,
                        width,
                        Math.max(minimumSize, absolutePoint.y - anchorBounds.y)
                    );

                    break;
                }

                case BOTTOM_RIGHT: {
                    this.shell.setSize(
                        Math.max(minimumSize, event.x),
                        Math.max(minimumSize, event.y)
                    );

                    break;
                }

                // Take an anchor at x 100 with width 300, so its right edge is at 400. A pointer
                // at display x 150 gives left 150 and width 250. A pointer at 380 is clamped to
                // left 350 and width 50, so the right edge stays at 400.
                case LEFT: {
                    final int left = Math.min(absolutePoint.x, anchorBounds.x + anchorBounds.width - minimumSize);
                    final int width = Math.max(minimumSize, anchorBounds.x + anchorBounds.width - absolutePoint.x);

                    this.shell.setBounds(
                        left,
                        anchorBounds.y,
                        width,
                        anchorBounds.height
                    );

                    break;
                }

                case RIGHT: {
                    this.shell.setSize(
                        Math.max(minimumSize, event.x),
                        anchorBounds.height
                    );

                    break;
                }

                // The vertical mirror of LEFT: the bottom edge stays at anchorBounds.y plus its
                // height.
                case TOP: {
                    final int top = Math.min(absolutePoint.y, anchorBounds.y + anchorBounds.height - minimumSize);
                    final int height = Math.max(50, anchorBounds.y + anchorBounds.height - absolutePoint.y);

                    this.shell.setBounds(
                        anchorBounds.x,
                        top,
                        anchorBounds.width,
                        height
                    );

                    break;
                }

                // Both the left and top edges move, each clamped so the bottom-right corner stays
                // fixed and neither side drops below 50.
                case TOP_LEFT: {
                    final int left2 = Math.min(absolutePoint.x, anchorBounds.x + anchorBounds.width - minimumSize);
                    final int top2 = Math.min(absolutePoint.y, anchorBounds.y + anchorBounds.height - minimumSize);
                    final int width = Math.max(minimumSize, anchorBounds.x + anchorBounds.width - absolutePoint.x);
                    final int height = Math.max(minimumSize, anchorBounds.y + anchorBounds.height - absolutePoint.y);

                    this.shell.setBounds(
                        left2,
                        top2,
                        width,
                        height
                    );

                    break;
                }

                // The top moves as in TOP, while the width runs from the fixed left edge to the
                // pointer, at least 50.
                case TOP_RIGHT: {
                    final int top = Math.min(absolutePoint.y, anchorBounds.y + anchorBounds.height - minimumSize);
                    final int width = Math.max(minimumSize, absolutePoint.x - anchorBounds.x);

                    this.shell.setBounds(
                        anchorBounds.x,
                        top,
                        width,
                        Math.max(minimumSize, anchorBounds.y + anchorBounds.height - absolutePoint.y)
                    );

                    break;
                }
            }
        }
    }

    // Classifies the point relative to the content bounds: -1 before, 0 inside, 1 after, per axis.
    final ResizeEdge locateEdge(int xCoord, int yCoord) {
        final Rectangle bounds = content.getBounds();
        int xPosition = 0;
        int yPosition = 0;

        // Boundaries count as inside. With content at x 5 and width 190, a pointer at x 3 gives
        // -1, x 195 gives 0, and x 197 gives 1.
        if (xCoord < bounds.x) {
            xPosition = -1;
        } else if (xCoord > bounds.x + bounds.width) {
            xPosition = 1;
        }

        if (yCoord < bounds.y) {
            yPosition = -1;
        } else if (yCoord > bounds.y + bounds.height) {
            yPosition = 1;
        }

        // ResizeEdge.of turns the pair into an edge, for example (-1, 1) for a point left of and
        // below the content. A null result is raised as IllegalStateException.
        ResizeEdge edge = ResizeEdge.of(xPosition, yPosition);

        if (edge == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return edge;
    }
}
