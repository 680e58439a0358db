package norterex;

import org.jetbrains.annotations.NotNull;

class MailtoLinkHandler implements LinkListener2 {
  final AbstractDetailsView view;

  MailtoLinkHandler(AbstractDetailsView view) {
    this.view = view;
  }

  /**
   * Only mailto links trigger a task; other URLs are ignored.
   */
  public void handleLink(@NotNull String url) {
    String email = parseMailto(url);
    if (email != null) {
      view.runTask(email);
    }
  }

  public String describeLink(@NotNull String url) {
    return parseMailto(url);
  }

  /**
   * The prefix followed by X yields X; any other URL yields null.
   */
  private String parseMailto(String url) {
    return url.startsWith("norterex://mailto?") ? url.substring("norterex://mailto?".length()) : null;
  }
}
