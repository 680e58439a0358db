/*
 * Keeps the chosen git executable as persisted state and reads the user's global git configuration
 * through JGit. writeTo and readFrom store the executable under the key gitExecutable, and
 * getConfiguration loads a new Config on every call.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The location of the git executable. Null means none is set.
 */
public final class GitSettings implements Persistable {
  @Nullable
  private File executable;

  public GitSettings() {
  }

  @Nullable
  public File getExecutable() {
    return executable;
  }

  public void setExecutable(@Nullable File executable) {
    this.executable = executable;
  }

  /**
   * The user's global git configuration (~/.gitconfig); empty when it is missing or cannot be
   * read.
   */
  @NotNull
  public Config getConfiguration() {
    final FileBasedConfig config = SystemReader.getInstance().openUserConfig(null, FS.DETECTED);
    // Both an unreadable file and invalid syntax give an empty Config instead of a partly loaded
    // one, so callers never have to handle a load error.
    try {
      config.load();
    } catch (IOException e) {
      return new Config();
    } catch (ConfigInvalidException e) {
      return new Config();
    }
    return config;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    // readFrom uses the same key, so the two stay paired.
    StateHelper.write(writer, "gitExecutable", executable);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    executable = StateHelper.read(reader, "gitExecutable", executable);
  }
}
