/*
 * Handles a press on the colour button by opening a colour dialog that starts at the current
 * colour and takes the button text as its title.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class ColorPickerAction extends SelectionAdapter
{
    final ColorButton colorButton;

    ColorPickerAction(ColorButton owner)
    {
      colorButton = owner;
    }

    public void widgetSelected(SelectionEvent event)
    {
        ColorDialog dialog = new ColorDialog(colorButton.button.getShell());

        dialog.setRGB(colorButton.color.toRGB());
        dialog.setText(colorButton.button.getText());

        RGB newRgb = dialog.open();
        // open returns null when the dialog is cancelled, and the colour is then left unchanged.
        if (newRgb == null) {
            return;
        }

        // The picked RGB becomes a new ColorKey; setColor skips the redraw if it equals the
        // current one.
        colorButton.setColor(new ColorKey(newRgb.red, newRgb.green, newRgb.blue));
    }
}
