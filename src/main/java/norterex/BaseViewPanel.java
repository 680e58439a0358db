package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.jetbrains.annotations.NotNull;

/**
 * A text view panel: the line gutter on the left, the control the subclass creates in the middle
 * and the marker bar on the right. The constructor creates all three, so the subclass's control
 * exists as soon as super returns.
 */
public abstract class BaseViewPanel extends Composite {
    @NotNull
    private final Gutter gutter;
    @NotNull
    private final Control control;
    @NotNull
    private final MarkerBar markerBar;

    protected abstract Control createControl(Composite parent);

    protected abstract Gutter createGutter(Composite parent);

    protected BaseViewPanel(Composite parent) {
        super(parent, SWT.NONE);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        setLayout(layout);

        gutter = createGutter(this);
        final GridData gutterData = new GridData(SWT.FILL, SWT.FILL, false, true);
        gutterData.widthHint = 0;
        gutter.setLayoutData(gutterData);

        control = createControl(this);
        control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        markerBar = new MarkerBar(this);
        final GridData markerData = new GridData(SWT.FILL, SWT.FILL, false, true);
        markerData.widthHint = MarkerBar.WIDTH;
        markerBar.setLayoutData(markerData);
    }

    @NotNull
    public final Gutter getGutter() {
        return gutter;
    }

    @NotNull
    public final MarkerBar getMarkerBar() {
        return markerBar;
    }

    public final void setGutterWidth(int width) {
        ((GridData) gutter.getLayoutData()).widthHint = width;
        layout(true);
    }

    public void setHorizontalScrollable(boolean scrollable) {
        final ScrollBar bar = control instanceof Scrollable ? ((Scrollable) control).getHorizontalBar() : null;
        if (bar != null) {
            bar.setEnabled(scrollable);
        }
    }

    public void setVerticalScrollable(boolean scrollable) {
        final ScrollBar bar = control instanceof Scrollable ? ((Scrollable) control).getVerticalBar() : null;
        if (bar != null) {
            bar.setEnabled(scrollable);
        }
    }

    /**
     * The height in pixels the text lines take up; the marker bar spreads the row markers over it.
     */
    public final void setVerticalBarSize(int size) {
        markerBar.setContentHeight(size);
    }

    /**
     * The height in pixels of the visible text area; the marker bar marks it.
     */
    public final void setHorizontalBarSize(int size) {
        markerBar.setViewHeight(size);
    }
}
