package norterex;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.jgit.diff.DiffAlgorithm;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.diff.EditList;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.diff.RawTextComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes pane of a log window: the unified diff of the selected file of the selected commit
 * against its parent, with added and removed lines colored. Case and white space changes can be
 * left out, the next and previous change can be jumped to and the number of context lines set.
 * Subclasses supply the two versions of the file; the project windows' changes panes hand
 * showLater their own diff.
 */
abstract class DiffPreview implements SettingsListener {
	@Nullable
	private final ProjectLayoutSet fontSettings;
	@Nullable
	private ToolBar toolBar;
	@Nullable
	private StyledText text;
	@Nullable
	private Font font;
	private boolean ignoreCase;
	private boolean ignoreWhitespace;
	private int contextLines = 3;
	/**
	 * The first line of each change block of the shown diff.
	 */
	private final List changeLines = new ArrayList();
	/**
	 * Counts the loads, so a diff that arrives after a newer selection is dropped.
	 */
	private int generation;

	/**
	 * Without font settings the text font of JFace is used.
	 */
	protected DiffPreview(@Nullable ProjectLayoutSet fontSettings) {
		this.fontSettings = fontSettings;
	}

	/**
	 * The file reload shows, read from the selection on the SWT thread; null when no single file is
	 * selected.
	 */
	@Nullable
	protected FileVersions getSelectedFile() {
		return null;
	}

	/**
	 * Sets whether case and white space changes are left out, before the actions are created.
	 */
	protected final void setIgnoreOptions(boolean ignoreCase, boolean ignoreWhitespace) {
		this.ignoreCase = ignoreCase;
		this.ignoreWhitespace = ignoreWhitespace;
	}

	/**
	 * Called once the pane's text exists.
	 */
	protected void onTextCreated(@NotNull StyledText text) {
	}

	@NotNull
	protected final ScrollableDetailsBase createDiffPane(@NotNull String id, @NotNull FocusManager focusManager) {
		return new PreviewPane(id, focusManager);
	}

	/**
	 * Loads the diff of the current selection in the background and shows it.
	 */
	protected final void reload() {
		final FileVersions file = getSelectedFile();
		final boolean ignoreCase = this.ignoreCase;
		final boolean ignoreWhitespace = this.ignoreWhitespace;
		final int contextLines = this.contextLines;
		showLater(file == null ? null : file.getPath(), file == null ? null : new Callable<String>() {
			public String call() throws Exception {
				return format(file.getPath(), file.loadOld(), file.loadNew(), ignoreCase, ignoreWhitespace, contextLines);
			}
		});
	}

