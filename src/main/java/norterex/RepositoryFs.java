package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file system JGit uses for a given git executable. Everything goes to the detected file
 * system, except that the git installation prefix is taken from the executable the program runs
 * instead of being searched on the PATH.
 */
public final class RepositoryFs extends FS {

    @NotNull private final FS delegate;
    @Nullable private final File executable;

    public RepositoryFs(@NotNull FS delegate, @Nullable File executable) {
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.delegate = delegate;
        this.executable = executable;
    }

    private RepositoryFs(@NotNull RepositoryFs src) {
        super(src);
        this.delegate = src.delegate.newInstance();
        this.executable = src.executable;
    }

    @Override
    public FS newInstance() {
        return new RepositoryFs(this);
    }

    @Override
    public boolean supportsExecute() {
        return delegate.supportsExecute();
    }

    @Override
    public boolean isCaseSensitive() {
        return delegate.isCaseSensitive();
    }

    @Override
    public boolean canExecute(File f) {
        return delegate.canExecute(f);
    }

    @Override
    public boolean setExecute(File f, boolean canExec) {
        return delegate.setExecute(f, canExec);
    }

    @Override
    public boolean retryFailedLockFileCommit() {
        return delegate.retryFailedLockFileCommit();
    }

    @Override
    public File resolve(File dir, String name) {
        return delegate.resolve(dir, name);
    }

    @Override
    protected File userHomeImpl() {
        return delegate.userHome();
    }

    /**
     * The executable sits in the bin (or cmd) directory of the installation, so the prefix is its
     * grandparent. Without an executable the detected file system searches as usual.
     */
    @Override
    protected File discoverGitPrefix() {
        if (executable != null) {
            File binDir = executable.getAbsoluteFile().getParentFile();
            if (binDir != null && binDir.getParentFile() != null) {
                return binDir.getParentFile();
            }
        }
        return delegate.gitPrefix();
    }

    @Override
    public ProcessBuilder runInShell(String cmd, String[] args) {
        return delegate.runInShell(cmd, args);
    }
}
