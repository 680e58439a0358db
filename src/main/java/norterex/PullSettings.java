package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The pull choices of a Mercurial root, remembered between pulls: update after pull, and merge
 * after update.
 */
public final class PullSettings implements PullOptions2, Persistable {

  private boolean update;
  private boolean merge;

  @NotNull
  public static StateDescriptor createDescriptor() {
    final StateRegistry ret = new StateRegistry();
    ret.register("PullSettings", PullSettings.class, new PullSettingsFactory());
    return ret;
  }

  public boolean isUpdateChecked() {
    return update;
  }

  public boolean isMergeChecked() {
    return merge;
  }

  public void setFlags(boolean update, boolean merge) {
    this.update = update;
    this.merge = merge;
  }

  public void writeTo(@NotNull StateWriter writer) {
    writer.writeBoolean("update", update);
    writer.writeBoolean("merge", merge);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    // A missing key keeps the current value.
    update = reader.readBoolean("update", update);
    merge = reader.readBoolean("merge", merge);
  }
}
