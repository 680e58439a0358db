/*
 * Static helpers for Git remotes: listing a remote's refs under refs/heads/ through an exporter
 * callback with a null command log, opening a remote repository from the settings' configuration,
 * and deriving a repository name. Every name helper ends in repoNameFromPath.
 */
package norterex;

import java.io.File;

public final class RepositoryUtil {
    public static void fetchBranches(ResourceLocation url, CancelCheck monitor, RepositoryExporter callback) {
        RemoteSource command = new RemoteSource(url);
        callback.listEntries(command, "refs/heads/", CommandLog.NULL_LOG, monitor);
    }
    
    public static RemoteRepository openRepository(RemoteUrl ref, GitSettings settings) {
        return RemoteRepository.create(ref, settings.getConfiguration());
    } 
    
    public static String repoNameFromRef(RemoteRepository ref) {
        // The alternate URL's path wins when present; otherwise the configured URL's path is used.
        RemoteUrl remote = ref.getAlternateUrl();
        return RepositoryUtil.repoNameFromPath(
                remote != null ? remote.getUrl().getPath() : ref.getConfig().getUrl().getPath());
    }
    
    public static String repoNameFromUrl(ResourceLocation url) {
        return repoNameFromPath(url.getPath());
    }
    
    public static String repoNameFromFile(File dir) {
        return repoNameFromPath(dir.getPath());
    }
    
    // Takes the last path segment and strips a ".git" or ".hg" suffix.
    public static String repoNameFromPath(String path) {
        String normalizedPath = path.replace(File.separatorChar, '/');
        // A colon also ends the prefix, whichever comes last: "host:repo.git" gives "repo.git",
        // and "a/b:c/d" gives "d".
        int separatorIndex = Math.max(normalizedPath.lastIndexOf("/"), normalizedPath.lastIndexOf(":"));
        String name = separatorIndex >= 0?normalizedPath.substring(separatorIndex + 1):normalizedPath;
        if(name.endsWith(".git")) {
            name = name.substring(0, name.length() - ".git".length());
        }

        // Both suffixes are checked in turn, so "x.hg.git" becomes "x".
        if(name.endsWith(".hg")) {
            name = name.substring(0, name.length() - ".hg".length());
        }
        
        return StringUtils.normalize(name);
    }

}
