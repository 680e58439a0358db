package norterex;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * A label text and the link widget shown beside it.
 */
public final class LinkedLabel {
  @NotNull
  final StyledText label;
  @NotNull
  final LinkTextWidget link;

  public LinkedLabel(@NotNull StyledText label, @NotNull LinkTextWidget link) {
    this.label = label;
    this.link = link;
  }
}
