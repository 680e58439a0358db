/*
 * Push button that shows the chosen colour as a small swatch image and opens a colour dialog when
 * pressed. The colour starts at ColorKey.DEFAULT, and setColor redraws the swatch only when the
 * value changes. Each redraw creates a new image and disposes the old one, and a dispose listener
 * frees the last image together with the button.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class ColorButton
{
    final Button button;
    /**
     * Read by ColorPickerAction to seed the dialog; the picked colour comes back through setColor.
     */
    ColorKey color;

    public ColorButton(String label, Composite parent)
    {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        color = ColorKey.DEFAULT;

        button = new Button(parent, 8);

        button.setText(label);
        updateSwatch();

        button.addSelectionListener(new ColorPickerAction(this));

        button.addDisposeListener(new ColorButtonDisposeListener(this));
    }

    public Control getControl()
    {
        return this.button;
    }

    public ColorKey getColor()
    {
        return this.color;
    }

    public void setColor(ColorKey newColor)
    {
        // Equal keys return early, so no new image is created for an unchanged colour.
        if (ObjectUtils.equal(newColor, color)) {
            return;
        }
        color = newColor;

        updateSwatch();
    }

    private void updateSwatch()
    {
        Image oldImage = button.getImage();

        Display display = button.getDisplay();
        // The 16x16 image gets a 14x14 fill inset by one pixel, framed by a rectangle drawn around
        // the outer edge.
        Image image = new Image(display, 16, 16);
        GC gc = new GC(image);
        try {
            // The colour is a native resource, so its own finally disposes it as soon as drawing
            // ends; the outer finally disposes the GC.
            Color swatchColor = color.createColor(display);
            try {
                gc.setBackground(swatchColor);
                gc.fillRectangle(1, 1, 14, 14);
                gc.setForeground(display.getSystemColor(2));
                gc.drawRectangle(0, 0, 15, 15);
            } finally {
                swatchColor.dispose();
            }
        } finally {
            gc.dispose();
        }

        // The new image is set before the old one is disposed, so the button never shows a
        // disposed image.
        button.setImage(image);

        disposeImage(oldImage);
    }

    void disposeImage(Image image)
    {
        // Null is allowed because the button has no image before the first swatch is drawn.
        if (image == null) {
            return;
        }
        image.dispose();
    }
}
