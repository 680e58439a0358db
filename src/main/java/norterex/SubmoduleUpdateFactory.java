/*
 * Deferred builder of a SubmoduleInit for one submodule, invoked through SwtThread.callSync. get
 * returns the init only when it reports valid and null otherwise, which the caller treats as
 * cancellation.
 */
package norterex;

final class SubmoduleUpdateFactory implements Supplier {
  final RepositoryPath repository;
  final FilePath submodule;
  final boolean useRemote;
  final RemoteLocator locator;
  final OutputSink context;

  SubmoduleUpdateFactory(RepositoryPath repository, FilePath submodule, boolean useRemote, RemoteLocator locator, OutputSink context) {
    this.repository = repository;
    this.submodule = submodule;
    this.useRemote = useRemote;
    this.locator = locator;
    this.context = context;
  }

  public SubmoduleInit get() {
    SubmoduleInit task = new SubmoduleInit(
        new FileSource(repository, submodule),
        useRemote,
        locator,
        context.getExecutor(),
        context.getSettings()
    );
    return task.isValid() ? task : null;
  }
}
