/*
 * Builds a labelled multi-line text for a commit message and keeps it in step with a nullable
 * message field. Typing updates the field and notifies listeners, while setMessage and refresh
 * push the field back into the text. The updating flag stops the text's own modify events from
 * echoing a programmatic write back as user input. Before init runs, showMessage does nothing
 * because there is no text yet. The proposal provider asks the completer for completions of the
 * whitespace-delimited word ending at the caret.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit message editor of the commit dialog: a multi-line text in which Ctrl+Space completes
 * the file names offered by the completer.
 */
final class CommitMessageArea extends BaseEditor {

    private Composite composite;
    private Label label;
    private Text text;
    @Nullable
    private String message;
    /**
     * Set only while showMessage writes the text, so the modify listener ignores that write.
     */
    private boolean updating;

    CommitMessageArea() {
    }

    void init(@NotNull MessageSupplier messageSupplier, @NotNull Completer completer,
              @Nullable IDialogSettings settings, @NotNull Composite parent) {
        composite = WidgetFactory.createComposite(parent);
        composite.setLayout(new GridLayout(1, false));

        label = new Label(composite, SWT.NONE);
        label.setText("Commit Message:");

        text = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.addModifyListener(new MessageModifyListener());

        ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(),
                new CompleterProposalProvider(completer), null, null);
        // Inserting rather than replacing suits the proposals, which carry only the part after the
        // typed prefix.
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_INSERT);

        showMessage();
    }

    /**
     * The typed message, or null when it is empty.
     */
    @Nullable
    String getMessage() {
        return message;
    }

    /**
     * The listeners are told, as when the user types.
     */
    void setMessage(@Nullable String message) {
        // An empty string is stored as null, which getHint treats as a missing message.
        this.message = StringUtils.nullIfEmpty(message);
        showMessage();
        notifyChanged();
    }

    /**
     * What the user still has to do, or null when the message is complete.
     */
    @Nullable
    String getHint() {
        return message == null ? "Enter a commit message." : null;
    }

    /**
     * Shows the current message in the text.
     */
    void refresh() {
        showMessage();
    }

    @Override
    public Control createLabelControl() {
        return label;
    }

    @Override
    public Control createControl() {
        return text;
    }

    @Override
    public boolean isMultiline() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    protected void updateVisibility() {
        composite.setVisible(isVisibleFlag());
    }

    private void showMessage() {
        if (text == null || text.isDisposed()) {
            return;
        }
        String value = message != null ? message : "";
        // Skipping an equal value avoids rewriting the text and firing a modify event for nothing.
        if (value.equals(text.getText())) {
            return;
        }
        // The try/finally clears the flag even if setText throws, so later typing is still picked
        // up.
        updating = true;
        try {
            text.setText(value);
        } finally {
            updating = false;
        }
    }

    private final class MessageModifyListener implements ModifyListener {
        public void modifyText(ModifyEvent e) {
            if (updating) {
                return;
            }
            // Typed text is read back into message here, so getMessage and getHint reflect the
            // text without a refresh.
            message = StringUtils.nullIfEmpty(text.getText());
            notifyChanged();
        }
    }

    /**
     * Offers the completions of the word before the caret.
     */
    private static final class CompleterProposalProvider implements IContentProposalProvider {
        private final Completer completer;

        CompleterProposalProvider(Completer completer) {
            this.completer = completer;
        }

        public IContentProposal[] getProposals(String contents, int position) {
            // Walks left from the caret to the nearest whitespace, so contents "fix Foo.ja" with
            // position 10 gives start 4 and prefix "Foo.ja".
            int start = position;
            while (start > 0 && !Character.isWhitespace(contents.charAt(start - 1))) {
                start--;
            }
            String prefix = contents.substring(start, position);
            List completions = completer.complete(prefix);
            IContentProposal[] proposals = new IContentProposal[completions.size()];
            for (int i = 0; i < proposals.length; i++) {
                String completion = (String)completions.get(i);
                // A completion "Foo.java" for prefix "Foo.ja" yields content "va", so only the
                // missing tail is inserted, while one not starting with the prefix is inserted
                // whole.
                proposals[i] = new ContentProposal(completion.startsWith(prefix) ? completion.substring(prefix.length()) : completion,
                        completion, null);
            }
            return proposals;
        }
    }
}
