package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The file side of a merge or an editable compare: the reader of the file on disk, together with
 * the content descriptor that gives its encoding and the one that gives its line separators.
 */
public final class MergeInput {
  @NotNull
  private final FileReader2 reader;
  @NotNull
  private final Identifiable encoding;
  @NotNull
  private final Identifiable lineSeparators;

  public MergeInput(@NotNull FileReader2 reader, @NotNull Identifiable encoding, @NotNull Identifiable lineSeparators) {
    this.reader = reader;
    this.encoding = encoding;
    this.lineSeparators = lineSeparators;
  }
}
