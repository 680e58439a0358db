/*
 * Notifiable that reloads its page through refresh whenever notifyChanged is called.
 */
package norterex;

class PageRefreshListener implements Notifiable {

  final AbstractLogPage page;

  PageRefreshListener(final AbstractLogPage page) {
    this.page = page;
  }

  public void notifyChanged() {
    page.refresh();
  }
}
