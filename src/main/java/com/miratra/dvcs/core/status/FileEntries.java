package com.miratra.dvcs.core.status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import norterex.DetailsSettings;
import norterex.FileEntry;
import norterex.FileKind;
import norterex.FilePath;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the attributes of one file from disk into a {@link FileEntry}. Symbolic links are not
 * followed.
 */
public final class FileEntries {

  private FileEntries() {
  }

  /**
   * A file that is not there (exists false) gives an entry of kind FILE with zero time and length.
   * The executor is accepted for the callers' sake; the attributes are read on the calling thread.
   */
  @NotNull
  public static FileEntry create(@NotNull File file, @NotNull FilePath path, @NotNull DetailsSettings executor, boolean exists) {
    if (!exists) {
      return new FileEntry(file, path, FileKind.FILE, false, 0L, 0L, false, null);
    }
    final Path nioPath = file.toPath();
    final BasicFileAttributes attributes;
    try {
      attributes = Files.readAttributes(nioPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
    }
    catch (IOException e) {
      // Gone between the caller's check and this read.
      return new FileEntry(file, path, FileKind.FILE, false, 0L, 0L, false, null);
    }
    if (attributes.isSymbolicLink()) {
      String target;
      try {
        target = Files.readSymbolicLink(nioPath).toString();
      }
      catch (IOException e) {
        target = null;
      }
      return new FileEntry(file, path, FileKind.SYMLINK, true, attributes.lastModifiedTime().toMillis(), attributes.size(), false, target);
    }
    if (attributes.isDirectory()) {
      return new FileEntry(file, path, FileKind.DIR, true, attributes.lastModifiedTime().toMillis(), 0L, false, null);
    }
    return new FileEntry(file, path, FileKind.FILE, true, attributes.lastModifiedTime().toMillis(), attributes.size(), file.canExecute(), null);
  }
}
