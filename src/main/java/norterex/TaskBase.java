package norterex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a new mail in the user's mail program, off the calling thread. The title is the address,
 * the message the subject; both are asked for only when the task runs.
 */
abstract class TaskBase implements Runnable {
  @NotNull
  private final DetailsSettings executor;

  protected TaskBase(@NotNull DetailsSettings executor) {
    this.executor = executor;
  }

  protected abstract String getTitle();

  protected abstract String getMessage();

  public final void start() {
    executor.execute(this);
  }

  public final void run() {
    String message = getMessage();
    String url = "mailto:" + getTitle();
    if (message != null) {
      url += "?subject=" + encode(message);
    }
    BrowserLauncher.open(url);
  }

  /**
   * Percent-encodes the text for a mailto URL, where '+' does not stand for a space.
   */
  private static String encode(@NotNull String text) {
    try {
      return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
