/*
 * Binds path completion to an SWT Text. Committing a candidate replaces the whole field with the
 * candidate's display path and puts the caret at its end. A refresh is then queued on the display
 * thread.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Text;

final class CompletionAdapter extends CompletionBase {
    final TextAccess queryStore;
    final Text text;
    
    CompletionAdapter(final TextSource textSource, final CompletionView completion, final KeyStroke keyStroke, final TextAccess queryStore, final Text text) {
        super(textSource, completion, keyStroke);
        this.queryStore = queryStore;
        this.text = text;
    }
    
    @Override
    protected void onCommit(final Candidate entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.queryStore.setText(entry.getDisplayPath());
        // An empty range at the display length places the caret after the path. For example,
        // "/home/a/" of length 8 gives the selection (8, 8).
        this.queryStore.selectRange(entry.getDisplayLength(), entry.getDisplayLength());
        // asyncExec runs the refresh after the current event is handled, so it reads the text that
        // was just set.
        this.text.getDisplay().asyncExec(new CompletionRefresh(this));
    }
    
    @Override
    protected boolean accepts(final char ch) {
        return true;
    }
    
    @Override
    protected boolean acceptsAll() {
        return true;
    }
}
