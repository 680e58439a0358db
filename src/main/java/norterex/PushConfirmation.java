/*
 * Confirmation step run from the task queue for a push prepared by PushCommitsAction. If any
 * chosen commit is no longer reachable, it stops with an error. Otherwise it resolves each
 * repository's origin, builds the revisions, checks that every repository has a head, and asks the
 * user to confirm, naming the selected entry's date. A PushRunnable is queued only after all of
 * these pass, and every return yields null.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class PushConfirmation implements RepositoryCommand<RepositoryFilter> {
    final Map pushMap;
    final RepoEntry selected;
    final PushCommitsAction action;

    PushConfirmation(PushCommitsAction action, final Map pushMap, final RepoEntry selected) {
        this.action = action;
        this.pushMap = pushMap;
        this.selected = selected;
    }

    @Override
    public ShellConsumer execute(final RepositoryFilter repositoryFilter, final ProgressReporter reporter,
            final CancelCheck cancelCheck, final ProgressMonitor productInfo) throws BaseAppException {
        if (repositoryFilter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (reporter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (cancelCheck == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (productInfo == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        // One unreachable commit cancels the whole push, and nothing is queued for the other
        // repositories.
        for (Iterator j = pushMap.keySet().iterator(); j.hasNext();) {
            final GitRepository repo = (GitRepository) j.next();
            final CommitInfo2 commit = (CommitInfo2) pushMap.get(repo);
            if (!PushCommitsAction.isPushable(repo, commit, repositoryFilter)) {
                ErrorReporter.report(PushStrings.pushTitle(), "Commit " + commit.getCommitId() + " is not pushable anymore.",
                        "Probably you have invoked Push on outdated information. " +
                                "This may occur when invoking quickly after modifying the repository " +
                                "when the Refresh is still progressing.", false, productInfo);
                return null;
            }
        }

        // findOriginMap gets a copy of the key set; a null result cancels the push.
        final Map map = PullOperation.findOriginMap(new HashSet(pushMap.keySet()),
                productInfo, PushStrings.pushTitle());
        if (map == null) {
            return null;
        }

        final Set repositories = pushMap.keySet();
        final Map commitHashtable = pushMap;
        final Map originHashtable = map;

        // Repositories without an origin are dropped here, so the push set built below can be
        // smaller than pushMap.
        final Map map2 = action.buildPushMap(commitHashtable, originHashtable);
        // The head check covers every repository in pushMap, including any dropped for lacking an
        // origin.
        if (!RepositoryChecks.checkAllHaveHead(repositories, PushStrings.pushTitle(), productInfo)) {
            return null;
        }

        // The prompt names the selected entry's commit date, formatted with the repository's date
        // and time formats.
        final String date = action.dateFormats.getFormatter().format(selected.getDate(),
                new DateFormatAdapter(action.repository));
        if (!ErrorReporter.confirm(PushStrings.pushTitle(), "Do you want to push changes up to " + date + "?",
                "All commits up to the selected commit will be pushed to the corresponding repositories.",
                "Push", false, productInfo)) {
            return null;
        }

        for (Iterator entries = new HashSet(originHashtable.keySet()).iterator(); entries.hasNext();) {
            final GitRepository repo = (GitRepository) entries.next();
            originHashtable.put(repo, originHashtable.get(repo));
        }

        final Set pushSet = new HashSet();
        // One PushItem is made for each repository kept by buildPushMap, pairing its origin entry
        // with its revision.
        for (Iterator j = map2.keySet().iterator(); j.hasNext();) {
            final GitRepository repo = (GitRepository) j.next();
            pushSet.add(new PushItem(repo, (RemoteUrlEntry) originHashtable.get(repo),
                    (RevisionValue) map2.get(repo), false));
        }

        // The push itself runs later from the task queue, with progress labelled Push.
        action.context.getTaskQueue().enqueue(new PushRunnable(new PushRequest(pushSet)),
                PushCommitsAction.translate("Push"));

        return null;
    }
}
