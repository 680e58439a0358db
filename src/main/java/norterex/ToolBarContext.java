/*
 * Output sink for a log window's actions. Each getter fetches its value from the frame services or
 * the selection provider on every call, and throws IllegalStateException rather than returning
 * null. getLogSource builds a new log source on each call, passing false and the current progress
 * monitor.
 */
package norterex;

class ToolBarContext
  implements OutputSink
{
  final LogFrameServices provider;
  final SelectionProvider repositorySource;
  final ToolBarActions owner;
  
  ToolBarContext(ToolBarActions owner, LogFrameServices provider, SelectionProvider repositorySource)
  {
    this.owner = owner;
    this.provider = provider;
    this.repositorySource = repositorySource;
  }
  
  public DetailsSettings getExecutor()
  {
    DetailsSettings result = this.provider.getDetailsSettings();
    if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }
  
  public ProgressMonitor getSettings()
  {
    ProgressMonitor result = this.repositorySource.getProgressMonitor();
    if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }
  
  public LogSource getLogSource()
  {
    // Goes through getSettings, so a null monitor fails there before any log source is created.
    LogSource result = this.provider.getLogSources().create(false, getSettings());
    if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }
  
}
