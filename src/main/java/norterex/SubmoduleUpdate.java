/*
 * Updates the submodules of a repository, two sets of them, optionally recursing into each updated
 * one. A factory call opens a connection to record which submodules count as modified and whether
 * any is uninitialized. updateSubmodules then reads both sets and remembers each submodule's
 * upstream. It processes the set taken from the branch list first and the one from the submodule
 * list second, splitting progress between them by count. Every helper opens its own RepoConnection
 * and closes it in a finally block. resolveSubmodule separately maps a file to a pair of submodule
 * targets.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubmoduleUpdate {
  /**
   * Read once at class load with a default of false; when false, createIfEnabled returns null and
   * the static update does nothing.
   */
  public static final boolean updateForAdvancedOperations = Settings.getBoolean("submoduleUpdate.updateForAdvancedOperations", false);

  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.submodule");
  /**
   * Read once at class load; when true, a Git submodule that is not checked out is still passed to
   * the parent registry's openRepository.
   */
  private static final boolean useGit = Settings.getBoolean("submoduleUpdate.useGit", false);

  /**
   * Paths treated as modified: branch-list entries whose active flag is not FALSE, plus active
   * submodule-list entries. Such paths are never checked out, fast-forwarded or continued while
   * fetching.
   */
  private final Set modifiedSubmodules;
  private final RepositoryPath repository;
  /**
   * True when an uninitialized submodule was found, or for a freshly initialized SVN submodule;
   * the parent loop uses it to force recursion.
   */
  private final boolean hasUninitialized;
  private final RepositoryFilter sessionProvider;
  private final OutputSink context;
  private final StatusHandler cloneTask;

  @NotNull
  public static SubmoduleUpdate create(@NotNull RepositoryPath repository, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink context, @Nullable StatusHandler cloneTask) throws BaseAppException {
    // Support is found through its own short-lived connection before createForRepository opens
    // another.
    boolean supports = supportsSubmodules(repository, sessionProvider);
    SubmoduleUpdate result = createForRepository(repository, sessionProvider, context, supports, cloneTask);

    return result;
  }

  @Nullable
  public static SubmoduleUpdate createIfEnabled(@NotNull RepositoryPath repository, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink context, @Nullable StatusHandler cloneTask) throws BaseAppException {
    if (!updateForAdvancedOperations) {
      return null;
    }

    return create(repository, sessionProvider, context, cloneTask);
  }

  /**
   * Pairs with createIfEnabled: a null updater means the feature is off, so nothing happens.
   */
  public static void update(@Nullable SubmoduleUpdate update, @Nullable Collection targetSubmodules, boolean isRecursive, boolean isInitializing, boolean isFetching, @NotNull OperationOptions context, @NotNull CommitSelectionListener commitConsumer, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelChecker) throws BaseAppException {
    if (update == null) {
      return;
    }

    update.updateSubmodules(targetSubmodules, isRecursive, isInitializing, isFetching, context, commitConsumer, progress, cancelChecker);
  }

  /**
   * Finds the submodule definition for a file and builds two SubmoduleTargets, returned as
   * ((external, internal), isGitSubmodule). It returns null after reporting an error when there is
   * no definition or the external can't be converted. A null target falls back to the definition's
   * locator.
   */
  @Nullable
  public static LanePair resolveSubmodule(FileSource source, @Nullable RemoteLocator target, RepoConnection repositoryService, ProgressMonitor progress) throws BaseAppException {
    FilePath path = source.getPath();
    SubmoduleList submodules = SubmoduleList.load(source.getRepository().getDirectory(), new GitConfigCache(GitClient.wrap(repositoryService.getEngine())));
    SubmoduleDefinition submodule = submodules.find(path);
    if (submodule == null) {
      ErrorReporter.report(
        Strings.errorTitle(),
        "Submodule for '" + path.getDisplayName() + "' not found.",
        ".gitsvnextmodules does not contain information for the submodule.",
        false,
        progress
      );
      return null;
    }

    if (target == null) {
      target = submodule.getLocator();
    }

    SvnLocation submoduleConfig = submodule.getConfig();
    FilePath resolvedPath = submodule.getPath();

    boolean isGitSubmodule;

    SubmoduleTarget internalTarget;
    SubmoduleTarget externalTarget;
    // A definition with an SVN revision is treated as a Git submodule. The internal target keeps
    // the SVN config; the external one points at the submodule path resolved against the target
    // URL, with an empty SVN location.
    if (submoduleConfig.getRevision() != null) {
      internalTarget = new SubmoduleTarget(target, submoduleConfig, target.getUrl());

      RemoteLocator gitUrl = withSubmoduleUrl(target, resolvedPath);
      externalTarget = new SubmoduleTarget(gitUrl, SvnLocation.EMPTY, target.getUrl());

      isGitSubmodule = true;
    } else {
      try {
        //noinspection ConstantConditions
        if (false) throw (ConversionException) null;

        // Otherwise the external is converted. The internal target is null when the conversion
        // yields no Git URL, so callers must accept a null second element.
        GitConversion gitConfig = GitConversion.of(target, repositoryService.getRepository());
        internalTarget = gitConfig.getGitUrl() != null ? new SubmoduleTarget(gitConfig.getGitUrl(), gitConfig.getGitRevision(), target.getUrl()) : null;
        externalTarget = new SubmoduleTarget(gitConfig.getPath(), gitConfig.getRevision(), target.getUrl());
      } catch (ConversionException e) {
        ErrorReporter.report(
          Strings.errorTitle(),
          "File external can't be converted to Git submodule.",
          "'" + target.getUrl().getName() + "' points to a file in the SVN repository.",
          false,
          progress
        );
        return null;
      } catch (DcommitException e) {
        // Any other failure is wrapped into the method's checked exception.
        throw new BaseAppException(e);
      }
      isGitSubmodule = false;
    }

    return new LanePair(new LanePair(externalTarget, internalTarget), isGitSubmodule);
  }

  private SubmoduleUpdate(@NotNull Set modifiedSubmodules, @NotNull RepositoryPath repository, boolean hasUninitialized, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink context, @Nullable StatusHandler cloneTask) {
    this.modifiedSubmodules = modifiedSubmodules;
    this.repository = repository;
    this.hasUninitialized = hasUninitialized;
    this.sessionProvider = sessionProvider;
    this.context = context;
    this.cloneTask = cloneTask;
  }

  /**
   * submodules restricts which paths are touched, and null means all of them. Recursive calls
   * always pass null, so the filter applies only at the top level. Nested calls report progress
   * through the enclosing ProgressIterator.
   */
  public void updateSubmodules(@Nullable Collection submodules, boolean isRecursive, boolean isInitializing, boolean isFetching, @NotNull OperationOptions context, @NotNull CommitSelectionListener commitConsumer, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelChecker) throws BaseAppException {
    LOG.debug("Updating submodules for " + repository + " (recursive=" + isRecursive + ";initialize=" + isInitializing + ")");

    progress.setMessage(Messages.get("Reading submodules information"));

    LanePair secondPair = getSubmoduleSets(repository, sessionProvider);
    Set gitSubmodules = (Set) secondPair.getFirst();
    Set svnSubmodules = (Set) secondPair.getSecond();
    Set submoduleSet = new HashSet();

    submoduleSet.addAll(gitSubmodules);
    submoduleSet.addAll(svnSubmodules);
    LOG.info("Found: " + submoduleSet);
    // Upstreams are captured before any fetch or checkout, so fastForwardMerge later works from
    // the branch each submodule had at the start.
    Map previousBranches = getCurrentBranches(repository, sessionProvider, submoduleSet);

    int gitCount = gitSubmodules.size();
    int svnCount = svnSubmodules.size();
    int totalCount = svnCount + gitCount;
    // With both sets empty, the repository config is never read and nothing else runs.
    if (totalCount == 0) {
      return;
    }

    RepositoryConfigFile repositoryConfig = RepositoryConfigFile.of(repository);
    boolean isOnDemand = repositoryConfig.isEnabled();

    if (gitCount > 0) {
      // Progress is split by count. With 3 entries in the first set and 1 in the second, the first
      // covers 0..3 of 4 and the second 3..4.
      ProgressReporter gitProgress = ProgressSplitter.split(progress, 0L, gitCount, totalCount);
      ProgressIterator gitIterator = new ProgressIterator(gitSubmodules, gitProgress);

      while (gitIterator.hasNext()) {
        FilePath current = (FilePath) gitIterator.next();
        if (submodules == null || submodules.contains(current)) {
          gitProgress.setMessage(Messages.get("Updating Git submodule " + current.getName()));

          boolean isModified = modifiedSubmodules.contains(current);
          // Checkout requires fetching and a path outside the modified set.
          boolean isRepresenting = isFetching && !isModified;

          LOG.info(" ... checkout=" + isRepresenting + " (fetch=" + isFetching + ";modified=" + isModified + ")");

          FetchType fetchType;
          // always when fetching with on-demand enabled in the repository config, on when only
          // fetching, off otherwise. For example, isFetching=true with isOnDemand=false gives on.
          if (isFetching && isOnDemand) {
            fetchType = FetchType.always;
          } else if (isFetching) {
            fetchType = FetchType.on;
          } else {
            fetchType = FetchType.off;
          }

          SubmoduleUpdate updater = updateGitSubmodule(repository, current, isRepresenting, isInitializing, fetchType, previousBranches, context, sessionProvider, this.context, cloneTask, progress);
          // A null updater means the parent has no recorded commit, or the submodule is absent and
          // may not be initialized; it is then neither recursed into nor reported.
          if (updater != null) {
            if (isRecursive) {
              LOG.info(" ... recurse");
              updater.updateSubmodules(null, isRecursive, isInitializing, isFetching, context, commitConsumer, gitIterator, cancelChecker);
            }
            // The submodule's own root is reported here, whereas the second loop reports the path
            // within the parent.
            commitConsumer.onCommitSelected(new FileSource(updater.repository, FilePath.ROOT), Phase.ALL, false);
          }

          LOG.info(" ... submodule  done (" + current + ")");
        } else {
          LOG.info("Ignoring " + current);
        }
      }
    }

    if (svnCount > 0) {
      ProgressReporter svnProgress = ProgressSplitter.split(progress, gitCount, totalCount, totalCount);
      ProgressIterator svnIterator = new ProgressIterator(svnSubmodules, svnProgress);

      while (svnIterator.hasNext()) {
        FilePath current = (FilePath) svnIterator.next();
        if (submodules == null || submodules.contains(current)) {
          // Checked per entry with a new connection each time. A too-old executable skips the
          // entry instead of failing the update.
          if (!hasModernGit(sessionProvider, this.repository)) {
            LOG.warn("SVN submodule '" + current + "' won't be updated because Git executable is too old.");
            continue;
          }

          LOG.info("Update SVN submodule " + current);
          svnProgress.setMessage(Messages.get("Updating SVN submodule " + current.getName()));

          // This local shadows the field. It is the submodule's path, used for the clone handler
          // and the fast-forward connection, while this.repository stays the parent.
          SubmodulePath repository = SubmodulePath.of(this.repository, current);
          SubmoduleUpdate updater = createForSubmodule(current, this.repository, isInitializing, sessionProvider, this.context, cloneTask);
          if (updater != null) {
            // Fast-forwarding happens only when fetching and the path is not in the modified set.
            boolean isContinuing = isFetching && !modifiedSubmodules.contains(current);
            LOG.info(" ... updateSubmodules=" + isContinuing);
            // Recursion is forced by uninitialized children, or by the camel-case setting, which
            // falls back to the hyphenated one and then to false.
            boolean isRecursing = updater.hasUninitialized || Settings.getBoolean("submoduleRecurseInUnchangedSvn", Settings.getBoolean("submodule-recurse-in-unchanged-svn", false));
            LOG.info(" ... recurse=" + isRecursing);
            if (isFetching) {
              LOG.info(" ... fetching");
              RepoConnection connection = sessionProvider.open(this.repository);
              try {
                // The fetch result is OR-ed in, so it can turn recursion on but never off.
                isRecursing |= connection.getCommands().fetchRemote(current, isContinuing, isOnDemand, context.getContext(), svnIterator, cancelChecker);
              } finally {
                connection.close();
              }
              LOG.info(" ... recurse still=" + isRecursing);
              if (cloneTask != null) {
                LOG.info(" ... continuing clone");
                // The clone handler hears about the submodule only after a fetch.
                cloneTask.handle(repository, current);
              }
            }
            if (isContinuing) {
              LOG.info(" ... updating submodules");
              RepoConnection connection = sessionProvider.open(repository);
              try {
                LOG.info(" ... fast-forward merging");
                fastForwardMerge(connection, current, previousBranches, context);
              } finally {
                connection.close();
              }
            }
            if (isRecursive) {
              LOG.info(" ... recursive");
              // When recursion isn't forced, a submodule whose own updater has modified submodules
              // is skipped with a warning. Recursive calls pass isInitializing=true, so nested
              // submodules may be initialized.
              if (!isRecursing && updater.modifiedSubmodules.size() > 0) {
                LOG.info(" ... but not recurse");
                context.warn("Not recursing into " + current.getDisplayName() + " because it has modified submodules.");
              } else {
                updater.updateSubmodules(null, isRecursive, true, isFetching, context, commitConsumer, svnIterator, cancelChecker);
              }
            }
            commitConsumer.onCommitSelected(new FileSource(this.repository, current), Phase.ALL, false);

            LOG.info(" ... submodule done (" + current + ")");
          }
        } else {
          LOG.info("Ignoring " + current);
        }
      }

    }

    LOG.info(" ... done");
    progress.setMessage(null);
  }

  /**
   * Asks the connection's file watcher whether the default remote handle is supported, and wraps
   * the lower-level exception.
   */
  private static boolean supportsSubmodules(RepositoryPath repository, RepositoryFilter sessionProvider) throws BaseAppException {
    RepoConnection connection = sessionProvider.open(repository);
    try {
      //noinspection ConstantConditions
      if (false) throw (DcommitException) null;
      return connection.getFileWatcher().supports(RemoteRepoHandle.DEFAULT);
    } catch (DcommitException e) {
      throw new BaseAppException(e);
    } finally {
      connection.close();
    }
  }

  /**
   * Builds an updater that holds the modified set and the uninitialized flag for one repository.
   * Only an inactive submodule-list entry whose status is NOT_INITIALIZED sets the flag.
   */
  private static SubmoduleUpdate createForRepository(@NotNull RepositoryPath repository, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink context, boolean isGitAvailable, @Nullable StatusHandler cloneTask) {
    RepoConnection connection = sessionProvider.open(repository);
    try {
      Set modifiedSubmodules = new HashSet();

      BranchList branches = BranchList.of(connection.getRepository(), connection);
      for (BranchEntry branch : (List<BranchEntry>) branches.getEntries()) {
        FilePath current = branch.getName();
        // Boolean.FALSE.equals counts a null flag as active, so only an explicit FALSE keeps a
        // branch entry out of the set.
        if (!Boolean.FALSE.equals(branch.isActive())) {
          modifiedSubmodules.add(current);
        }
      }

      SubmoduleList submodules = SubmoduleList.load(connection.getDirectory(), connection.getConfigSource());
      boolean isUninitializedFound = false;

      for (SubmoduleListEntry submodule : (List<SubmoduleListEntry>) submodules.getEntries()) {
        FilePath current = submodule.getPath();
        if (submodule.isActive()) {
          modifiedSubmodules.add(current);
        } else {
          SubmoduleStatus status = (SubmoduleStatus) Assertions.notNull(submodules.getStatus(current));
          if (status.getState() == SubmoduleState.NOT_INITIALIZED) {
            isUninitializedFound |= true;
          }
        }
      }

      return new SubmoduleUpdate(modifiedSubmodules, repository, isUninitializedFound, sessionProvider, context, cloneTask);
    } finally {
      connection.close();
    }
  }

  /**
   * Returns an updater for a submodule-list path, or null when it has no status or URL, when it is
   * uninitialized and allow is false, when the init dialog gives nothing, or when pulling is
   * declined. An initialized submodule gets an updater built like a top-level one. A newly
   * initialized one gets an empty modified set and hasUninitialized=true, which forces recursion
   * in the caller.
   */
  @Nullable
  private static SubmoduleUpdate createForSubmodule(FilePath path, RepositoryPath repository, boolean allow, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink context, @Nullable StatusHandler cloneTask) throws BaseAppException {
    LOG.info(" ... checking");

    RemoteLocator url;
    SubmoduleStatus status;
    boolean supportsSubmodules;

    RepoConnection connection = sessionProvider.open(repository);
    try {
      //noinspection ConstantConditions
      if (false) throw (DcommitException) null;
      SubmoduleList submodules = SubmoduleList.load(connection.getDirectory(), connection.getConfigSource());

      url = submodules.getUrl(path);
      status = submodules.getStatus(path);
      FileWatcher2 fileWatcher = connection.getFileWatcher();
      // Support requires both an SVN repository and the default remote handle.
      supportsSubmodules = fileWatcher.isSvnRepository() && fileWatcher.supports(RemoteRepoHandle.DEFAULT);
    } catch (DcommitException e) {
      throw new BaseAppException(e);
    } finally {
      connection.close();
    }

    if (status == null || url == null) {
      LOG.info(" ... status == null || url == null");
      return null;
    } else {
      SubmodulePath submoduleRepository = SubmodulePath.of(repository, path);
      if (status.getState() != SubmoduleState.NOT_INITIALIZED) {
        LOG.info(" ... not initialized yet");
        return createForRepository(submoduleRepository, sessionProvider, context, supportsSubmodules(submoduleRepository, sessionProvider), cloneTask);
      } else if (!allow) {
        LOG.info(" ... should not be initialized");
        return null;
      } else {
        LOG.info(" ... initializing");
        // The factory runs through SwtThread.callSync. A null result, which the factory also
        // returns for an invalid init, is treated as cancellation.
        SubmoduleInit task = (SubmoduleInit) SwtThread.callSync(new SubmoduleUpdateFactory(repository, path, supportsSubmodules, url, context));

        if (task == null) {
          LOG.info(" ... cancelled");
          return null;
        } else {
          SubmoduleTarget target = task.getTarget();
          boolean initialize = task.isForce();
          RepoConnection commandConnection = sessionProvider.open(repository);
          try {
            try {
              // The target and force flag are written before the pull decision, so they persist
              // even when no update follows.
              commandConnection.getCommands().setRepositoryOption(path, target, initialize);
            } catch (BaseAppException e) {
              throw new BaseAppException(e);
            }
          } finally {
            commandConnection.close();
          }

          if (!task.shouldPull()) {
            LOG.info(" ... should not pull");
            return null;
          } else {
            LOG.info(" ... yes");
            return new SubmoduleUpdate(Collections.emptySet(), submoduleRepository, true, sessionProvider, context, cloneTask);
          }
        }
      }
    }
  }

  private static RemoteLocator withSubmoduleUrl(RemoteLocator parent, FilePath path) throws BaseAppException {
    try {
      //noinspection ConstantConditions
      if (false) throw (WrappedDcommitException) null;
      // Resolves the path string against the parent URL and keeps the parent's branch.
      return RemoteLocator.of(ResourceLocation.resolve(parent.getUrl(), path.getPathString()), parent.getBranch());
    } catch (WrappedDcommitException e) {
      throw new BaseAppException(e);
    }
  }

  /**
   * Brings one Git submodule to the commit recorded in its parent. It returns null when the parent
   * records no commit, or when the submodule is not a valid repository with a head and shouldAllow
   * is false. The returned updater is created before any fetch or checkout, so its modified set
   * reflects the state on entry.
   */
  @Nullable
  private static SubmoduleUpdate updateGitSubmodule
    (RepositoryPath repository, FilePath path, boolean shouldUpdate, boolean shouldAllow, FetchType fetchType, @Nullable Map previousBranches,
     OperationOptions context, @NotNull RepositoryFilter sessionProvider, @NotNull OutputSink handle, @Nullable StatusHandler cloneTask, ProgressReporter progress) throws BaseAppException {
    LOG.info("Update Git submodule " + path + " (checkout=" + shouldUpdate + ";initialize=" + shouldAllow + ";fetchType=" + fetchType + ")");
    RepoConnection connection = sessionProvider.open(repository);
    Label2 expected;
    try {
      LocalRepository repo = connection.getRepository();
      expected = repo.getSubmoduleCommit(path);
      if (expected == null) {
        LOG.info(" ... invalid");
        return null;
      }
    } finally {
      connection.close();
    }

    RepositoryPath element = SubmodulePath.of(repository, path);
    SubmoduleUpdate submodule = create(element, sessionProvider, handle, cloneTask);
    connection = sessionProvider.open(element);
    try {
      LocalRepository actual = connection.getRepository();
      Label2 previousCommit;
      if (actual.isValid()) {
        previousCommit = actual.getHeadCommit();
        if (previousCommit != null) {
          // Fetches from every configured remote when the type is always, or when it is on and the
          // expected commit is absent; off never fetches.
          if (fetchType != FetchType.off && (fetchType == FetchType.always || !actual.hasCommit(expected))) {
            LOG.info(" ... fetching");
            RepositoryConfig repositoryConfigs = RepositoryConfig.of(actual, connection.getConfigSource());
            Iterator remoteIterator = repositoryConfigs.getRemotes().iterator();

            while (remoteIterator.hasNext()) {
              RemoteEntry remote = (RemoteEntry) remoteIterator.next();
              connection.getFetcher().fetch(remote, null, false, context.getContext(), progress);
            }
          }

          // Skips checkout when HEAD already equals the expected commit, or when that commit is
          // still missing after any fetch; the updater is returned either way.
          if (ObjectUtils.equals(expected, previousCommit) || !actual.hasCommit(expected)) {
            LOG.info(" ... heads are equal or not present (expected=" + expected + ";actual=" + previousCommit + ")");
            return submodule;
          }

          // Checks out the expected commit, then tries fastForwardMerge with the branch remembered
          // before the update.
          if (shouldUpdate) {
            LOG.info(" ... checkout");
            connection.getOperations().checkout(new TextSourceAdapter(expected), null, false, context.getContext(), ProgressReporter.NONE);
            LOG.info(" ... fast-forward-merging");
            fastForwardMerge(connection, path, previousBranches, context);
            return submodule;
          }

          // Without checkout, this path runs only when the useGit setting is on.
          if (useGit) {
            LOG.info(" ... using git-submodule-update");
            RepoConnection repo = sessionProvider.open(repository);

            try {
              repo.getRegistry().openRepository(path, false, false, context.getContext(), ProgressReporter.NONE);
            } finally {
              repo.close();
            }
          }
          return submodule;
        }

        LOG.info(" ... actual head is null");
      } else {
        LOG.info(" ... repository is not valid");
      }
    } finally {
      connection.close();
    }

    // Reached only when the submodule is invalid or has no head, and creating it requires
    // shouldAllow.
    if (!shouldAllow) {
      LOG.info(" ... not initializing");
      return null;
    }

    LOG.info(" ... performing the update");
    connection = sessionProvider.open(repository);

    try {
      RepositoryRegistry2 registry = connection.getRegistry();
      // With fetching off, the path is only added to the registry; otherwise openRepository is
      // called with the fetch flag set.
      boolean hasLocal = fetchType != FetchType.off;
      if (!hasLocal) {
        registry.addRepository(path, context.getContext());
      } else {
        registry.openRepository(path, shouldAllow, hasLocal, context.getContext(), ProgressReporter.NONE);
      }
    } finally {
      connection.close();
    }

    return submodule;
  }

  /**
   * Looks up the branch remembered for the path, its tracking entry and that entry's ref. It
   * merges the ref only when the ref's commit equals HEAD. If the ref and HEAD still match after
   * the merge and a status refresh, it points the remembered branch at HEAD and resets onto it.
   * Any missing link or mismatch only logs.
   */
  private static void fastForwardMerge(RepoConnection connection, FilePath repository, @Nullable Map previousBranches, OperationOptions context) throws BaseAppException {
    GitRef currentBranch = (GitRef) previousBranches.get(repository);
    if (currentBranch == null) {
      LOG.info(" ... currentBranch is null");
    } else {
      Referable branchEntry = RepositoryConfig.of(connection.getRepository(), connection.getConfigSource()).getTrackingEntry(currentBranch);
      if (branchEntry == null) {
        LOG.info(" ... branchEntry is null");
      } else {
        GitRef trackedBranch = branchEntry.getReference();
        if (trackedBranch == null) {
          LOG.info(" ... trackedBranch is null");
        } else {
          LocalRepository localRepository = connection.getRepository();
          HeadState trackedBranchId = localRepository.getTrackingInfo(trackedBranch);
          Label2 headCommit = localRepository.getHeadCommit();
          if (trackedBranchId == null || !trackedBranchId.getCommit().equals(headCommit)) {
            LOG.info(" ... trackedBranch is null or does not fit to repository-head (trackedBranchId=" + trackedBranchId + ";headCommit=" + headCommit + ")");
          } else {
            LOG.info(" ... yes");
            GitOperations operations = connection.getOperations();
            operations.mergeBranch(trackedBranch, false, true, false, false, context.getContext());
            StatusRefresher.refresh(connection.getRepository());
            // Re-read after the merge and refresh because the merge may move HEAD.
            HeadState trackedBranchId2 = localRepository.getTrackingInfo(trackedBranch);
            Label2 newTargetCommitId = trackedBranchId2 != null ? (Label2) trackedBranchId2.getCommit() : null;
            headCommit = localRepository.getHeadCommit();
            if (ObjectUtils.equals(newTargetCommitId, headCommit)) {
              operations.setBranchTarget(currentBranch, headCommit, context.getContext());
              operations.resetBranch(currentBranch, null, false, context.getContext(), ProgressReporter.NONE);
            }

          }
        }
      }
    }
  }

  /**
   * Whether the git executable the repository is opened with is new enough for SVN submodules.
   */
  private static boolean hasModernGit(@NotNull RepositoryFilter sessionProvider, @NotNull RepositoryPath repository) {
    RepoConnection connection = sessionProvider.open(repository);
    try {
      return GitConfigCache.hasModernGitVersion(connection.getEngine());
    } finally {
      connection.close();
    }
  }

  /**
   * Returns (names from the branch list, paths from the submodule list), which updateSubmodules
   * uses as its first and second sets.
   */
  private static LanePair getSubmoduleSets(@NotNull RepositoryPath repository, @NotNull RepositoryFilter sessionProvider) {
    RepoConnection connection = sessionProvider.open(repository);
    try {
      BranchList branches = BranchList.of(connection.getRepository(), null);
      Set branchSet = new HashSet();

      for (BranchEntry branch : (List<BranchEntry>) branches.getEntries()) {
        branchSet.add(branch.getName());
      }

      SubmoduleList submodules = SubmoduleList.load(connection.getDirectory(), connection.getConfigSource());
      Set submoduleSet = new HashSet();

      for (SubmoduleListEntry submodule : (List<SubmoduleListEntry>) submodules.getEntries()) {
        submoduleSet.add(submodule.getPath());
      }

      return new LanePair(branchSet, submoduleSet);
    } finally {
      connection.close();
    }
  }

  /**
   * Maps each submodule path to its upstream, opening one connection per submodule. An invalid
   * repository gets no entry, so fastForwardMerge later finds null and skips it.
   */
  private static Map getCurrentBranches(RepositoryPath repository, RepositoryFilter sessionProvider, Set submodules) {
    Map previousBranches = new HashMap();
    Iterator submoduleIterator = submodules.iterator();

    while (submoduleIterator.hasNext()) {
      FilePath submoduleRepository = (FilePath) submoduleIterator.next();
      SubmodulePath submoduleId = new SubmodulePath(repository.getSubmodulePath(submoduleRepository));
      RepoConnection connection = sessionProvider.open(submoduleId);

      try {
        LocalRepository localRepository = connection.getRepository();
        if (localRepository.isValid()) {
          previousBranches.put(submoduleRepository, localRepository.getUpstream());
        }
      } finally {
        connection.close();
      }
    }

    return previousBranches;
  }
}
