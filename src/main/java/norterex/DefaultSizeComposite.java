/*
 * An SWT composite that reports a fixed preferred size instead of asking its children: any
 * dimension left as SWT.DEFAULT becomes 200 pixels.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class DefaultSizeComposite extends Composite {

    DefaultSizeComposite(Composite parent, int flags) {
        super(parent, flags);
    }

    /**
     * A width hint of 50 with a default height gives (50, 200), and explicit hints are returned
     * unchanged.
     */
    @Override
    public Point computeSize(int width, int height, boolean changed) {
        if (width == SWT.DEFAULT) {
            width = 200;
        }

        if (height == SWT.DEFAULT) {
            height = 200;
        }

        return new Point(width, height);
    }
}
