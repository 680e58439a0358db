/*
 * Creates Mercurial providers for repository roots: it opens a session through the repo manager
 * and hands over the shared status settings and cancellation source. The root reference also
 * serves as the provider's refresh callback, and opening errors are wrapped in
 * RepositoryAccessException.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProviderFactory implements RepositoryFactory {

    private final RepoManager context;
    private final Cancellable conflictResolver;
    private final StatusSettings repoInfo;
    public ProviderFactory(@NotNull RepoManager context, @NotNull Cancellable conflictResolver, @NotNull StatusSettings repoInfo) {
        this.context = context;
        this.conflictResolver = conflictResolver;
        this.repoInfo = repoInfo;
    }

    @NotNull
    public RepositoryProvider createProvider(@Nullable FilePath hint, RepoRoot reference, List ignored, RepoTarget versioning) {
        try {
            // The root reference is cast to RefreshCallback, so it must implement that interface
            // or the cast throws ClassCastException. The opened session belongs to the provider,
            // which closes it in close().
            MercurialProvider repositoryProvider = new MercurialProvider(this.context.open(reference.getRoot()), this.repoInfo, (RefreshCallback) reference, this.conflictResolver);
            if (repositoryProvider == null) {
                throw new IllegalStateException();
            } else {
                return repositoryProvider;
            }
        } catch (BaseAppException e) {
            throw new RepositoryAccessException(e);
        }
    }
}
