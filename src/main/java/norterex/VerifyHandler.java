package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Before an edit of the text, records the line count and the lines the edit replaces, so the
 * modify handler can report old and new lines afterwards. Replacements made by setLines are
 * reported by setLines itself and are not recorded.
 */
final class VerifyHandler implements VerifyListener {
    final StyledTextView owner;

    VerifyHandler(StyledTextView owner) {
        this.owner = owner;
    }

    public void verifyText(VerifyEvent event) {
        if (!this.owner.trackEdits) {
            return;
        }

        StyledText text = this.owner.textWidget;
        this.owner.savedLineCount = text.getLineCount();
        // the lines from the one holding the start to the one holding the end of the replaced range
        int firstLine = text.getLineAtOffset(event.start);
        int lastLine = text.getLineAtOffset(event.end);
        int count = lastLine - firstLine + 1;
        int[] indexes = new int[count];
        String[] texts = new String[count];
        for (int i = 0; i < count; ++i) {
            indexes[i] = firstLine + i;
            texts[i] = text.getLine(firstLine + i);
        }

        this.owner.lineIndexes = indexes;
        this.owner.lineTexts = texts;
    }
}
