/*
 * Binds an operation factory to one progress monitor so that callers can create a repository
 * context from a path alone.
 */
package norterex;

final class RepositoryProvider2 implements RepoContextFactory {

	final OperationFactory2 repository;

	final ProgressMonitor monitor;

	RepositoryProvider2(OperationFactory2 factory, ProgressMonitor monitor) {
		repository = factory;
		this.monitor = monitor;
	}

	public RepoContext createContext(RepositoryPath path) {
		return repository.createOperation(path, monitor);
	}

}
