package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How filter texts and row texts are prepared before they are compared: the Unicode form both
 * are brought into.
 */
public final class SearchOptions {
  /**
   * The form the rest of the program uses, see Normalizer.DEFAULT.
   */
  public static final SearchOptions DEFAULT = new SearchOptions(Normalizer.DEFAULT);

  @NotNull
  private final java.text.Normalizer.Form form;

  private SearchOptions(@NotNull java.text.Normalizer.Form form) {
    this.form = form;
  }

  @NotNull
  String normalize(@NotNull String text) {
    return java.text.Normalizer.normalize(text, form);
  }
}
