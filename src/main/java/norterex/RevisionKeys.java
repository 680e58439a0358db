package norterex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * The SVN revisions of the bridge's commits, read from the git-svn-id line of their messages
 * ("git-svn-id: URL@REVISION UUID").
 */
public final class RevisionKeys {
  private static final Pattern SVN_ID = Pattern.compile("^git-svn-id: (\\S+)@(\\d+)( |$)", Pattern.MULTILINE);

  @NotNull
  private final FileWatcher2 bridge;

  RevisionKeys(@NotNull FileWatcher2 bridge) {
    this.bridge = bridge;
  }

  /**
   * Null when the commit was not made in or fetched from Subversion.
   */
  @Nullable
  public RevisionKey getKey(@NotNull RevisionRef ref) {
    return parse(bridge.getCommit(ref));
  }

  /**
   * The key of the commit: the branch URL and revision from its git-svn-id line, and its message.
   * Null when the message has no such line.
   */
  @Nullable
  static RevisionKey parse(@NotNull RevCommit commit) {
    String message = commit.getFullMessage();
    Matcher matcher = SVN_ID.matcher(message);
    if (!matcher.find()) {
      return null;
    }
    try {
      RepoLocation location = new RepoLocation(SVNURL.parseURIEncoded(matcher.group(1)));
      return new RevisionKey(location, Long.parseLong(matcher.group(2)), message);
    } catch (SVNException e) {
      return null;
    }
  }
}
