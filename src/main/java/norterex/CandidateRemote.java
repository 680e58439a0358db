package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A submodule a fetch can take commits from: its path and name, the commit wanted, the remote to
 * fetch from, the branch it was found in, and the commits the branches record for it.
 */
final class CandidateRemote {
  @NotNull
  private final FilePath path;
  @NotNull
  private final String label;
  private Label2 head;
  private Remote remote;
  private GitRef name;
  private String details;
  private final List heads = new ArrayList();

  CandidateRemote(@NotNull FilePath path, @NotNull String label) {
    this.path = path;
    this.label = label;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public String getLabel() {
    return label;
  }

  @Nullable
  public Label2 getHead() {
    return head;
  }

  public void setHead(@Nullable Label2 head) {
    this.head = head;
  }

  public Remote getRemote() {
    return remote;
  }

  public void setUrl(@NotNull Remote remote) {
    this.remote = remote;
  }

  public GitRef getName() {
    return name;
  }

  public void setName(@NotNull GitRef name) {
    this.name = name;
  }

  @Nullable
  public String getDetails() {
    return details;
  }

  public void setDetails(@Nullable String details) {
    this.details = details;
  }

  public void addCandidate(@NotNull CandidateHead head) {
    heads.add(head);
  }

  @NotNull
  public List getHeads() {
    return Collections.unmodifiableList(heads);
  }
}
