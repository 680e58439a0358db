/*
 * Creates SWT labels whose alignment and trailing colon follow two static switches. setColonSuffix
 * and setRightAligned change these switches for every label created afterwards. createLabelFor
 * also stores the editor on the label under the key "editor".
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class LabelFactory
{
    private static boolean colonSuffix;
    private static boolean rightAligned;

    public static Label createLabel(String labelText, Composite parent)
    {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        Label label = new Label(parent, rightAligned ? SWT.RIGHT : SWT.LEFT);

        label.setText(decorate(labelText));
        return label;
    }

    public static Label createLabelFor(String labelText, BaseEditor editor, Composite parent)
    {
        Label label = createLabel(labelText, parent);

        label.setData("editor", editor);

        return label;
    }

    public static void setColonSuffix(boolean flag)
    {
        colonSuffix = flag;
    }

    public static void setRightAligned(boolean flag)
    {
        rightAligned = flag;
    }

    /**
     * Null becomes an empty string. With colonSuffix on, "Name" becomes "Name:", while "Name:" and
     * any text that trimToNull reduces to null are returned unchanged.
     */
    public static String decorate(String labelText)
    {
        if (labelText == null) {
            return "";
        }
        if ((colonSuffix) && (!labelText.endsWith(":")) && (StringUtils.trimToNull(labelText) != null)) {
            return labelText + ":";
        }
        return labelText;
    }


}
