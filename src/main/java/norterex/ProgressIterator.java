package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates over a collection and reports to the reporter how many of its elements have been
 * reached. As a reporter itself it places the progress of the work on the current element inside
 * that element's share; messages are passed on unchanged.
 */
public final class ProgressIterator<T> implements Iterator<T>, ProgressReporter {
  @NotNull
  private final Iterator<? extends T> iterator;
  @NotNull
  private final ProgressReporter progress;
  private final long count;
  private long index;

  public ProgressIterator(@NotNull Collection<? extends T> items, @NotNull ProgressReporter progress) {
    this.iterator = items.iterator();
    this.progress = progress;
    this.count = items.size();
    progress.setProgress(0, count);
  }

  public boolean hasNext() {
    boolean hasNext = iterator.hasNext();
    if (!hasNext) {
      progress.setProgress(count, count);
    }
    return hasNext;
  }

  public T next() {
    T item = iterator.next();
    // The elements before this one are done.
    progress.setProgress(index, count);
    index++;
    return item;
  }

  public void setProgress(long done, long total) {
    long start = Math.max(0, index - 1);
    if (total <= 0) {
      progress.setProgress(start, count);
      return;
    }
    progress.setProgress(start * total + Math.min(done, total), count * total);
  }

  public void setMessage(String message) {
    progress.setMessage(message);
  }
}
