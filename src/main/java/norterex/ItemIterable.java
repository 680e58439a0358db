package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * The items of a collection; each iteration reports to the reporter how many of them have been
 * reached.
 */
public final class ItemIterable<T> implements Iterable<T> {
  @NotNull
  private final Collection<? extends T> items;
  @NotNull
  private final ProgressReporter progress;

  public ItemIterable(@NotNull Collection<? extends T> items, @NotNull ProgressReporter progress) {
    this.items = items;
    this.progress = progress;
  }

  @NotNull
  public Iterator<T> iterator() {
    return new ProgressIterator<T>(items, progress);
  }
}
