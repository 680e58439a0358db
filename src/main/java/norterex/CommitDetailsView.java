/*
 * Shows a commit as text in a read-only styled text, with the author's avatar beside it, inside a
 * pane that is built only when createPane's result creates its content. showCommit records the
 * commit in shown even before the widgets exist, and createContent later renders that recorded
 * commit and requests its avatar, so the two may happen in either order. describe writes each
 * parent as its own "Parent: <id>" line, and the double-click handler finds a parent by matching
 * the whole clicked line against that same format, so the two must stay in step. The commit table
 * and gravatar cache arrive through setters and are checked for null before use.
 */
package norterex;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The details view of a Git log window: id, author, date, parents and message of the selected
 * commit. Double clicking a parent's id selects that parent in the commit table.
 */
final class CommitDetailsView {
	/**
	 * Formats the author date in the header.
	 */
	@NotNull
	private final DateFormat dateFormat;
	@Nullable
	private StyledText text;
	@Nullable
	private CommitTable commitTable;
	/**
	 * The commit last passed to showCommit. It is kept even while the text widget is missing, so
	 * the pane can render it later.
	 */
	@Nullable
	private CommitInfo shown;
	@Nullable
	private GravatarCache gravatars;
	/**
	 * Created together with the pane's widgets. Until then requestAvatar does nothing.
	 */
	@Nullable
	private IconListener avatar;

	CommitDetailsView(@NotNull RefSelectionManager selectionManager, @NotNull FileChangeIndex changeIndex, @NotNull DateFormat dateFormat,
	                  @NotNull IssueLinks issueLinks, @NotNull FileCompareTask preferences, @NotNull ProgressMonitor monitor) {
		this.dateFormat = dateFormat;
	}

	@NotNull
	public ScrollableDetailsBase createPane(@NotNull FocusManager focusManager) {
		return new DetailsPane(focusManager);
	}

	public void setCommitTable(@NotNull CommitTable commitTable) {
		this.commitTable = commitTable;
	}

	public void setGravatars(@NotNull GravatarCache gravatars) {
		this.gravatars = gravatars;
	}

	/**
	 * A null node, or a node whose commit has not been read, clears the view.
	 */
	public void showCommit(@Nullable CommitNode node, boolean force) {
		CommitInfo info = node != null ? (CommitInfo) node.getRef() : null;
		// An identity check. Selecting the same commit object again skips the redraw unless force
		// is set.
		if (info == shown && !force) {
			return;
		}
		// Recorded before the widget check, so a pane created later shows this commit.
		shown = info;
		if (text == null || text.isDisposed()) {
			return;
		}
		text.setText(info != null ? describe(info) : "");
		requestAvatar(info);
	}

	/**
	 * The avatar of the author's e-mail, hashed lower-cased; no e-mail shows the default icon.
	 */
	private void requestAvatar(@Nullable CommitInfo info) {
		if (gravatars == null || avatar == null) {
			return;
		}
		String email = info != null ? info.getAuthorEmail() : null;
		gravatars.requestIcon(email != null ? email.toLowerCase(Locale.ENGLISH) : null, avatar);
	}

	@NotNull
	private String describe(@NotNull CommitInfo info) {
		StringBuilder builder = new StringBuilder();
		builder.append("ID: ").append(info.getLabel().getText()).append('\n');
		builder.append("Author: ").append(info.getAuthorName());
		if (info.getAuthorEmail() != null) {
			builder.append(" <").append(info.getAuthorEmail()).append('>');
		}
		builder.append('\n');
		if (info.getAuthorDate() != null) {
			builder.append("Date: ").append(dateFormat.format(info.getAuthorDate())).append('\n');
		}
		// One line per parent, in exactly the form findParent compares against.
		for (Iterator it = info.getParents().iterator(); it.hasNext();) {
			builder.append("Parent: ").append(((Label2) it.next()).getText()).append('\n');
		}
		// An empty line separates the header from the message. A null message adds nothing.
		builder.append('\n').append(info.getMessage() != null ? info.getMessage() : "");
		return builder.toString();
	}

	/**
	 * The parent whose id is on the given line, or null.
	 */
	@Nullable
	private Label2 findParent(@NotNull String line) {
		if (shown == null) {
			return null;
		}
		for (Iterator it = shown.getParents().iterator(); it.hasNext();) {
			Label2 parent = (Label2) it.next();
			// The whole line must match. A line that merely contains a parent id elsewhere is not
			// taken.
			if (line.equals("Parent: " + parent.getText())) {
				return parent;
			}
		}
		return null;
	}

	private final class DetailsPane extends ScrollableDetailsBase {
		DetailsPane(@NotNull FocusManager focusManager) {
			super("details", Labels3.getDetails(), focusManager);
		}

		@NotNull
		@Override
		protected Control createContent(@NotNull Composite parent) {
			Composite content = new Composite(parent, SWT.NONE);
			// Two columns: the text fills the first and the avatar sits in the second.
			GridLayout layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			content.setLayout(layout);
			text = new StyledText(content, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			final Label image = new Label(content, SWT.NONE);
			image.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
			avatar = new IconListener() {
				public void setIcon(Image img) {
					// The icon may arrive after the pane has been disposed. Laying out the parent
					// again lets the label take the image's size.
					if (!image.isDisposed()) {
						image.setImage(img);
						image.getParent().layout();
					}
				}
			};
			// Renders a commit that was shown before the pane existed.
			text.setText(shown != null ? describe(shown) : "");
			text.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDoubleClick(MouseEvent e) {
					// The double click has placed the caret, so the caret's line is the clicked
					// line.
					Label2 parentCommit = findParent(text.getLine(text.getLineAtOffset(text.getCaretOffset())));
					if (parentCommit != null && commitTable != null) {
						commitTable.selectCommits(Collections.singletonList(parentCommit));
					}
				}
			});
			// Requested here because showCommit returns early while the widgets are missing.
			requestAvatar(shown);
			return content;
		}

		@Override
		protected Set getFocusControls() {
			// The focus manager gets the text widget as the pane's only focus control.
			return Collections.singleton(text);
		}
	}
}
