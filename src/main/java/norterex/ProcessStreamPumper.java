/*
 * Drains a child process's standard output and error on two tasks submitted to processRunner. Each
 * byte read is copied to an optional sink and logged at debug level. consume passes null sinks, so
 * the output is discarded. startReaders waits on a shared latch until both tasks are running.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProcessStreamPumper implements Runnable {
  private final String name;
  private final InputStream stream;
  private final OutputStream sink;
  private final CountDownLatch started;

  public static void consume(@NotNull Process process, @NotNull DetailsSettings processRunner) {
    startReaders(process, null /* stdout */,
        null /* stderr */, processRunner);
  }

  private ProcessStreamPumper(@NotNull String name, @NotNull InputStream stream, @Nullable OutputStream sink, @NotNull CountDownLatch started) {
    this.name = name;
    this.stream = stream;
    this.sink = sink;
    this.started = started;
  }

  public void run() {
    final Logger3 log = LoggerFactory.getLogger(
        "q.process");
    // Counting down before the first read lets startReaders return even while this stream blocks
    // waiting for output.
    this.started.countDown();
    log.debug(this.name + " started reading");
    try {
      // Reads byte by byte until read returns -1 at the end of the stream.
      for (int x = this.stream.read(); x != -1; x = this.stream.read()) {
        if (log.isDebugEnabled())
          log.debug(this.name + ": " + StringUtils.formatNumber(x, 2) + ((x >= 32 & x < 128) ? " " + (char) x : ""));
        // With a null sink, bytes are only logged.
        if (sink != null) {
          sink.write(x);
        }
      }
      log.debug(this.name + ": reached end of stream");
    } catch (IOException e) {
      // An IOException ends this pump. The stream is not closed here.
      log.error("error reading process output/error", e);
    }
  }

  private static void startReaders(@NotNull Process process, @Nullable OutputStream procStdOut,
      @Nullable OutputStream procStdErr, @NotNull DetailsSettings processRunner) {
    // Returns once both readers have started, not when the process ends. An interrupt logs,
    // restores the thread's interrupt status and returns early.
    final CountDownLatch started = new CountDownLatch(2);
    processRunner.execute(new ProcessStreamPumper(
            "out", process.getInputStream(), procStdOut, started));
    processRunner.execute(new ProcessStreamPumper(
            "err", process.getErrorStream(), procStdErr, started));

    Logger3 log = LoggerFactory.getLogger(
        "q.process");
    log.debug("waiting until each eater process has been started");
    try
    {
      started.await();
    }
    catch (InterruptedException e)
    {
      log.error("interrupted waiting for process-reading threads to start", e);
      Thread.currentThread().interrupt();
    }
  }
}
