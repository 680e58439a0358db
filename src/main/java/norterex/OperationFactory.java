/*
 * Creates a ShellConsumer for a file source that reports to a progress monitor; creation may fail
 * with BaseAppException.
 */
package norterex;

public interface OperationFactory {
    ShellConsumer create(FileSource source, ProgressMonitor monitor) throws BaseAppException;
}
