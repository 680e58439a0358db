/*
 * Keeps changesView enabled while a background job runs and disables it again on stop; both
 * callbacks must run on the SWT thread and assert the flag's prior state.
 */
package norterex;

class ProgressListener3
  implements JobListener
{
  final AsyncProgressMonitor task;

  final LogPanel2 panel;

  ProgressListener3(LogPanel2 windows, AsyncProgressMonitor task)
  {
    this.panel = windows;
    this.task = task;
  }

  public void onStart()
  {
    SwtThread.checkSwtThread();
    Assertions.assertTrue(!panel.changesView.getEnabled());

    panel.changesView.setEnabled(true);
    task.setMessage("Please wait");
  }

  public void onStop()
  {
    SwtThread.checkSwtThread();
    Assertions.assertTrue(panel.changesView.getEnabled());

    // finish runs before the disposal check, so a status refresh is scheduled even for a closed
    // window.
    task.finish();

    if (panel.isDisposed())
    {
      return;
    }

    panel.changesView.setEnabled(false);
  }
}
