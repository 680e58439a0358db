package norterex;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GitConfigCache implements GitConfigSource {
    private final Map booleanCache;
    private final Map enumCache;
    private final GitClientProvider gitProvider;

    public static boolean hasModernGitVersion(GitClient git) {
        if(!Platform.isWindows()) {
            return true;
        } else {
            try {
                return GitClient.isAtLeast(git.getVersion(), "1.7.10");
            } catch (BaseAppException e) {
                return true;
            }
        }
    }

    public GitConfigCache(@NotNull GitClientProvider gitProvider) {
        this.booleanCache = new HashMap();
        this.enumCache = new HashMap();
        this.gitProvider = gitProvider;
    }

    public boolean hasModernGit() {
        return hasModernGitVersion(this.gitProvider.getClient());
    }

    @SneakyThrows
    public boolean getBoolean(@NotNull Repository repo, @NotNull String section, @NotNull String name, boolean defaultValue) {
        Assertions.check(!section.contains("\u0000"));
        Assertions.check(!name.contains("\u0000"));

        boolean init;
        try {
            String defVal2 = section + '\u0000' + name;
            Boolean git2 = (Boolean)this.booleanCache.get(defVal2);
            if(git2 != null) {
                init = git2.booleanValue();
            } else {
                GitClient git = this.gitProvider.getClient();
                if(git == null) {
                    throw new BaseAppException("No Git-executable configured.");
                }

                init = git.getConfig(null).getBoolean(section, name, defaultValue);
                this.booleanCache.put(defVal2, Boolean.valueOf(init));
            }

            return repo.getConfig().getBoolean(section, null, name, init);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @SneakyThrows
    public Enum getEnum(@NotNull Repository repo, @NotNull String section, @NotNull String name, @Nullable Enum defaultValue) {
        Assertions.check(!section.contains("\u0000"));
        Assertions.check(!name.contains("\u0000"));

        try {
            String ce = section + '\u0000' + name;
            Enum e = (Enum)this.enumCache.get(ce);
            if(e == null) {
                GitClient value = this.gitProvider.getClient();
                if(value == null) {
                    throw new BaseAppException("No Git-executable configured.");
                }

                e = value.getConfig(null).getEnum(section, (String)null, name, defaultValue);
                this.enumCache.put(ce, e);
            }

            return repo.getConfig().getEnum(section, (String)null, name, e);
        } catch (IllegalArgumentException ex) {
            return defaultValue;
        }
    }

    public FS getFS() {
        return this.gitProvider.getClient().getFs();
    }
}
