/*
 * When the branch combo's selection is edited, makes the chosen renderer active in the commit
 * table; the cast expects combo items to be GraphRenderer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogSelectorListener implements EditorListener {
	final @NotNull RemoteChooserBase selector;
	final @NotNull LogSelectorBar owner;

	LogSelectorListener(LogSelectorBar owner, RemoteChooserBase selector) {
		this.owner = owner;
		this.selector = selector;
	}

	public void onEditorChanged(@NotNull BaseEditor edit) {
		owner.owner.commitList.setActive((GraphRenderer) selector.getSelection());
	}
}
