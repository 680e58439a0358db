package norterex;

import java.io.IOException;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * The Subversion bridge's view of a Git repository: commits are read through one walk that is
 * released by close. The repository itself belongs to the caller and stays open.
 */
public final class FileWatcher2 {

	private static String versionTag;

	@NotNull
	private final Repository repository;
	@NotNull
	private final RevWalk walk;
	@Nullable
	private final WatchMode credentials;

	/**
	 * Without credentials, sessions authenticate as SVNKit does by default.
	 */
	FileWatcher2(@NotNull Repository repository, @Nullable WatchMode credentials) {
		this.repository = repository;
		this.walk = new RevWalk(repository);
		this.credentials = credentials;
	}

	/**
	 * Opens the bridge's view of a repository that has a working tree; its Subversion sessions
	 * authenticate through mode. close releases it.
	 */
	@NotNull
	public static FileWatcher2 create(@NotNull Repository repository, @NotNull WatchMode mode, @NotNull ConfigAdapter config) {
		return new FileWatcher2(repository, mode);
	}

	/**
	 * The product version the bridge records as its own, e.g. "3.1-1357000000000".
	 */
	public static void setVersionTag(@NotNull String tag) {
		versionTag = tag;
	}

	@NotNull
	public Repository getRepository() {
		return repository;
	}

	/**
	 * A loader for the commit ref points to; it reads nothing until its load runs.
	 */
	@NotNull
	public CommitLoader createLoader(@NotNull RevisionRef ref) {
		return new CommitLoader(this, ref);
	}

	/**
	 * The commit ref points to, parsed through the shared walk.
	 */
	@NotNull
	@SneakyThrows
	public RevCommit getCommit(@NotNull RevisionRef ref) {
		try {
			return walk.parseCommit(ref.getObjectId());
		} catch (IOException e) {
			throw DcommitException.wrap(e);
		}
	}

	/**
	 * Whether the repository is bridged to Subversion: its config has an svn-remote section.
	 */
	public boolean isSvnRepository() {
		return !repository.getConfig().getSubsections(SvnBridgeConfig.SECTION).isEmpty();
	}

	/**
	 * Whether the bridge turns the Subversion externals of the repository the handle names into
	 * submodules: it is bridged and externals are not skipped.
	 */
	public boolean supports(@NotNull RemoteRepoHandle handle) {
		SvnBridgeConfig config = getConfig();
		return config.getUrl() != null && !config.getIgnoreSettings().skipExternals();
	}

	@NotNull
	public SvnBranches getBranches() {
		return new SvnBranches(this);
	}

	/**
	 * The remote ref name of the branch.
	 */
	@NotNull
	public SvnBranchInfo getInfo(@NotNull SvnBranch branch) throws DcommitException {
		return new SvnBranchInfo(branch);
	}

	@NotNull
	public RevisionKeys getRevisionKeys() {
		return new RevisionKeys(this);
	}

	/**
	 * The Subversion revisions, ascending, of the fetched commits that were made on the branch.
	 */
	@NotNull
	@SneakyThrows
	public long[] getRevisions(@NotNull SvnBranch branch) {
		RevWalk revWalk = new RevWalk(repository);
		try {
			for (Ref ref : repository.getRefDatabase().getRefs(Constants.R_REMOTES).values()) {
				revWalk.markStart(revWalk.parseCommit(ref.getObjectId()));
			}
			SortedSet<Long> revisions = new TreeSet<Long>();
			for (RevCommit commit : revWalk) {
				RevisionKey key = RevisionKeys.parse(commit);
				if (key == null) {
					continue;
				}
				RevisionEntry entry = getRevisionEntry(key);
				if (entry != null && entry.getPath().getPathString().equals(branch.getName())) {
					revisions.add(Long.valueOf(key.getRevision()));
				}
			}
			long[] result = new long[revisions.size()];
			int index = 0;
			for (Long revision : revisions) {
				result[index++] = revision.longValue();
			}
			return result;
		} catch (IOException e) {
			throw DcommitException.wrap(e);
		} finally {
			revWalk.release();
		}
	}

	@NotNull
	public SvnBridgeConfig getConfig() {
		return new SvnBridgeConfig(repository.getConfig());
	}

	/**
	 * The path of the key's branch below the Subversion repository root, such as "/trunk"; null
	 * when no root is configured or the key lies outside it.
	 */
	@Nullable
	public RevisionEntry getRevisionEntry(@NotNull RevisionKey key) {
		String root = getConfig().getUrl();
		if (root == null) {
			return null;
		}
		String rootPath = trimSlash(parseUrl(root).getPath());
		String branchPath = trimSlash(key.getLocation().getUrl().getPath());
		if (!branchPath.equals(rootPath) && !branchPath.startsWith(rootPath + "/")) {
			return null;
		}
		return new RevisionEntry(FilePath.of("/" + branchPath.substring(rootPath.length())));
	}

	/**
	 * A session on the Subversion repository the key's branch lies in, authenticated through the
	 * credentials this view was opened with; null when the key's branch is not below the
	 * configured root.
	 */
	@Nullable
	public SvnSession openSession(@NotNull RevisionKey key) {
		RevisionEntry entry = getRevisionEntry(key);
		if (entry == null) {
			return null;
		}
		RepoLocation root = new RepoLocation(parseUrl(getConfig().getUrl()));
		return new SvnSession(root,
			credentials != null ? new SvnCredentialsManager(credentials) : SVNWCUtil.createDefaultAuthenticationManager());
	}

	@NotNull
	@SneakyThrows
	private static SVNURL parseUrl(@NotNull String url) {
		try {
			return SVNURL.parseURIEncoded(url);
		} catch (SVNException e) {
			throw DcommitException.wrap(e);
		}
	}

	@NotNull
	private static String trimSlash(@NotNull String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public void close() {
		walk.release();
	}
}
