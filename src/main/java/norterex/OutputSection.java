/*
 * A tree node for one command's output, which a running command fills through the callback from
 * getPreferences. Writes from the command's thread update fields under the object's lock and then
 * queue tree work on the SWT thread with SwtThread.runAsync. Because getIcon and getDescription
 * are synchronized too, they see a consistent title, status and outcome. Log lines and messages go
 * through addLine, progress goes through setStatus, and setFlag ends the run.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * One command run in an output pane: its first logged line is its title, the further lines are
 * its children. The command writes from its own thread; the tree is changed on the SWT thread.
 * setFlag finishes it with the final message (null for none) and whether it succeeded.
 */
final class OutputSection extends TreeParentNode implements Settings2, OutputChannel {

  private String title;
  private String status;
  private boolean finished;
  private boolean succeeded;

  OutputSection() {
  }

  @Override
  public synchronized Image getIcon() {
    if (!finished) {
      return ProgressIcons.getRunningIcon();
    }
    return succeeded ? StatusIcons.getDoneIcon() : StatusIcons.getFailedIcon();
  }

  @Override
  public synchronized String getDescription() {
    // With no title yet it reads "Output"; for example, title "git fetch" with status "done" gives
    // "git fetch: done".
    StringBuilder builder = new StringBuilder(title != null ? title : "Output");
    if (status != null) {
      builder.append(": ");
      builder.append(status);
    }
    return builder.toString();
  }

  public ProgressCallback getPreferences() {
    return new ProgressCallback() {
      // Each call returns a new CommandLog: info lines are plain, error lines get the failed icon,
      // and flush does nothing because each line is queued at once.
      public CommandLog commandLog() {
        return new CommandLog() {
          public void info(@NotNull String message) {
            addLine(message, false);
          }

          public void error(@NotNull String message) {
            addLine(message, true);
          }

          public void flush() {
          }
        };
      }

      public void onProgress(String s) {
        setStatus(s);
      }

      public void onMessage(String s) {
        addLine(s, false);
      }
    };
  }

  public void setFlag(String message, boolean success) {
    synchronized (this) {
      this.finished = true;
      this.succeeded = success;
      this.status = message;
    }
    changed();
  }

  private void setStatus(String text) {
    synchronized (this) {
      this.status = text;
    }
    changed();
  }

  private void addLine(@NotNull final String text, final boolean error) {
    synchronized (this) {
      // The first line becomes the title rather than a child, and only a change notice is queued.
      if (title == null) {
        title = text;
        changed();
        return;
      }
    }
    // Child nodes are added only on the SWT thread, outside the lock.
    SwtThread.runAsync(new Runnable() {
      public void run() {
        addChild(new Line(text, error));
      }
    });
  }

  private void changed() {
    SwtThread.runAsync(new Runnable() {
      public void run() {
        notifyChanged();
      }
    });
  }

  private static final class Line extends TreeParentNode {
    private final String text;
    private final boolean error;

    Line(String text, boolean error) {
      this.text = text;
      this.error = error;
    }

    public Image getIcon() {
      return error ? StatusIcons.getFailedIcon() : null;
    }

    public String getDescription() {
      return text;
    }
  }
}
