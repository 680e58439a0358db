package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A planned push: one PushItem per repository, and the extra arguments git push gets for all of
 * them.
 */
final class PushRequest {
  @NotNull
  private final Set items;
  @NotNull
  private final List extraArgs;

  PushRequest(@NotNull Set items) {
    this(items, Collections.emptyList());
  }

  PushRequest(@NotNull Set items, @NotNull List extraArgs) {
    this.items = items;
    this.extraArgs = extraArgs;
  }

  @NotNull
  public Set getItems() {
    return items;
  }

  @NotNull
  public List getExtraArgs() {
    return extraArgs;
  }
}
