package norterex;

/**
 * The title a queued job is shown under while it runs.
 */
public final class JobLabel {
  private final String title;

  public JobLabel(String title) {
    this.title = title;
  }

  public String toString() {
    return title;
  }
}
