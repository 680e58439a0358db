/*
 * Runnable that refreshes a throttled label field's text when it runs.
 */
package norterex;

class LabelRefreshTask implements Runnable {
  final ThrottledLabelField field;

  LabelRefreshTask(ThrottledLabelField field) {
    this.field = field;
  }

  public void run() {
    field.refreshLabel();
  }
}
