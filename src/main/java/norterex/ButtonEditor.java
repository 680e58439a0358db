/*
 * Wraps a press action in a button. The constructor builds a ButtonPressAction that carries the
 * image and the tooltip, and subclasses implement onPress to react to presses. createButton must
 * run before getButton, which throws while no button exists. setSelected forwards to the action's
 * user-enabled state.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class ButtonEditor {
    
    private final BaseAction action;
    /**
     * Null until createButton runs; getButton throws IllegalStateException until then.
     */
    private Button button;

    protected abstract void onPress();

    public ButtonEditor(Image image, String toolTip) {
        if (image == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (toolTip == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        action = new ButtonPressAction(this);
        action.setIcon(image);
        action.setName(toolTip);
    }

    public final void setSelected(boolean flag) {
        action.setUserEnabled(flag);
    }

    public final Button getButton() {
        if (this.button == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return this.button;
    }

    public Button createButton(Composite parent)
    {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        button = ActionButtonFactory.create(action, parent);

        // The factory result is checked here, so a failed creation surfaces as
        // IllegalStateException instead of a null button.
        if (this.button == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return this.button;
    }
}
