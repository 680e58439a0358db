/*
 * A proposal travels this way: CandidateProvider asks the completion view with the text before the
 * caret, keeps the candidates isOffered allows and wraps each in a CandidateProposal; on
 * acceptance the listener unwraps the candidate for onCommit. SourceContentAdapter routes every
 * read and write the adapter makes on the control through the TextSource. Subclasses decide,
 * through accepts and acceptsAll, both which candidates are listed and which typed characters keep
 * the popup open.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Binds a completion popup to a text source. The key stroke opens the popup with the proposals of
 * the completion view for the text before the caret; the chosen proposal goes to onCommit, which
 * applies it. While the popup is open, a typed character that is not accepted closes it. A
 * proposal is offered when acceptsAll is true or every character of its path is accepted.
 */
public abstract class CompletionBase {
    private final TextSource textSource;
    private final CompletionView completion;
    private final ContentProposalAdapter adapter;

    protected CompletionBase(final TextSource textSource, final CompletionView completion, final KeyStroke keyStroke) {
        // Both checks run before the adapter is created, so a null argument fails before anything
        // is attached to the control.
        if (textSource == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (completion == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.textSource = textSource;
        this.completion = completion;
        // The adapter is bound to the source's control, but reads and writes its text only through
        // SourceContentAdapter.
        this.adapter = new ContentProposalAdapter(textSource.getControl(), new SourceContentAdapter(), new CandidateProvider(), keyStroke, null);
        // onCommit changes the text itself.
        this.adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
        // The cast holds because CandidateProvider is the adapter's only proposal source and it
        // only creates CandidateProposal objects.
        this.adapter.addContentProposalListener(new IContentProposalListener() {
            public void proposalAccepted(final IContentProposal proposal) {
                onCommit(((CandidateProposal) proposal).candidate);
            }
        });
        textSource.getControl().addKeyListener(new KeyAdapter() {
            public void keyPressed(final KeyEvent e) {
                // A zero character (arrow or modifier keys) and control characters such as
                // backspace or enter leave the popup alone; only a printable character that
                // accepts rejects closes it, e.g. a space when accepts allows only letters and
                // '/'.
                if (e.character != 0 && !Character.isISOControl(e.character) && adapter.isProposalPopupOpen() && !accepts(e.character)) {
                    adapter.closeProposalPopup();
                }
            }
        });
    }

    protected abstract void onCommit(Candidate entry);

    protected abstract boolean accepts(char ch);

    protected abstract boolean acceptsAll();

    public void openProposals() {
        adapter.openProposalPopup();
    }

    /**
     * Each character of the display path must be accepted; an empty path passes, and a path like
     * "my dir" fails when the space is rejected.
     */
    private boolean isOffered(final Candidate candidate) {
        if (acceptsAll()) {
            return true;
        }
        final String path = candidate.getDisplayPath();
        for (int i = 0; i < path.length(); i++) {
            if (!accepts(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private final class CandidateProvider implements IContentProposalProvider {
        public IContentProposal[] getProposals(final String contents, final int position) {
            final List proposals = new ArrayList();
            // Only the text before the caret is the query: with contents "src/main" and position 6
            // the view is asked for "src/ma" at offset 6.
            for (Object entry : completion.getCompletions(contents.substring(0, position), position)) {
                final Candidate candidate = (Candidate) entry;
                if (isOffered(candidate)) {
                    proposals.add(new CandidateProposal(candidate));
                }
            }
            return (IContentProposal[]) proposals.toArray(new IContentProposal[proposals.size()]);
        }
    }

    private static final class CandidateProposal implements IContentProposal {
        final Candidate candidate;

        CandidateProposal(final Candidate candidate) {
            this.candidate = candidate;
        }

        public String getContent() {
            return candidate.getDisplayPath();
        }

        public int getCursorPosition() {
            // The caret offset inside the inserted content, which insertControlContents adds to
            // the insert start.
            return candidate.getDisplayLength();
        }

        public String getLabel() {
            return candidate.getDisplayName();
        }

        public String getDescription() {
            // No description, so no extra description popup is shown beside the list.
            return null;
        }
    }

    private final class SourceContentAdapter implements IControlContentAdapter {
        public void setControlContents(final Control control, final String contents, final int cursorPosition) {
            textSource.setText(contents);
            // The selection is collapsed to an empty range at cursorPosition, which places the
            // caret there.
            textSource.selectRange(cursorPosition, cursorPosition);
        }

        public void insertControlContents(final Control control, final String contents, final int cursorPosition) {
            final int start = textSource.getCaretPosition();
            textSource.insertText(contents);
            // The caret moves relative to where insertion began: start 4 with cursorPosition 3
            // puts it at 7.
            textSource.selectRange(start + cursorPosition, start + cursorPosition);
        }

        public String getControlContents(final Control control) {
            return textSource.getText();
        }

        public int getCursorPosition(final Control control) {
            return textSource.getCaretPosition();
        }

        public Rectangle getInsertionBounds(final Control control) {
            // The adapter places the popup from these bounds, so it opens at the caret.
            return textSource.getCaretBounds();
        }

        public void setCursorPosition(final Control control, final int index) {
            textSource.selectRange(index, index);
        }
    }
}
