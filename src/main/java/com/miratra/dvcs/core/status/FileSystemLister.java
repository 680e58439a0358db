/*
 * Reads one path's attributes and turns them into a read-only DiskEntry. The list method calls
 * read once for the directory itself. It calls read again for each child name only when that first
 * entry is an existing directory, and builds each child's work-tree path by resolving the name
 * against directoryPath. Every entry is a snapshot taken at the moment of its read, so a later
 * change on disk is not seen.
 */
package com.miratra.dvcs.core.status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norterex.BaseAppException;
import norterex.DetailsSettings;
import norterex.EntryType;
import norterex.FilePath;
import norterex.LanePair;
import org.jetbrains.annotations.NotNull;

/**
 * Lists one directory of the work tree: the entry of the directory itself and the entries of its
 * children, sorted by name. Symbolic links are not followed.
 */
public final class FileSystemLister {

  public static final FileSystemLister INSTANCE = new FileSystemLister();

  private FileSystemLister() {
  }

  /**
   * A directory that does not exist (or is no directory) gives its own entry and an empty child
   * list. The executor is accepted for the callers' sake; the listing runs on the calling thread.
   */
  @NotNull
  public LanePair<FileSystemEntry, List<FileSystemEntry>> list(@NotNull File directory, @NotNull FilePath directoryPath, @NotNull DetailsSettings executor) throws BaseAppException {
    final FileSystemEntry self = read(directory, directoryPath);
    final List<FileSystemEntry> children = new ArrayList<FileSystemEntry>();
    // Because links are not followed, a symbolic link to a directory has type SYMLINK, and its
    // contents are not listed.
    if (self.exists() && self.getType() == EntryType.DIR) {
      final String[] names = directory.list();
      // File.list gives null when the directory cannot be read, for instance when it is removed
      // after the read above; that fails the whole listing instead of giving no children.
      if (names == null) {
        throw new BaseAppException("Could not list directory " + directory);
      }
      // String order is by UTF-16 code unit, so it is case-sensitive: "B" sorts before "a".
      Arrays.sort(names);
      for (String name : names) {
        // A child removed between list and this read gives a non-existing FILE entry, not an
        // error.
        children.add(read(new File(directory, name), FilePath.resolve(directoryPath, name)));
      }
    }
    return new LanePair<FileSystemEntry, List<FileSystemEntry>>(self, children);
  }

  @NotNull
  private static FileSystemEntry read(@NotNull File file, @NotNull FilePath path) {
    final Path nioPath = file.toPath();
    final BasicFileAttributes attributes;
    try {
      attributes = Files.readAttributes(nioPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
    }
    catch (IOException e) {
      // Any failed read, including a missing file, gives this non-existing FILE entry with zero
      // times and size; that is how a missing directory reaches list.
      return new DiskEntry(file, path, EntryType.FILE, false, false, 0L, 0L, 0L, null);
    }
    if (attributes.isSymbolicLink()) {
      String target;
      try {
        target = Files.readSymbolicLink(nioPath).toString();
      }
      catch (IOException e) {
        // An unreadable target still leaves the link as an existing entry, with a null target.
        target = null;
      }
      // Links are never executable, and their size is the link's own size as the attributes report
      // it.
      return new DiskEntry(file, path, EntryType.SYMLINK, true, false, attributes.creationTime().toMillis(),
                           attributes.lastModifiedTime().toMillis(), attributes.size(), target);
    }
    if (attributes.isDirectory()) {
      // The size of a directory is always 0.
      return new DiskEntry(file, path, EntryType.DIR, true, false, attributes.creationTime().toMillis(),
                           attributes.lastModifiedTime().toMillis(), 0L, null);
    }
    // Executability comes from a separate check against the current process's permissions, not
    // from the attributes read above.
    return new DiskEntry(file, path, EntryType.FILE, true, file.canExecute(), attributes.creationTime().toMillis(),
                         attributes.lastModifiedTime().toMillis(), attributes.size(), null);
  }

  private static final class DiskEntry implements FileSystemEntry {
    private final File file;
    private final FilePath path;
    private final EntryType type;
    private final boolean exists;
    private final boolean executable;
    private final long creationTime;
    private final long lastModified;
    private final long size;
    private final String linkTarget;

    DiskEntry(File file, FilePath path, EntryType type, boolean exists, boolean executable, long creationTime, long lastModified,
              long size, String linkTarget) {
      this.file = file;
      this.path = path;
      this.type = type;
      this.exists = exists;
      this.executable = executable;
      this.creationTime = creationTime;
      this.lastModified = lastModified;
      this.size = size;
      this.linkTarget = linkTarget;
    }

    @NotNull
    public File getFile() {
      return file;
    }

    @NotNull
    public FilePath getWorkTreePath() {
      return path;
    }

    @NotNull
    public EntryType getType() {
      return type;
    }

    public boolean exists() {
      return exists;
    }

    public boolean canExecute() {
      return executable;
    }

    public long getCreationTime() {
      return creationTime;
    }

    public long getLastModified() {
      return lastModified;
    }

    public long getSize() {
      return size;
    }

    public String getLinkTarget() {
      return linkTarget;
    }

    @Override
    public String toString() {
      return path + " (" + type + ")";
    }
  }
}
