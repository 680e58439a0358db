/*
 * Handles links in the commit details panel that start with the selectCommit prefix. The text
 * after the prefix is taken as a SHA and passed to the panel's runTask, and the same text builds
 * the link's description.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SelectCommitLinkHandler implements LinkListener2 {
  final CommitDetailsPanel owner;

  SelectCommitLinkHandler(CommitDetailsPanel owner) {
    super();
    this.owner = owner;
  }

  public void handleLink(@NotNull String link) {
    String sha = this.extractSha(link);
    if (sha != null) {
      this.owner.runTask(sha);
    }
  }

  @Nullable
  public String describeLink(@NotNull String link) {
    String sha = this.extractSha(link);
    return sha == null ? null : "Select commit with SHA " + sha;
  }

  private String extractSha(String link) {
    return link.startsWith("norterex://selectCommit?") ? link.substring("norterex://selectCommit?".length()) : null;
  }
}
