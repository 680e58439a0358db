package com.miratra.dvcs.core.status;

import java.io.File;

import norterex.EntryType;
import norterex.FilePath;
import org.jetbrains.annotations.NotNull;

/**
 * One entry of a directory listing: the file on disk, its path in the work tree and what the disk
 * reported about it.
 */
public interface FileSystemEntry {
  @NotNull
  File getFile();

  @NotNull
  FilePath getWorkTreePath();

  @NotNull
  EntryType getType();

  boolean exists();

  boolean canExecute();

  long getCreationTime();

  long getLastModified();

  long getSize();

  String getLinkTarget();
}
