/*
 * Registers a new submodule from a URL without cloning it. runOne checks that the submodule
 * belongs to the repository being run and that its directory is absent. It then records the
 * submodule path and URL through the registry's addRepositoryWithConfig. Last, it notifies the
 * source in the LOCAL phase and the submodule in the ALL phase.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class InitSubmoduleOperation extends RepositoryTask {
	private final FileSource submodule;
	private final ResourceLocation path;

	public InitSubmoduleOperation(final FileSource submodule, final @NotNull ResourceLocation path) {
		super(submodule.getRepository());
		this.submodule = submodule;
		this.path = path;
	}

	@Override protected ShellConsumer runOne(final @NotNull FileSource source, final @NotNull RepoConnection wc,
			final @NotNull OperationOptions options, final @NotNull CommitSelectionListener callback,
			final @NotNull ProgressReporter progress, final @NotNull CancelCheck cancelCheck) throws GitException {
		Assertions.check(source.getRepository() == submodule.getRepository());
		Assertions.check(!submodule.getDirectory().exists());

		wc.getRegistry().addRepositoryWithConfig(submodule.getPath(), path, options.getContext());
		callback.onCommitSelected(source, Phase.LOCAL, true);
		callback.onCommitSelected(submodule, Phase.ALL, true);
		return null;
	}
}
