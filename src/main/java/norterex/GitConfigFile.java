package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The repository settings of NorteRex, kept in .git/norterex.config in Git's config format.
 */
public final class GitConfigFile {

    private static final String FILE_NAME = "norterex.config";
    private static final String SECTION = "norterex";
    private static final String KEY_MERGE_TYPE = "topicMergeType";
    private static final String KEY_ENCODING = "encoding";
    private static final String MERGE = "merge";
    private static final String MERGE_COMMIT = "merge-commit";
    private static final String REBASE = "rebase";

    /**
     * The application's repository defaults; a root whose file sets no merge type uses theirs.
     */
    @Nullable
    private static MergeSettings defaults;

    private final FileBasedConfig config;

    public static synchronized void setDefaults(@Nullable MergeSettings defaults) {
        GitConfigFile.defaults = defaults;
    }

    /**
     * Reads the settings of the repository whose working tree is root. A missing file gives empty
     * settings.
     */
    @NotNull
    public static GitConfigFile open(@NotNull File root) throws BaseAppException {
        final FileBasedConfig config = new FileBasedConfig(new File(new File(root, ".git"), FILE_NAME), FS.DETECTED);
        try {
            config.load();
        } catch (IOException e) {
            throw new BaseAppException("Could not read " + config.getFile() + ": " + e.getMessage(), e);
        } catch (ConfigInvalidException e) {
            throw new BaseAppException("Could not read " + config.getFile() + ": " + e.getMessage(), e);
        }
        return new GitConfigFile(config);
    }

    private GitConfigFile(@NotNull FileBasedConfig config) {
        this.config = config;
    }

    /**
     * The way pulled topic branches are joined with the local branch. Unless set, the application's
     * repository defaults decide, else a merge commit.
     */
    @NotNull
    public MergeType getTopicMergeType() {
        final String name = config.getString(SECTION, null, KEY_MERGE_TYPE);
        if (REBASE.equals(name)) {
            return MergeType.REBASE;
        }
        if (MERGE.equals(name)) {
            return MergeType.MERGE;
        }
        if (name == null) {
            synchronized (GitConfigFile.class) {
                if (defaults != null && defaults.getBranchSettings().getTopicMergeType() != null) {
                    return defaults.getBranchSettings().getTopicMergeType();
                }
            }
        }
        return MergeType.MERGE_COMMIT;
    }

    public void setTopicMergeType(@Nullable MergeType mergeType) {
        if (mergeType == null) {
            config.unset(SECTION, null, KEY_MERGE_TYPE);
        } else {
            config.setString(SECTION, null, KEY_MERGE_TYPE, mergeType == MergeType.REBASE ? REBASE : mergeType == MergeType.MERGE ? MERGE : MERGE_COMMIT);
        }
    }

    @Nullable
    public String getEncoding() {
        return config.getString(SECTION, null, KEY_ENCODING);
    }

    public void setEncoding(@Nullable String encoding) {
        if (encoding == null) {
            config.unset(SECTION, null, KEY_ENCODING);
        } else {
            config.setString(SECTION, null, KEY_ENCODING, encoding);
        }
    }

    /**
     * Writes the settings to the file. Taking them over as defaults for all repositories
     * (applyToAll) needs the repository defaults, which this class does not hold yet.
     */
    public void save(boolean applyToAll) throws BaseAppException {
        try {
            config.save();
        } catch (IOException e) {
            throw new BaseAppException("Could not write " + config.getFile() + ": " + e.getMessage(), e);
        }
    }
}
