/*
 * Shows in the status panel how many commits of the current repositories can be merged or pushed,
 * with a bold summary and a list of those commits per root. install wires one instance to the
 * repository source, which triggers an unforced refresh, and to the commit states, which trigger a
 * forced update. updateStatus must run on the SWT thread. Unless forced, it skips the work when
 * the root set equals the one last shown, and it records the shown roots afterwards. The commit
 * list is capped by a running count passed through appendRootCommits and appendCommits.
 */
package norterex;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Displays merge/push status of the selected project in the status panel.
 *
 */
final class ProjectStateItem implements Listener2, Refreshable {

    /**
     * Key under which this item sets the panel's busy flag. showBusy and scheduleRefresh use the
     * same key, so they toggle one flag.
     */
    public static final Object PROJECT_STATE = "Project State";
    /**
     * The roots last shown. An unforced update with an equal set does nothing.
     */
    private final Set lastRoots = new HashSet();
    private final CommitStates commitStates;
    private final StatusPanel statusPanel;
    private final OperationRequest repositorySource;
    private final DateFormatSource dateFormatSource;
    private final Control control;

    public static void install(@NotNull CommitStates commitStates, @NotNull StatusPanel statusPanel,
                               @NotNull OperationRequest repositorySource, @NotNull DateFormatSource dateFormatSource,
                               @NotNull Control control) {
        if (control == null) {
          throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        final ProjectStateItem updater = new ProjectStateItem(commitStates, statusPanel,
                repositorySource, dateFormatSource, control);
        // refresh is unforced, so a repository source change that leaves the root set equal does
        // not redraw. Commit state changes go to onChanged, which forces the update.
        repositorySource.add(updater::refresh);
        commitStates.addListener(updater);
    }

    private ProjectStateItem(@NotNull CommitStates commitStates, @NotNull StatusPanel statusPanel, @NotNull OperationRequest repositorySource,
                             @NotNull DateFormatSource dateFormatSource, @NotNull Control control) {
      if (control == null) {
        throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      }
      this.commitStates = commitStates;
      this.statusPanel = statusPanel;
      this.repositorySource = repositorySource;
      this.dateFormatSource = dateFormatSource;
      this.control = control;
    }

    public void refresh() {
        updateStatus(false);
    }

    /**
     * The commit states changed (as after a push): the status follows also for the same roots.
     */
    public void onChanged() {
        updateStatus(true);
    }

    public void showBusy() {
        statusPanel.setBusy(true, PROJECT_STATE);
    }

    public void scheduleRefresh() {
        statusPanel.setBusy(false, PROJECT_STATE);
        // Clears the busy flag, then hands a forced update to SwtThread.runSync.
        SwtThread.runSync(new StatusUpdateTask(this));
    }

    final void updateStatus(boolean force) {
        SwtThread.checkSwtThread();
        // Nothing is drawn once the target control is disposed, and lastRoots is left unchanged.
        if (control.isDisposed()) {
            return;
        }
        final Set roots = repositorySource.getRepositories();
        if (!force && roots.equals(lastRoots)) {
            return;
        }

        boolean commitMsg = false;
        boolean pushable = false;
        // rootCount1 sums pushable commits and rootCount2 sums mergeable ones over all roots.
        // Roots without a state are skipped.
        int rootCount2 = 0;
        int rootCount1 = 0;
        boolean common = false;

        for (Iterator it1 = roots.iterator(); it1.hasNext();) {
            final GitRepository root = (GitRepository) it1.next();
            final CommitState state = commitStates.getState(root);
            if (state == null) {
                continue;
            }
            rootCount1 += state.getPushable().size();
            rootCount2 += state.getMergeable().size();
            // The flag is set if any root's current branch is ahead.
            common |= state.isCurrentAhead();
        }

        final StyledTextBuilder text = new StyledTextBuilder(control);
        String action;
        // For example, 3 mergeable and 2 pushable commits give the action "3 to merge, 2 to push"
        // and the text "3 commits can be merged and 2 commits can be pushed.". With more than one
        // root, the text is prefixed by "For N roots ".
        if (rootCount1 > 0 || rootCount2 > 0) {
            // commitMsg follows the pushable count and pushable follows the mergeable count. Both
            // choose the image from StatusImages.get below.
            commitMsg = rootCount1 > 0;
            pushable = rootCount2 > 0;
            text.setBold(true);
            final StringBuilder builder = new StringBuilder();
            if (roots.size() > 1) {
                text.append("For " + roots.size() + " roots ");
            }
            if (rootCount2 > 0) {
                builder.append(rootCount2);
                builder.append(" to merge");
                text.append(rootCount2 + " commits can be merged");
            }
            if (rootCount1 > 0) {
                if (rootCount2 > 0) {
                    builder.append(", ");
                    text.append(" and ");
                }
                builder.append(rootCount1);
                builder.append(" to push");
                text.append(rootCount1 + " commits can be pushed");
            }
            text.append(".");
            text.setBold(false);
            action = builder.toString();

            final List list = new ArrayList(roots);
            // Sorted by name, so the per-root lists appear in a stable order.
            Collections.sort(list, new RootComparator(this));

            int count = 0;
            final DateFormat df = dateFormatSource.getSettings().getDateFormat();
            for (Iterator it1 = list.iterator(); it1.hasNext();) {
                final GitRepository root = (GitRepository) it1.next();
                count = appendRootCommits(commitStates, text, root, count, df);
                // count grows by one per header, one per commit and one per limit check. For
                // example, one root with 2 pushable commits and none mergeable leaves count at 6
                // here. Once a check sees more than 50, the listing stops with an ellipsis.
                if (count++ > 50) {
                    text.append("\n...");
                    break;
                }
            }
        } else {
            // No counted commits: a current branch that is ahead of its tracking branch still
            // suggests a push; otherwise the roots are reported up to date.
            if (common) {
                action = "Push current branch";
                commitMsg = true;
                text.append("The current branch points to a different commit than the tracking branch (e.g. after having used the fast-forward merge or reset command). Maybe the changes to the branch pointer need to be pushed.");
            } else {
                action = "Up-to-date";
                text.append("Nothing to merge or push.");
            }
        }

        final Image image = StatusImages.get(commitMsg, pushable);
        statusPanel.update(action, image, text);
        // Recorded only after the panel was updated, so a disposed control does not mark the roots
        // as shown.
        lastRoots.clear();
        lastRoots.addAll(roots);
    }

    private static int appendRootCommits(@NotNull CommitStates commitStates, @NotNull StyledTextBuilder text,
                                         @NotNull GitRepository root, int count, @NotNull DateFormat df) {
        // The state is looked up again; a root with no state adds nothing and returns count
        // unchanged.
        final CommitState state = commitStates.getState(root);
        if (state == null) {
            return count;
        }
        count = appendCommits(state.getPushable(), text, "Pushable commits for " + root.getName() + ":", count, df);
        // This check increments count even when it passes, so the limit is reached sooner than the
        // number of listed commits alone would suggest.
        if (count++ > 50) {
            return count;
        }
        return appendCommits(state.getMergeable(), text, "Mergable commits for " + root.getName() + ":", count, df);
    }

    private static int appendCommits(@NotNull List pushable, @NotNull StyledTextBuilder text, @NotNull String header,
                                     int count, @NotNull DateFormat df) {
        // An empty list adds no header and returns count unchanged.
        if (pushable.size() > 0) {
            text.setBold(true);
            text.append("\n");
            text.append(header);
            text.setBold(false);
            count++;
            for (Iterator it2 = pushable.iterator(); it2.hasNext();) {
                final CommitInfo2 commit = (CommitInfo2) it2.next();
                text.append("\n");
                text.append(df.format(commit.getAuthorDate()));
                text.append(": ");
                text.append(commit.getSubject());

                // Checked after appending, so the commit that crosses 50 is still shown before the
                // loop stops.
                if (count++ > 50) {
                    break;
                }
            }
            if (count++ > 50) {
                return count;
            }
        }
        return count;
    }
}
