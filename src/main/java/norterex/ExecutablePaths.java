/*
 * Keeps the Git and Mercurial executable paths and shows them in two browse fields inside a titled
 * group. Before createControl runs, the paths live only in the two File fields. After it runs, the
 * getters read the widgets and the setters write to both, so edits made in a field win over values
 * set earlier. createControl must run before getGitSelector or getHgSelector, which otherwise
 * return null.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The group of the Git and the Mercurial executable fields. The paths set before the control
 * exists are shown once it is created.
 */
final class ExecutablePaths {

	private ExecutableField gitSelector;
	private ExecutableField hgSelector;
	@Nullable
	private File gitExecutable;
	@Nullable
	private File hgExecutable;

	/**
	 * The listener, when given, is told about every change of either field.
	 */
	@NotNull
	public Control createControl(@NotNull String title, @NotNull ProgressMonitor context, @Nullable EditorListener listener, @NotNull Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		gitSelector = new ExecutableField("Git Executable:", context, group);
		hgSelector = new ExecutableField("Mercurial Executable:", context, group);
		// Shows the paths stored by setters that were called before the group existed.
		gitSelector.setFile(gitExecutable);
		hgSelector.setFile(hgExecutable);
		if (listener != null) {
			gitSelector.addListener(listener);
			hgSelector.addListener(listener);
		}

		// The grid has three columns (preferred, gap, fill) and three rows, the middle one being a
		// gap row.
		final GridBuilder layout = new GridBuilder(group);
		layout.addPreferredColumn();
		layout.addGapColumn();
		layout.addFillColumn();
		layout.addPreferredRow();
		layout.addGapRow();
		layout.addPreferredRow();
		layout.add(gitSelector, 0, 0);
		layout.add(hgSelector, 2, 0);
		return group;
	}

	@Nullable
	public File getGitExecutable() {
		// Once the control exists, this is the field's current file, which may differ from the
		// last value passed to setGitExecutable.
		return gitSelector != null ? gitSelector.getFile() : gitExecutable;
	}

	public void setGitExecutable(@Nullable File file) {
		gitExecutable = file;
		if (gitSelector != null) {
			gitSelector.setFile(file);
		}
	}

	@Nullable
	public File getHgExecutable() {
		return hgSelector != null ? hgSelector.getFile() : hgExecutable;
	}

	public void setHgExecutable(@Nullable File file) {
		hgExecutable = file;
		if (hgSelector != null) {
			hgSelector.setFile(file);
		}
	}

	@NotNull
	public BaseEditor getGitSelector() {
		return gitSelector;
	}

	@NotNull
	public BaseEditor getHgSelector() {
		return hgSelector;
	}
}