	/**
	 * Shows the diff that the task works out in the background, unless a newer one was asked for by
	 * then; without a task the text is cleared.
	 */
	protected final void showLater(@Nullable final String path, @Nullable final Callable<String> task) {
		SwtThread.checkSwtThread();
		final int current = ++generation;
		if (task == null) {
			show("");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String result;
				try {
					result = task.call();
				} catch (Exception e) {
					result = "The changes of " + path + " could not be shown: " + e.getMessage();
				}
				final String diff = result;
				SwtThread.runAsync(new Runnable() {
					public void run() {
						if (current == generation) {
							show(diff);
						}
					}
				});
			}
		}, "Changes preview").start();
	}

	@NotNull
	protected final BaseAction createIgnoreCaseAction() {
		return new ToggleAction("Ignore Case Changes", false);
	}

	@NotNull
	protected final BaseAction createIgnoreWhitespaceAction() {
		return new ToggleAction("Ignore White Space Changes", true);
	}

	@NotNull
	protected final BaseAction createNavigateAction(boolean next, @NotNull ProgressMonitor monitor) {
		return new NavigateAction(next, monitor);
	}

	@NotNull
	protected final BaseAction createContextLinesAction(@NotNull ProgressMonitor monitor) {
		return new ContextLinesAction(monitor);
	}

	/**
	 * The pane's tool bar shows the actions of the list; the pane must have been created.
	 */
	protected final void populateToolBar(@NotNull ActionBar list, @NotNull BindingList store) {
		if (toolBar != null) {
			list.populate(new ToolBarWrapper(toolBar, false), store);
		}
	}

	protected final void populateToolBar(@NotNull ActionGroup group, @NotNull BindingList store) {
		ActionBar list = new ActionBar();
		for (Iterator it = group.iterator(); it.hasNext();) {
			list.add((ActionId) it.next());
		}
		populateToolBar(list, store);
	}

	/**
	 * A changed text font is applied at once.
	 */
	public void onSettingsChanged(@NotNull Set<String> changedKeys) {
		if (text != null && !text.isDisposed()) {
			applyFont();
		}
	}

	protected final void disposeFont() {
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	@NotNull
	private static String format(@NotNull String path, byte[] oldContent, byte[] newContent, boolean ignoreCase, boolean ignoreWhitespace, int contextLines) throws Exception {
		if (RawText.isBinary(oldContent) || RawText.isBinary(newContent)) {
			return "Binary file " + path + " differs\n";
		}
		RawText a = new RawText(oldContent);
		RawText b = new RawText(newContent);
		LineComparator comparator = new LineComparator(ignoreCase, ignoreWhitespace);
		EditList edits = DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.HISTOGRAM).diff(comparator, a, b);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		output.write(("--- a/" + path + "\n+++ b/" + path + "\n").getBytes("UTF-8"));
		DiffFormatter formatter = new DiffFormatter(output);
		formatter.setContext(contextLines);
		formatter.format(edits, a, b);
		formatter.flush();
		return output.toString("UTF-8");
	}

	private void show(@NotNull String diff) {
		changeLines.clear();
		if (text == null || text.isDisposed()) {
			return;
		}
		text.setText(diff);
		List styles = new ArrayList();
		Color added = text.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
		Color removed = text.getDisplay().getSystemColor(SWT.COLOR_DARK_RED);
		Color hunk = text.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
		boolean inChange = false;
		int oldLeft = 0;
		int newLeft = 0;
		for (int line = 0; line < text.getLineCount(); line++) {
			String content = text.getLine(line);
			Color color = null;
			boolean change = false;
			if (content.startsWith("@@")) {
				color = hunk;
				int[] counts = hunkCounts(content);
				oldLeft = counts[0];
				newLeft = counts[1];
			} else if (content.startsWith("+") && newLeft > 0) {
				newLeft--;
				color = added;
				change = true;
			} else if (content.startsWith("-") && oldLeft > 0) {
				oldLeft--;
				color = removed;
				change = true;
			} else if (!content.startsWith("\\")) {
				if (oldLeft > 0) {
					oldLeft--;
				}
				if (newLeft > 0) {
					newLeft--;
				}
			}
			if (change && !inChange) {
				changeLines.add(Integer.valueOf(line));
			}
			inChange = change;
			if (color != null && content.length() > 0) {
				styles.add(new StyleRange(text.getOffsetAtLine(line), content.length(), color, null));
			}
		}
		text.setStyleRanges((StyleRange[]) styles.toArray(new StyleRange[styles.size()]));
	}

	/**
	 * The old and new line counts of a hunk header such as "@@ -1,3 +1,4 @@".
	 */
	private static int[] hunkCounts(@NotNull String header) {
		int[] counts = new int[2];
		String[] parts = header.split(" ");
		for (int i = 1; i < 3; i++) {
			if (i >= parts.length || parts[i].length() < 2) {
				counts[i - 1] = Integer.MAX_VALUE;
				continue;
			}
			String range = parts[i].substring(1);
			int comma = range.indexOf(',');
			try {
				counts[i - 1] = comma < 0 ? 1 : Integer.parseInt(range.substring(comma + 1));
			} catch (NumberFormatException e) {
				counts[i - 1] = Integer.MAX_VALUE;
			}
		}
		return counts;
	}

	/**
	 * Moves to the first line of the next or previous change block; false when there is none.
	 */
	private boolean navigate(boolean next) {
		if (text == null || text.isDisposed()) {
			return false;
		}
		int current = text.getLineAtOffset(text.getCaretOffset());
		Integer target = null;
		for (Iterator it = changeLines.iterator(); it.hasNext();) {
			Integer line = (Integer) it.next();
			if (next && line.intValue() > current) {
				target = line;
				break;
			}
			if (!next && line.intValue() < current) {
				target = line;
			}
		}
		if (target == null) {
			return false;
		}
		text.setCaretOffset(text.getOffsetAtLine(target.intValue()));
		text.showSelection();
		return true;
	}

	private void applyFont() {
		Font old = font;
		FontData data = fontSettings != null ? fontSettings.getTextFont() : null;
		font = data != null ? new Font(text.getDisplay(), data) : null;
		text.setFont(font != null ? font : JFaceResources.getTextFont());
		if (old != null) {
			old.dispose();
		}
	}

	private final class PreviewPane extends ScrollableDetailsBase {
		PreviewPane(@NotNull String id, @NotNull FocusManager focusManager) {
			super(id, "Changes", focusManager);
		}

		@Override
		protected Control createToolBar(@NotNull Composite parent) {
			toolBar = WidgetFactory.createToolBar(parent);
			return toolBar;
		}

		@NotNull
		@Override
		protected Control createContent(@NotNull Composite parent) {
			text = new StyledText(parent, SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			applyFont();
			onTextCreated(text);
			return text;
		}

		@Override
		protected Set getFocusControls() {
			return Collections.singleton(text);
		}
	}

	private final class ToggleAction extends BaseAction {
		private final boolean whitespace;

		ToggleAction(String name, boolean whitespace) {
			super(name);
			this.whitespace = whitespace;
			setSelectable(true);
			setSelected(whitespace ? ignoreWhitespace : ignoreCase);
		}

		@Override
		protected void performAction() {
			if (whitespace) {
				ignoreWhitespace = !ignoreWhitespace;
				setSelected(ignoreWhitespace);
			} else {
				ignoreCase = !ignoreCase;
				setSelected(ignoreCase);
			}
			reload();
		}
	}

	private final class NavigateAction extends BaseAction {
		private final boolean next;
		private final ProgressMonitor monitor;

		NavigateAction(boolean next, ProgressMonitor monitor) {
			super(next ? "Next Change" : "Previous Change");
			this.next = next;
			this.monitor = monitor;
		}

		@Override
		protected void performAction() {
			// Without a further change the user hears a beep.
			if (!navigate(next)) {
				monitor.getShell().getDisplay().beep();
			}
		}
	}

	private final class ContextLinesAction extends BaseAction {
		private final ProgressMonitor monitor;

		ContextLinesAction(ProgressMonitor monitor) {
			super("Preview Settings");
			this.monitor = monitor;
		}

		@Override
		protected void performAction() {
			InputDialog dialog = new InputDialog(monitor.getShell(), "Preview Settings", "Context lines:", String.valueOf(contextLines), new IInputValidator() {
				public String isValid(String newText) {
					try {
						return Integer.parseInt(newText.trim()) >= 0 ? null : "Enter a number of lines.";
					} catch (NumberFormatException e) {
						return "Enter a number of lines.";
					}
				}
			});
			if (dialog.open() == Window.OK) {
				contextLines = Integer.parseInt(dialog.getValue().trim());
				reload();
			}
		}
	}

	/**
	 * The two versions of one file; they are loaded on a background thread.
	 */
	protected interface FileVersions {
		@NotNull
		String getPath();

		@NotNull
		byte[] loadOld() throws Exception;

		@NotNull
		byte[] loadNew() throws Exception;
	}

	/**
	 * Compares lines, optionally without regard to case or white space.
	 */
	private static final class LineComparator extends RawTextComparator {
		private final boolean ignoreCase;
		private final boolean ignoreWhitespace;

		LineComparator(boolean ignoreCase, boolean ignoreWhitespace) {
			this.ignoreCase = ignoreCase;
			this.ignoreWhitespace = ignoreWhitespace;
		}

		@Override
		public boolean equals(RawText a, int ai, RawText b, int bi) {
			return normalize(a.getString(ai)).equals(normalize(b.getString(bi)));
		}

		@Override
		protected int hashRegion(byte[] raw, int ptr, int end) {
			return normalize(new String(raw, ptr, end - ptr)).hashCode();
		}

		private String normalize(String line) {
			String result = line;
			if (line.endsWith("\n")) {
				result = result.substring(0, result.length() - 1);
			}
			if (ignoreWhitespace) {
				result = result.replaceAll("\\s+", "");
			}
			if (ignoreCase) {
				result = result.toLowerCase();
			}
			return result;
		}
	}
}
