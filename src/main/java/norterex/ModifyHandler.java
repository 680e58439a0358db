package norterex;

import java.util.Iterator;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyledText;

/**
 * After an edit of the text, reports the lines the verify handler recorded together with the lines
 * that replace them, and keeps the line objects in step with the widget lines. Replacements made
 * by setLines are reported by setLines itself and are skipped.
 */
final class ModifyHandler implements ExtendedModifyListener {
    final StyledTextView owner;

    ModifyHandler(StyledTextView owner) {
        this.owner = owner;
    }

    public void modifyText(ExtendedModifyEvent event) {
        if (!this.owner.trackEdits) {
            return;
        }

        StyledText text = this.owner.textWidget;
        int[] oldIndexes = this.owner.lineIndexes;
        String[] oldTexts = this.owner.lineTexts;
        int firstLine = oldIndexes[0];
        // the replaced lines become as many lines as the line count has grown or shrunk
        int count = oldIndexes.length + text.getLineCount() - this.owner.savedLineCount;
        int[] newIndexes = new int[count];
        String[] newTexts = new String[count];
        for (int i = 0; i < count; ++i) {
            newIndexes[i] = firstLine + i;
            newTexts[i] = text.getLine(firstLine + i);
        }

        // the first replaced line keeps its object; added lines get none
        for (int i = oldIndexes.length; i < count; ++i) {
            this.owner.lineObjects.add(firstLine + 1, null);
        }
        for (int i = count; i < oldIndexes.length; ++i) {
            this.owner.lineObjects.remove(firstLine + 1);
        }

        this.owner.incrementVersion();
        this.owner.notifyChanged(new LinesChangedEvent(oldIndexes, oldTexts, newIndexes, newTexts, false));
        Iterator iterator = this.owner.updateListeners.iterator();
        while (iterator.hasNext()) {
            UpdateListener listener = (UpdateListener) iterator.next();
            listener.b();
        }
    }
}
