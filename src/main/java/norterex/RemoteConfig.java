/*
 * Loads the remotes of a Mercurial repository from the [paths] section of its configuration into a
 * fixed list of RepoKeys and remembers which of them, if any, is named "default". load reads every
 * key in the section in order and parses its value as a location. A control file that cannot be
 * read surfaces as BaseAppException. empty gives a configuration with no remotes and no default,
 * and neither kind of instance changes after it is built.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.repo.HgRepoConfig;

/**
 * The remotes of a Mercurial repository, as named in the [paths] section of its configuration.
 * The remote named "default" is the default remote.
 */
public final class RemoteConfig {

    private static final String DEFAULT_NAME = "default";

    @NotNull
    private final List remotes;
    @Nullable
    private final RepoKey defaultRemote;

    private RemoteConfig(@NotNull List remotes, @Nullable RepoKey defaultRemote) {
        // Wrapped unmodifiable so holders of getRemotes cannot add or remove remotes; both
        // factories pass a fresh list they do not keep.
        this.remotes = Collections.unmodifiableList(remotes);
        this.defaultRemote = defaultRemote;
    }

    @NotNull
    public static RemoteConfig empty() {
        return new RemoteConfig(new ArrayList(), null);
    }

    @NotNull
    public static RemoteConfig load(@NotNull MercurialRepo repo) throws BaseAppException {
        final HgRepoConfig.PathsSection paths;
        try {
            // Reading the configuration is the only step here that can fail with
            // HgInvalidControlFileException.
            paths = repo.getRepo().getConfiguration().getPaths();
        } catch (HgInvalidControlFileException e) {
            throw new BaseAppException(e);
        }
        final List remotes = new ArrayList();
        RepoKey defaultRemote = null;
        // The "default" remote stays in the list as well, so keys "default" and "upstream" give
        // two remotes, with the first also returned as default.
        for (Iterator it = paths.getKeys().iterator(); it.hasNext();) {
            final String name = (String) it.next();
            final RepoKey remote = new RepoKey(name, ResourceLocation.parse(paths.getString(name, null)));
            remotes.add(remote);
            if (DEFAULT_NAME.equals(name)) {
                defaultRemote = remote;
            }
        }
        return new RemoteConfig(remotes, defaultRemote);
    }

    /**
     * The remotes as RepoKeys, in configuration order.
     */
    @NotNull
    public List getRemotes() {
        return remotes;
    }

    /**
     * Null when no remote is named "default".
     */
    @Nullable
    public RepoKey getDefaultRemote() {
        return defaultRemote;
    }
}
