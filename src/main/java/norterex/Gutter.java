/*
 * Abstract canvas whose constructor wires a paint listener that forwards every paint event to the
 * subclass's paint method, alongside measure and getWidth hooks.
 */
package norterex;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public abstract class Gutter extends Canvas {
    public Gutter(Composite parent) {
        super(parent, 536872960);
        this.addPaintListener(new GutterPaintListener(this));
    }

    public abstract void measure();

    public abstract int getWidth();

    protected abstract void paint(PaintEvent event);
}
