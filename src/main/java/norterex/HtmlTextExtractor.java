/*
 * Callback for the Swing HTML parser that copies a document's visible text into an SWT StyledText.
 * Text inside style elements is skipped, and a blank line is put between consecutive text runs.
 * The parser calls the start, end and text handlers in document order, and the two flags carry
 * state between those calls.
 */
package norterex;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.eclipse.swt.custom.StyledText;

final class HtmlTextExtractor extends HTMLEditorKit.ParserCallback {

    private boolean firstText = true;
    private boolean inStyle;

    private final String separator = Paths.LINE_SEPARATOR;

    final StyledText target;

    HtmlTextExtractor(StyledText target) {
        this.target = target;
    }

    @Override
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int position) {
        if (tag.toString().toLowerCase().equals("style")) {
            inStyle = true;
        }
    }

    @Override
    public void handleEndTag(HTML.Tag tag, int position) {
        if (tag.toString().toLowerCase().equals("style")) {
            inStyle = false;
        }
    }

    @Override
    public void handleText(char[] text, int position) {
        if (inStyle) {
            return;
        }

        // The first run is appended bare, and each later run is preceded by two line separators.
        // Runs "a" and "b" therefore give "a", separator, separator, "b".
        if (firstText) {
            firstText = false;
        } else {
            target.append(this.separator);
            target.append(this.separator);
        }

        target.append(new String(text));
    }
}
