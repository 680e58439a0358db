package norterex;

/**
 * Gives the markers of the rows a text view inserts, for the marker bar beside the text.
 */
public interface MarkerProvider {
}
