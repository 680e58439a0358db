/*
 * Label provider that turns a TextSource into its text and throws IllegalStateException on null
 * text. getLabel casts its argument, so any other type throws ClassCastException, and compare
 * delegates to ObjectUtils.compareStrings.
 */
package norterex;

public class TextResolver implements LabelProvider {
    public String toText(TextSource obj) {
        String text = obj.getText();
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return text;
        }
    }

    public static int compare(String o1, String o2) {
        return ObjectUtils.compareStrings(o1, o2);
    }

    public String getLabel(Object obj) {
        return this.toText((TextSource) obj);
    }
}
