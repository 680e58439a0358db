/*
 * Frees the swatch image when the colour button is disposed, since an SWT image is not released
 * with the widget that displays it.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ColorButtonDisposeListener
    implements DisposeListener
{
    final ColorButton colorButton;

    ColorButtonDisposeListener(ColorButton owner)
    {
      colorButton = owner;
    }
    
    public void widgetDisposed(DisposeEvent event)
    {
      colorButton.disposeImage(colorButton.button.getImage());
    }
}
