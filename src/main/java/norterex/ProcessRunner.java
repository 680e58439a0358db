package norterex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs an external program (git, hg, helper scripts) and waits for it to end. The process gets the
 * given environment entries on top of this process's environment and runs in the given directory
 * (this process's one when null). Its output and error output are copied to the given streams and
 * the input stream is fed to it, each on a thread of the executor. A session, when given, is told
 * when the process starts and whenever it writes output. Once the cancel check reports
 * cancellation, the process is ended and CancelledException is thrown.
 */
public final class ProcessRunner {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.process");

  /**
   * How often, in milliseconds, the cancel check is polled while waiting for the process.
   */
  private static final long POLL_INTERVAL = 100;

  /**
   * Returns the exit code. Failing to start the process or to copy its output throws AppException
   * with the IOException as cause.
   */
  public static int run(@NotNull List command, @Nullable Map environment, @NotNull String name, @Nullable File workDir,
      @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull InputStream stdin,
      @Nullable RemoteSession session, @Nullable CancelCheck cancel, @NotNull DetailsSettings executor) throws AppException {
    ProcessBuilder builder = new ProcessBuilder((List<String>) command);
    if (workDir != null) {
      builder.directory(workDir);
    }
    if (environment != null) {
      Map<String, String> processEnvironment = builder.environment();
      for (Iterator it = environment.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        processEnvironment.put((String) entry.getKey(), (String) entry.getValue());
      }
    }

    LOG.debug("Running " + name + ": " + command + (workDir != null ? " in " + workDir : ""));
    final Process process;
    try {
      process = builder.start();
    } catch (IOException e) {
      LOG.error("Could not start " + name, e);
      throw new AppException(e);
    }

    try {
      if (session != null) {
        session.startHangWatch(command, new ProcessKiller() {
          public void kill() {
            destroy(process);
          }
        });
      }

      CountDownLatch outputDone = new CountDownLatch(2);
      StreamPump outputPump = new StreamPump(process.getInputStream(), stdout, session, outputDone);
      StreamPump errorPump = new StreamPump(process.getErrorStream(), stderr, session, outputDone);
      executor.execute(outputPump);
      executor.execute(errorPump);
      executor.execute(new InputFeeder(stdin, process.getOutputStream()));

      try {
        while (!process.waitFor(POLL_INTERVAL, TimeUnit.MILLISECONDS)) {
          checkCancelled(process, cancel, name);
        }
        // The process has ended; its output may still be on the way.
        while (!outputDone.await(POLL_INTERVAL, TimeUnit.MILLISECONDS)) {
          checkCancelled(process, cancel, name);
        }
      } catch (InterruptedException e) {
        destroy(process);
        Thread.currentThread().interrupt();
        throw new AppException(e);
      }

      IOException failure = outputPump.failure != null ? outputPump.failure : errorPump.failure;
      if (failure != null) {
        LOG.error("Could not copy the output of " + name, failure);
        throw new AppException(failure);
      }

      int exitCode = process.exitValue();
      LOG.debug(name + " exited with " + exitCode);
      return exitCode;
    } finally {
      if (process.isAlive()) {
        destroy(process);
      }
    }
  }

  private static void checkCancelled(@NotNull Process process, @Nullable CancelCheck cancel, String name) throws CancelledException {
    if (cancel != null && cancel.isCancelled()) {
      LOG.info("Cancelled " + name);
      destroy(process);
      throw new CancelledException();
    }
  }

  /**
   * Ends the process together with the processes it started, e.g. ssh below git.
   */
  static void destroy(@NotNull Process process) {
    for (Iterator it = process.descendants().iterator(); it.hasNext();) {
      ((ProcessHandle) it.next()).destroy();
    }
    process.destroy();
  }

  /**
   * Copies one output stream of the process until it ends. The target stream is left open.
   */
  private static final class StreamPump implements Runnable {
    private final InputStream in;
    private final OutputStream out;
    private final RemoteSession session;
    private final CountDownLatch done;

    volatile IOException failure;

    StreamPump(InputStream in, OutputStream out, RemoteSession session, CountDownLatch done) {
      this.in = in;
      this.out = out;
      this.session = session;
      this.done = done;
    }

    public void run() {
      byte[] buffer = new byte[8192];
      try {
        int count;
        while ((count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
          out.flush();
          if (session != null) {
            session.signalCommunication();
          }
        }
      } catch (IOException e) {
        failure = e;
      } finally {
        try {
          in.close();
        } catch (IOException e) {
          LOG.debug(e.getMessage(), e);
        }
        done.countDown();
      }
    }
  }

  /**
   * Feeds the input to the process and then closes the process's input, so it sees the end.
   */
  private static final class InputFeeder implements Runnable {
    private final InputStream in;
    private final OutputStream out;

    InputFeeder(InputStream in, OutputStream out) {
      this.in = in;
      this.out = out;
    }

    public void run() {
      byte[] buffer = new byte[8192];
      try {
        int count;
        while ((count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
          out.flush();
        }
      } catch (IOException e) {
        // The process may end without reading all of its input.
        LOG.debug(e.getMessage(), e);
      } finally {
        try {
          out.close();
        } catch (IOException e) {
          LOG.debug(e.getMessage(), e);
        }
      }
    }
  }
}
