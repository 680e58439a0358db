package com.miratra.dvcs.core.status;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norterex.BaseAppException;
import norterex.DetailsSettings;
import norterex.FileEntry;
import norterex.FileKind;
import norterex.FilePath;
import norterex.LanePair;
import org.jetbrains.annotations.NotNull;

/**
 * Lists one directory of the working copy: the entry of the directory itself and the entries of
 * its children, sorted by name.
 */
public final class DirectoryLister {

  public static final DirectoryLister INSTANCE = new DirectoryLister();

  private DirectoryLister() {
  }

  /**
   * A directory that does not exist (or is no directory) gives its own entry and an empty child
   * list.
   */
  @NotNull
  public LanePair<FileEntry, List<FileEntry>> list(@NotNull File directory, @NotNull FilePath directoryPath, @NotNull DetailsSettings executor) throws BaseAppException {
    final FileEntry self = FileEntries.create(directory, directoryPath, executor, directory.exists());
    final List<FileEntry> children = new ArrayList<FileEntry>();
    if (self.exists() && self.getType() == FileKind.DIR) {
      final String[] names = directory.list();
      if (names == null) {
        throw new BaseAppException("Could not list directory " + directory);
      }
      Arrays.sort(names);
      for (String name : names) {
        final File child = new File(directory, name);
        children.add(FileEntries.create(child, FilePath.resolve(directoryPath, name), executor, true));
      }
    }
    return new LanePair<FileEntry, List<FileEntry>>(self, children);
  }
}
