/*
 * Background task that finds the revisions carrying tags, branch heads and the working-copy
 * parent, and attaches ref labels to graph nodes. It holds repoLock for the whole load and indexes
 * the current graph nodes by changeset label. It then reads tags and branches from the hg4j
 * repository into a RefRegistry keyed by local revision index, and walks those revisions newest
 * first. For each one it looks up the manifest Nodeid of the tracked path, finds the matching node
 * and sets its children from the labels assigned so far, refreshing the view on the SWT thread
 * after every revision. On success the shell runs a RefreshCallback3.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.repo.HgTags;
import org.tmatesoft.hg.repo.Revlog;

final class RefLoader implements Task {

   /**
    * Supplies the current graph source and the options naming the repository and the tracked path.
    */
   private final ResultCache repoContext;

   private final RepoContextFactory repoProvider;

   /**
    * Package-visible so RefreshTask6 and RefreshCallback3 can complete it.
    */
   final RevisionLoader view;

   private final RepoLock repoLock;

   private final ShellSource resultHandler;

   public RefLoader(final ResultCache repoContext, final RepoContextFactory repoProvider, final RevisionLoader view, final RepoLock repoLock, final ShellSource resultHandler) {
      if (repoContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (repoProvider == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (view == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }
      if (repoLock == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      }
      if (resultHandler == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      }

      this.repoContext = repoContext;
      this.repoProvider = repoProvider;
      this.view = view;
      this.repoLock = repoLock;
      this.resultHandler = resultHandler;
   }

   /**
    * No load error leaves this method. An AppException is logged as a cancellation. A
    * BaseAppException is logged as an error and then shown through ErrorReporter3 on the shell.
    */
   public void execute(final CancelCheck interrupted) {
      if (interrupted == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      try {
         final ShellConsumer shellTask = buildLoadAction(interrupted);
         if (shellTask != null) {
            resultHandler.runWithShell(shellTask);
         }
      } catch (final AppException e) {
         Logs.LOG.info("Operation cancelled.");
         Logs.LOG.debug(e.getMessage(), e);
      } catch (final BaseAppException e) {
         Logs.LOG.error(e.getMessage(), e);
         resultHandler.runWithShell(new ErrorReporter3(this, e));
      }
   }

   private ShellConsumer buildLoadAction(final CancelCheck interrupted) throws AppException, BaseAppException {

      if (interrupted == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      // Locking happens before the try, so the finally block unlocks only a lock that was actually
      // taken.
      repoLock.lock();

      try {
         // Nodes without a changeset ref are skipped; if two nodes share a label, the later one
         // wins.
         final Map idToNode = new HashMap();

         for (final Iterator it = repoContext.createSource().getNodes().iterator(); it.hasNext();) {
            final CommitNode node = (CommitNode) it.next();
            final ChangesetInfo2 changset = (ChangesetInfo2) node.getRef();
            if (changset == null) {
               continue;
            }
            idToNode.put(changset.getLabel(), node);
         }

         final FileSource options = repoContext.getOptions();
         final FilePath nodeStore = options.getPath();

         final List importantParents = new ArrayList();
         final RefRegistry directory = RefRegistry.create();
         final RepoContext readCtx = repoProvider.createContext(options.getRepository());
         // readCtx is cleared in the finally block even when reading tags or branches throws.
         try {
            final HgRepository repoInstance = readCtx.getRepo().getRepo();
            final HgTags tags = repoInstance.getTags();
            final HgBranches branches = repoInstance.getBranches();
            // Maps Nodeids to local revision indexes; the loops below treat Integer.MIN_VALUE as
            // not found and skip that ref.
            final Revlog.RevisionMap indexMap = repoInstance.getChangelog().new RevisionMap().init();

            final Collection activeTags = tags.getActiveTags().values();

            for (final Iterator tagIterator = activeTags.iterator(); tagIterator.hasNext();) {
               final HgTags.TagInfo tagInfo = (HgTags.TagInfo) tagIterator.next();

               final int tagRevision = indexMap.localRevision(tagInfo.revision());
               if (tagRevision == Integer.MIN_VALUE) {
                  continue;
               }
               // A revision carrying several refs is added once per ref, so it can appear several
               // times. Example: a tag and a branch head on revision 7 add 7 twice.
               importantParents.add(Integer.valueOf(tagRevision));

               final RefLabel2 label = new RefLabel2(tagInfo.name(), tagInfo.isLocal() ? RefType.LOCAL_TAG : RefType.GLOBAL_TAG);

               directory.add(Integer.valueOf(tagRevision), label);
            }

            // Only the first working-copy parent is used.
            final Nodeid workParnetNodeid = (Nodeid) repoInstance.getWorkingCopyParents().first();
            boolean isHead = false;
            final List _branches = branches.getAllBranches();

            for (final Iterator iterator = _branches.iterator(); iterator.hasNext();) {
               final HgBranches.BranchInfo info = (HgBranches.BranchInfo) iterator.next();

               for (final Iterator iterator1 = info.getHeads().iterator(); iterator1.hasNext();) {
                  final Nodeid head = (Nodeid) iterator1.next();
                  final int revIndex = indexMap.localRevision(head);
                  if (revIndex != Integer.MIN_VALUE) {
                     importantParents.add(Integer.valueOf(revIndex));

                     RefType type;
                     // A branch head that is also the working-copy parent keeps the branch name
                     // but takes type HEAD. Example: the head of default gives
                     // RefLabel2("default", HEAD).
                     if (head.equals(workParnetNodeid)) {
                        type = RefType.HEAD;
                        isHead = true;
                     } else {
                        type = info.isClosed(head) ? RefType.BRANCH_CLOSED : RefType.BRANCH;
                     }

                     final RefLabel2 ref = new RefLabel2(info.getName(), type);

                     directory.add(Integer.valueOf(revIndex), ref);
                  }
               }
            }

            // When the working-copy parent is no branch head, a label named "HEAD" is added at its
            // revision instead.
            if (!isHead) {
               final int index = indexMap.localRevision(workParnetNodeid);
               if (index != Integer.MIN_VALUE) {
                  importantParents.add(Integer.valueOf(index));
                  directory.add(Integer.valueOf(index), new RefLabel2("HEAD", RefType.HEAD));
               }
            }

            // Sorting and then reversing gives descending order, newest first: [3, 9, 5] becomes
            // [9, 5, 3].
            Collections.sort(importantParents);
            Collections.reverse(importantParents);
         } finally {
            readCtx.clearState();
         }

         // Collects node-to-label assignments across iterations; each node's children are set from
         // what it holds right after its own assignment.
         final RefRegistry assignedRegister = RefRegistry.create();
         // Start of the current ten-second working window.
         long ts = System.currentTimeMillis();

         for (final Iterator iterator2 = importantParents.iterator(); iterator2.hasNext();) {
            final Integer revId = (Integer) iterator2.next();
            // Cancellation is checked once per revision, before any repository access.
            CancelledException.check(interrupted);

            // A fresh context is opened for each revision and cleared in the finally block,
            // including when continue skips the revision.
            final RepoContext fileCtx = repoProvider.createContext(options.getRepository());
            try {
               final HgRepository repo = fileCtx.getRepo().getRepo();

               final int dummy = revId.intValue();

               // Asks for the tracked path at this single changeset index only.
               final Map revisions = repo.getManifest().getFileRevisions(MercurialRepo.toHgPath(nodeStore, false), new int[] { dummy });

               final Set labels = directory.valuesOf(dummy);

               final Nodeid commitId = (Nodeid) revisions.get(dummy);
               // No entry for this index means no file revision in the result, so the labels at
               // this revision are not assigned.
               if (commitId == null) {
                  continue;
               }

               final CommitNode node = (CommitNode) idToNode.get(CommitIds2.fromNodeid(commitId));

               assignedRegister.assign(node, labels);
               node.setChildren(assignedRegister.valuesOf(node));
            } finally {
               fileCtx.clearState();
            }

            // pause briefly once more than ten seconds have passed
            if (System.currentTimeMillis() - ts > 10000L) {
               DelayUtil.sleep(3.0D);
               // Restart the window so the next pause comes only after another ten seconds of
               // work.
               ts = System.currentTimeMillis();
            }

            // Runs on the SWT thread and waits, so the view sees each revision's labels before the
            // next revision is read.
            SwtThread.runSync(new RefreshTask6(this));
         }
      } catch (final HgException exc) {
         // hg4j failures are wrapped so that execute reports them through ErrorReporter3.
         throw new BaseAppException(exc);
      } finally {
         repoLock.unlock();
      }

      // Returned only after every revision has been walked; execute passes it to the shell.
      return new RefreshCallback3(this);
   }
}
