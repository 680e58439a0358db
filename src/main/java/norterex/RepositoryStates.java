package norterex;

/**
 * Titles of the messages shown when the repository is not in a state an action can work on.
 */
public final class RepositoryStates {

  private RepositoryStates() {
  }

  public static String forMerge() {
    return "Merge";
  }
}
