/*
 * Consumer that reports a stored application exception through the error reporter with the
 * supplied progress monitor, passing false as the reporter's flag.
 */
package norterex;

class ResultCallback
  implements ShellConsumer
{
  final RemoteFetchTask owner;
  final BaseAppException callback;
  
  ResultCallback(RemoteFetchTask owner, BaseAppException callback)
  {
    this.owner = owner;
    this.callback = callback;
  }
  
  public void accept(ProgressMonitor logic)
  {
    if (logic == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    
    ErrorReporter.report(this.callback, false, logic);
  }
  
}
