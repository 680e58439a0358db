package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the status text of a host in a label, under its own key beside the label's other texts.
 */
final class StatusBinding implements StringListener {
  @NotNull
  private final FormField label;
  @NotNull
  private final Comparable key;

  public static void bind(@NotNull StatusHost host, @NotNull FormField label, @NotNull Comparable key) {
    host.addStatusListener(new StatusBinding(label, key));
  }

  private StatusBinding(@NotNull FormField label, @NotNull Comparable key) {
    this.label = label;
    this.key = key;
  }

  public void onValue(String value) {
    label.putValue(key, value);
  }
}
