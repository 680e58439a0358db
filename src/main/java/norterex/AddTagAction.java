package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The Add action of the branch manager's Tags tab: asks for the tag and adds it at HEAD.
 */
final class AddTagAction
    extends ActionBase<ViewTable> {
	private final GitRepository repository;
	private final BranchManagerPanel actionRunner;
	private final ProgressMonitor parentContext;

	public AddTagAction(GitRepository repository, BranchManagerPanel actionRunner, @NotNull ViewTable table,
			ProgressMonitor parentContext)
  {
    super(table);
    this.repository = repository;
    this.actionRunner = actionRunner;
    this.parentContext = parentContext;
    setName(Messages.toActionText("Add"));
    table.addAction(this);
  }

  @Override
  protected void execute(@NotNull ViewTable table)
  {
    // The names of the tags listed in the table are offered and checked against.
    List tags = new ArrayList();
    for (Iterator i = table.getTable().getItems().iterator(); i.hasNext();) {
      GitRef ref = ((BranchItem)i.next()).getItem().getRef();
      if (ref.isTag()) {
        tags.add(ref.getShortName());
      }
    }
    AddTagDialog dialog = new AddTagDialog("Add Tag", new AbstractBranchLoader.TagNames(tags), tags, false, this.parentContext);
    // Cancelling adds nothing.
    if (!dialog.open())
      return;
    actionRunner.runTagAction(new AddTagOperation(this.repository, dialog.getTagName(), null, dialog.isOverwrite(), dialog.getMessage(), null), "Add Tag");
  }
}
