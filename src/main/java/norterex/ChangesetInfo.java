/*
 * Immutable record of one changeset: its local revision number, date, comment and branch.
 * MercurialRepo.getChangesetInfo fills it in. getDate returns the stored Date object itself.
 */
package norterex;

import java.util.Date;

public class ChangesetInfo {
  private final int revision;
  private final Date date;
  private final String comment;
  private final BranchName branch;

  public ChangesetInfo(int revision, Date date, String comment, BranchName branch) {
    this.revision = revision;
    this.date = date;
    this.comment = comment;
    this.branch = branch;
  }

  public int getRevision() {
    return this.revision;
  }

  public Date getDate() {
    return this.date;
  }

  public String getComment() {
    return this.comment;
  }

  public BranchName getBranch() {
    return this.branch;
  }
}
