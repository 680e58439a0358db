/*
 * Composite made of a header control, supplied by the subclass, and a body composite placed to its
 * right, switched between expanded and collapsed layouts. When expanded, the body is shown, its
 * top and bottom inset by the stored margins, and the header fills the space to its left. When
 * collapsed, the body is hidden and the header fills the whole pane. The expanded flag, the
 * margins and the body's FormData are kept in step through setExpanded, setMargins and
 * updateLayout.
 */
package norterex;

import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class CollapsiblePane extends Composite {
    private final Control header;
    private final Composite body;
    private boolean expanded;
    private int top;
    private int bottom;

    protected abstract Control createHeader(Composite composite);

    public CollapsiblePane(Composite parent, boolean expanded) {
        super(parent, 0);
        this.expanded = expanded;
        // This goes through super because this class's own setLayout always throws, and FormLayout
        // is needed for the FormData that updateLayout attaches.
        super.setLayout(new FormLayout());
        // createHeader runs inside this constructor, before any subclass constructor body, so
        // subclass fields are not yet assigned when it is called.
        this.header = this.createHeader(this);
        this.body = new Composite(this, 512);
        this.updateLayout(expanded);
    }

    public final void setLayout(Layout layout) {
        // The layout is fixed: a null argument throws IllegalArgumentException and any other value
        // throws UnsupportedOperationException.
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            // The layout is rebuilt before the flag changes. onExpandedChanged fires only on a
            // real change, and by then isExpanded already reports the new state.
            this.updateLayout(expanded);
            this.expanded = expanded;
            this.onExpandedChanged();
        }
    }

    protected void onExpandedChanged() {
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final ScrollBar getScroller() {
        ScrollBar scrollBar = this.body.getVerticalBar();
        if (scrollBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return scrollBar;
        }
    }

    public final void setMargins(int topOffset, int bottomOffset) {
        // Negative margins clamp to zero, so setMargins(-3, 4) stores top 0 and bottom 4.
        topOffset = Math.max(0, topOffset);
        bottomOffset = Math.max(0, bottomOffset);
        if (this.top != topOffset || this.bottom != bottomOffset) {
            this.top = topOffset;
            this.bottom = bottomOffset;
            FormData layoutData = (FormData) this.body.getLayoutData();
            // A collapsed body has no layout data, so the margins are only stored and take effect
            // at the next expand through updateLayout.
            if (layoutData == null) {
                return;
            }
            if (layoutData.top == null) {
                Assertions.assertTrue(layoutData.bottom == null);
            } else {
                layoutData.top.offset = topOffset;
                // The offset is negated so the body ends that many pixels above the pane's bottom
                // edge.
                layoutData.bottom.offset = -bottomOffset;
                this.layout();
            }
        }
    }

    private void updateLayout(boolean expanded) {
        FormDataBuilder builder = FormDataBuilder.create();
        this.body.setVisible(expanded);
        if (expanded) {
            builder.width(1).height(0).rightToParent().top(0, this.top).bottom(100, -this.bottom).applyTo(this.body);
            builder.leftToParent().topToParent().bottomToParent().rightTo(this.body).applyTo(this.header);
        } else {
            this.body.setLayoutData(null);
            builder.height(0).bottomToParent().rightToParent().leftToParent().topToParent().applyTo(this.header);
        }

        this.layout();
    }
}
