/*
 * Background-job progress monitor that reports itself cancelled once the window is disposed and
 * schedules a status panel refresh when it finishes.
 */
package norterex;

class LogPanelTask
  extends AsyncProgressMonitor
{
  final LogPanel2 panel;

  LogPanelTask(LogPanel2 windows, ProgressReporter reporter)
  {
    super(reporter);
    this.panel = windows;
  }

  @Override
  protected boolean isCancelled2()
  {
    return panel.isDisposed();
  }

  @Override
  public void finish()
  {
    super.finish();
    panel.panelFactory.scheduleRefresh();
  }
}
