package norterex;

/**
 * A completion proposal: the text that replaces the query when it is chosen, and the name shown
 * in the proposal list.
 */
public interface Candidate {

    String getDisplayPath();

    int getDisplayLength();

    String getDisplayName();
}
