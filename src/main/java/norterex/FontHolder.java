package norterex;

import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;

/**
 * A view whose text is shown in a font that can be changed.
 */
public interface FontHolder {

    void setFont(Font font);

    @NotNull
    Font getFont();
}
