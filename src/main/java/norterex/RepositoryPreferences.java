/*
 * Holds repository preferences (the project path, a history of cloned URLs and the SVN standard
 * layout flag) and writes and reads them through a state writer and reader. The clone history
 * methods delegate to the same fields: the clone wizard's last directory is the project path, and
 * its URL list is the cloned URL list. Calling addDirectory therefore also changes the project
 * path.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User preferences for repository settings.
 */
public final class RepositoryPreferences implements RepositorySettings, CloneHistory, Persistable {

    private final UrlHistory recentUrls = new UrlHistory();
    /**
     * Stored as an absolute path string. Defaults to Settings.DEFAULT_PROJECT_PATH on Windows and
     * to null elsewhere.
     */
    private String projectPath = Platform.isWindows() ? Settings.DEFAULT_PROJECT_PATH : null;
    private boolean svnUseStandardLayout = true;
    private boolean remoteDefault;

    @Nullable
    public File getProjectPath() {
        // A new File on each call; null when no path is set.
        return projectPath != null ? new File(projectPath) : null;
    }

    public void setProjectPath(@NotNull File projectPath) {
        if (projectPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.projectPath = projectPath.getAbsolutePath();
    }

    public List getClonedUrls() {
      return recentUrls.getUrls();
    }

    public boolean isSvnUseStandardLayout() {
        return svnUseStandardLayout;
    }

    public void setSvnUseStandardLayout(boolean svnUseStandardLayout) {
        this.svnUseStandardLayout = svnUseStandardLayout;
    }

    public boolean isRemoteDefault() {
        return remoteDefault;
    }

    public void addClonedUrl(@NotNull String url) {
      if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The 10 is the limit passed to UrlHistory.add with each URL.
        recentUrls.add(url, 10);
    }

    public void clearClonedUrls() {
      recentUrls.clear();
    }

    /**
     * The clone wizard's history: the cloned URLs, and the last directory as the project path.
     */
    @NotNull
    public List getUrls() {
      return getClonedUrls();
    }

    public void clear() {
      clearClonedUrls();
    }

    @Nullable
    public File getLastDirectory() {
      return getProjectPath();
    }

    public void addDirectory(@NotNull File directory) {
      setProjectPath(directory);
    }

    public void writeTo(@NotNull StateWriter writer) throws StateException {
		if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // These keys must match the ones read in readFrom.
        writer.writeString("lastProjectPath", projectPath);
      recentUrls.save("lastClonedUrls", writer);
      writer.writeBoolean("lastSvnUseStandardLayout", svnUseStandardLayout);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
	    if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The current value is passed as the default for a missing key, so an older file without
        // these keys keeps the platform default and the true SVN default.
        projectPath = reader.readString("lastProjectPath", projectPath);
      recentUrls.load("lastClonedUrls", reader);
      svnUseStandardLayout = reader.readBoolean("lastSvnUseStandardLayout", svnUseStandardLayout);
	}
}
