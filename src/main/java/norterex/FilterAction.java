/*
 * A consumer run against a ChangesPanel's presenter and ref table. Both passes over the table
 * share one label set, and rows without a revision are skipped in both.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clears the view and selects again the items whose revisions carry a label of the previous selection.
 */
class FilterAction implements ShellConsumer {

  final ChangesPanel owner;

  FilterAction(final ChangesPanel owner) {

    this.owner = owner;
  }

  public void accept(final ProgressMonitor source) {

    if (source == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    owner.presenter.refresh();

    final Set<Label2> labels = new HashSet<Label2>();

    for (final NodeWrapper wrapper : (List<NodeWrapper>) owner.refTable.getSelectedItems()) {

      final ChangesetInfo2 revision = wrapper.getRevision();

      // A null label is added like any other, so rows whose revisions have null labels match each
      // other.
      if (revision != null)
        labels.add(revision.getLabel());
    }

    final List<NodeWrapper> matched = new ArrayList<NodeWrapper>();

    for (final NodeWrapper wrapper : (List<NodeWrapper>) owner.refTable.getItems()) {

      final ChangesetInfo2 revision = wrapper.getRevision();

      if (revision != null && labels.contains(revision.getLabel()))
        matched.add(wrapper);
    }

    // Nothing is added when no row matched, for example when no row was selected; the table is
    // redrawn either way.
    if (matched.size() > 0)
      owner.refTable.addItems(matched);

    owner.refTable.redraw();
  }
}
