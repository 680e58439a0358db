/*
 * Runs each submitted task on a thread from a cached pool. The pool's threads are daemons named
 * with a rising number. Anything a task throws is logged rather than passed on, so it never
 * reaches the pool.
 */
package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Runs each task on a pooled daemon thread. Idle threads are reused, so stream pumps and other
 * blocking tasks never wait for each other.
 */
public final class DefaultEventQueue implements EventQueue {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.eventQueue");

  private final ExecutorService executor = Executors.newCachedThreadPool(new QueueThreadFactory());

  public DefaultEventQueue() {
  }

  public void execute(@NotNull final Runnable task) {
    if (task == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    executor.execute(new Runnable() {
      public void run() {
        try {
          task.run();
        } catch (final Throwable e) {
          LOG.error("Error running " + task, e);
        }
      }
    });
  }

  private static final class QueueThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    public Thread newThread(@NotNull Runnable runnable) {
      final Thread thread = new Thread(runnable, "norterex-queue-" + count.getAndIncrement());
      // Daemon threads do not keep the JVM alive once the other threads have ended.
      thread.setDaemon(true);
      return thread;
    }
  }
}
